/*
 * Holds app-wide constants in one singleton: string codes, integer type and request codes, folder
 * names, chat id prefixes and four emoji lists. The const vals are compile-time constants copied
 * into each place that uses them. The emoji lists are ordinary properties, built when the object
 * is first accessed. A value only has meaning when compared within its own group, since several
 * groups reuse the same numbers.
 */
package cn.belletro.baseframe.base

object Constant {
    /**
     * Kept as a String, not an Int, so it only matches a code that is compared as text.
     */
    const val CODE_EMPTY: String = "5001"

    /**
     * Circle types are the strings "1" to "7"; comparing one with an Int such as 1 never matches.
     */
    const val CIRCLE_TYPE_HOT: String = "1"
    const val CIRCLE_TYPE_CARE: String = "2"
    const val CIRCLE_TYPE_ARTICLE: String = "3"
    const val CIRCLE_TYPE_VOD_BIG: String = "4"
    const val CIRCLE_TYPE_VOD_SMALL: String = "5"
    const val CIRCLE_TYPE_SHOP: String = "6"
    const val CIRCLE_TYPE_MARKET_SHOP: String = "7"

    const val MINI_APP_URL: String = "http://miniapp.example"

    /**
     * Payment types run 0 to 2 but are declared from 2 down; only the number matters when
     * matching, not the order here.
     */
    const val TYPE_ZHIFU_ZFB: Int = 2
    const val TYPE_ZHIFU_WX: Int = 1
    const val TYPE_ZHIFU_YUE: Int = 0

    /**
     * TUIJIAN and ZONGHE both hold 0, so a branch on the value treats them as the same case.
     */
    const val TUIJIAN: Int = 0
    const val ZONGHE: Int = 0
    const val XIAOLIANGZUIGAO: Int = 1
    const val LIWOZUIJIN: Int = 2
    const val MANJIANYOUHUI: Int = 3

    /**
     * Negative, so it falls outside the 0 to 14 and 27 values used by the content types below.
     */
    const val TYPE_FACE: Int = -10

    const val TYPE_TUWEN: Int = 0
    const val TYPE_VOD: Int = 1
    const val TYPE_VOD_SMALL: Int = 2
    const val TYPE_WENDA: Int = 3
    const val TYPE_XUNREN: Int = 4
    const val TYPE_XUNWU: Int = 5
    const val TYPE_QIUZHU: Int = 6
    const val TYPE_DATING: Int = 7
    const val TYPE_TAOLUN: Int = 8
    const val TYPE_JIAOLIUQU: Int = 9
    const val TYPE_WEISHANG: Int = 10
    const val TYPE_WENZHANG: Int = 11
    const val TYPE_BUTIE: Int = 12
    const val TYPE_MANJIAN: Int = 13
    const val TYPE_XIN: Int = 14
    /**
     * Jumps from 14 to 27, leaving 15 to 26 unassigned in this group.
     */
    const val TYPE_DONGTAI: Int = 27

    /**
     * TYPE_SHOP_ALL and TYPE_SHOP_MORE share -1, so code that receives -1 cannot tell which one
     * was meant.
     */
    const val TYPE_SHOP_ALL: Int = -1
    const val TYPE_SHOP_JUHUAS: Int = 1
    const val TYPE_SHOP_MANJIANYH: Int = 2
    const val TYPE_SHOP_MIANFEISONG: Int = 3
    const val TYPE_SHOP_XINDIANKY: Int = 4
    const val TYPE_SHOP_HOT_KIND: Int = 5
    const val TYPE_SHOP_CANYIN: Int = 6
    const val TYPE_SHOP_XIAOCHI: Int = 7
    const val TYPE_SHOP_FUZHUANG: Int = 8
    const val TYPE_SHOP_NVXING: Int = 9
    const val TYPE_SHOP_ERSHOU: Int = 10
    const val TYPE_SHOP_MORE: Int = -1

    const val HX_APP_KEY = "YOUR_HX_APP_KEY"

    // Conversation id prefixes per chat type
    const val MESSAGE_CHAT = "c_"
    /**
     * No prefix in this group is the start of another, so a startsWith test matches at most one
     * chat type; for example, "cr_".startsWith(MESSAGE_CHAT) is false.
     */
    const val MESSAGE_CHAT_GROUP = "gc_"
    const val MESSAGE_CHAT_ROOM = "cr_"
    const val MESSAGE_CHAT_DISCUSSION_GROUP = "dg_"
    const val MESSAGE_CHAT_HELP_DESK = "hd_"

    const val MESSAGE_EXT = "isPipeiMsg"
    const val CONVERSATION_EXT = "isTop"

    const val URL_WX_LOGO: String = "thirdwx.qlogo.cn"

    const val URL_IMAGE_LOAD_OSS: String = "http"

    /**
     * The CODE_ values run 0 to 6 with no gaps, one value each.
     */
    const val CODE_REGISTER: Int = 0
    const val CODE_LOGIN: Int = 1
    const val CODE_FORGET_PWD: Int = 2
    const val CODE_BIND_PHONE: Int = 3
    const val CODE_UNBIND_PHONE: Int = 4
    const val CODE_VERIFY_PHONE: Int = 5
    const val CODE_RELEASE_INFORMATION: Int = 6

    const val TYPE_ORDER_ZUIXIN: Int = 1
    const val TYPE_ORDER_ZUIRE: Int = 0
    const val TYPE_ORDER_TIME_ASC: Int = 2

    const val PAY_CODE_SUCCESS: Int = 0
    const val PAY_CODE_FAIL: Int = 1

    // Request codes for pickers
    const val IMAGE_PICKER: Int = 100
    /**
     * The picker codes are all distinct, 100 and then 110 to 115, so a result handler can branch
     * on each one.
     */
    const val IMAGE_PICKER_COVER: Int = 110
    const val IMAGE_PICKER_CARD_JUST: Int = 111
    const val IMAGE_PICKER_CARD_BACK: Int = 112
    const val VIDEO_PICKER = 113
    const val YYZZ_PICKER1 = 114
    const val YYZZ_PICKER2 = 115

    const val DIR_IMG: String = "imageFamily"

    const val DIR_VOD: String = "video"

    const val DIR_AUDIO: String = "audio"

    const val DIR_HEAD: String = "head"

    const val TYPE_SELECT_PHOTO: Int = 0
    const val TYPE_SELECT_CAMERA: Int = 1

    const val KIND_FABU_CIRCLE: Int = 100
    const val KIND_FABU_DONGTAI: Int = 101

    /**
     * Inform types are not consecutive: 8, 11 and 13 to 19 are unassigned, and INFORM_VIEW (7) is
     * declared after the entry for 9.
     */
    const val INFORM_SYSTEM: Int = 0
    const val INFORM_LIKE: Int = 1
    const val INFORM_COMMENT: Int = 2
    const val INFORM_CARE: Int = 3
    const val INFORM_FORWARD: Int = 4
    const val INFORM_FRIEND: Int = 5
    const val INFORM_GIFT: Int = 6
    const val INFORM_COMMENT_LIKE: Int = 9
    const val INFORM_VIEW: Int = 7
    const val INFORM_RECOMMEND: Int = 10
    const val INFORM_STORE_CARE: Int = 12
    const val INFORM_CHARITY: Int = 20
    const val INFORM_FENGHAO: Int = 21
    const val INFORM_UPDATE: Int = 22
    /**
     * Declared without a type, so it is inferred as Int from the literal.
     */
    const val INFORM_GROUP_SHENQING_SUCCESS = 23
    const val INFORM_MANAGEMENT_PUSH: Int = 1001
    const val INFORM_GROUP_SHENQING: Int = 200
    const val INFORM_GROUP_SHENHE_SUCCESS: Int = 201

    const val TYPE_CIRCLE_CIRCLE = 1
    const val TYPE_CIRCLE_DONGTAI: Int = 2

    const val TYPE_PERSON = 1

    const val TYPE_BANNER = 0
    const val TYPE_AD = 7
    const val TYPE_POPUP_WINDOW = 8

    /**
     * This group uses 0, 1 and 2, with the PERSON value declared last.
     */
    const val TYPE_WENDA_HUIDA = 1
    const val TYPE_WENDA_PINGLUN = 2
    const val TYPE_WENDA_PERSON = 0

    /**
     * Twelve rows of three give 36 entries, the last an empty string. The val only fixes the
     * reference: the ArrayList itself is mutable and shared, so any add or remove is seen by every
     * later reader of Constant.
     */
    val mListEmoji1: ArrayList<String> = arrayListOf(
        "\uD83D\uDE03", "\uD83D\uDE09", "\uD83D\uDE12",//笑脸，眨眼，不高兴
        "\uD83D\uDE04", "\uD83D\uDE07", "\uD83D\uDE14",//可爱笑脸，天使，无语
        "\uD83D\uDE01", "\uD83D\uDE2A", "\uD83D\uDE05",//大笑，困，尴尬
        "\uD83D\uDE0D", "\uD83D\uDE34", "\uD83E\uDD23",//花痴，睡，大笑
        "\uD83D\uDE18", "\uD83D\uDE37", "\uD83D\uDE02",//亲亲，口罩，笑哭
        "\uD83D\uDE17", "\uD83D\uDE15", "\uD83D\uDE0A",//接吻，无奈，开心
        "\uD83D\uDE0B", "\uD83D\uDE33", "\uD83D\uDE42",//吃货，脸红，微笑
        "\uD83E\uDD17", "\uD83D\uDE30", "\uD83D\uDE43",//拥抱，担心，微笑（另一方向）
        "\uD83E\uDD10", "\uD83D\uDE31", "\uD83D\uDE29",//安静，惊恐，不爽
        "\uD83D\uDE24", "\uD83D\uDE13", "\uD83D\uDE0E",//哼，流汗，
        "\uD83D\uDC80", "\uD83D\uDE24", "\uD83D\uDCA9",
        "\uD83D\uDE21", "\uD83E\uDD27", ""//生气，感冒
    )

    /**
     * Also 36 entries in the same three-per-row layout. Entries differ in String length, so look
     * them up by list position, not by character offset.
     */
    val mListEmoji2: ArrayList<String> = arrayListOf(
        "\uD83D\uDC7B", "\uD83D\uDE08", "\uD83D\uDE2C",
        "\uD83D\uDE3A", "\uD83D\uDC7F", "\uD83D\uDC4B",
        "\uD83D\uDE2E", "\uD83D\uDC8B", "\uD83D\uDE27",
        "\uD83D\uDC4C", "\uD83D\uDE25", "\uD83D\uDE2D",//哭
        "\u270B", "\uD83D\uDCAA", "\uD83D\uDC51",
        "\u270C", "\uD83D\uDC40", "\uD83D\uDC84",//眼睛
        "\uD83D\uDC66", "❤", "\uD83D\uDC4D",
        "\uD83D\uDC67", "\uD83D\uDE48", "\uD83D\uDC4E",//差评
        "\uD83D\uDC8F", "\uD83D\uDE49", "\uD83D\uDC4A",
        "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC66", "\uD83D\uDCAB", "\uD83D\uDC4F",//鼓掌
        "\uD83D\uDC63", "\uD83D\uDCA6", "\uD83E\uDD1D",
        "\uD83C\uDF02", "\uD83D\uDC36", ""
    )
    /**
     * Another 36 entries, again ending in an empty string.
     */
    val mListEmoji3: ArrayList<String> = arrayListOf(
        "\uD83D\uDE4F", "\uD83D\uDD76", "\uD83E\uDD8A",
        "\uD83C\uDF3C", "\uD83C\uDF25", "\uD83D\uDC31",
        "\uD83C\uDF3B", "\uD83C\uDF27", "\uD83D\uDC0E",
        "\uD83C\uDF32", "\u26A1", "\uD83D\uDC2E",
        "\uD83C\uDF84", "\u2744", "\uD83D\uDC37",//猪
        "\uD83C\uDF40", "\u26C4", "\uD83D\uDC2D",
        "\uD83C\uDF41", "\uD83C\uDF0D", "\uD83D\uDC3B",
        "\uD83D\uDC8D", "\uD83D\uDC33", "\uD83C\uDF19",//月亮
        "\uD83C\uDF1A", "\uD83D\uDC4C", "\uD83C\uDF39",//玫瑰花
        "\uD83C\uDF1F", "\uD83D\uDC8C", "\uD83D\uDCD6",//书
        "\u26BD", "\u23F0", "\uD83D\uDCB0",//钱袋
        "\uD83C\uDFC0", "\uD83C\uDF81", ""//球，礼物
    )

    /**
     * Shorter than the other three lists: six full rows plus two, for 20 entries.
     */
    val mListEmoji4: ArrayList<String> = arrayListOf(
        "\uD83D\uDCC5", "\uD83C\uDFAE", "\uD83C\uDF89",
        "\uD83D\uDCCC", "\uD83C\uDFBC", "\uD83C\uDFAC",
        "\uD83D\uDCCE", "\uD83C\uDFA7", "\u260E",//电话
        "\uD83D\uDD12", "\uD83C\uDFA4", "\uD83D\uDCBF",//cd
        "\uD83D\uDC8A", "\uD83C\uDFA8", "\uD83D\uDCF7",//照相机
        "\u26F7", "\uD83C\uDFB9", "\uD83D\uDD0D",
        "\uD83C\uDFC5", ""
    )

}
