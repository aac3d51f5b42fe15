/*
 * Describes one entry to show or act on through its text, title and image resource id. Its type is
 * picked from the TYPE_ constants and its status from the STATUS_SELECT_ constants. The constants
 * are the only shared state, and the instance fields are plain values set through getters and
 * setters.
 */
package cn.belletro.baseframe.bean;

public class ShareBean extends BaseDataBean {
    /**
     * The STATUS_SELECT_ values run 0, 1 and 2. A new bean's status field is 0 before setStatus is
     * called, so it already reads as STATUS_SELECT_DEFAULT.
     */
    public static final int STATUS_SELECT_DEFAULT = 0;
    public static final int STATUS_SELECT_DOWN = 1;
    public static final int STATUS_SELECT_UP = 2;

    /**
     * The TYPE_ values cover every number from 1 to 38 plus 400, 401 and 600, and no two are
     * equal, so a switch on type can give each one its own case. A new constant must pick an
     * unused number.
     */
    public static final int TYPE_SELECT_MOREN = 35;
    public static final int TYPE_SELECT_XIAOLIANG = 36;
    public static final int TYPE_SELECT_JIAGE = 37;
    public static final int TYPE_SELECT_YOUHUI = 38;
    /**
     * @des 订单列表分享
     */
    public static final int TYPE_ORDER_TAOBAO = 29;
    public static final int TYPE_ORDER_TIANM = 30;
    public static final int TYPE_ORDER_JINGD = 31;
    public static final int TYPE_ORDER_PINDD = 32;
    public static final int TYPE_ZHANGHUMINGXI = 33;
    public static final int TYPE_ORDER_FIND = 34;
    public static final int TYPE_ORDER_YISHIXIAO = 28;
    public static final int TYPE_ORDER_YIWANCHENG = 27;
    public static final int TYPE_ORDER_YIFUKUAN = 26;
    public static final int TYPE_ORDER_ALL = 25;

    public static final int TYPE_FAMILY = 24;
    public static final int TYPE_TIANM = 23;
    public static final int TYPE_JINGD = 22;
    public static final int TYPE_PINDD = 21;
    public static final int TYPE_TAOBAO = 20;
    public static final int TYPE_OPEN_URL = 19;
    public static final int TYPE_FRIEND = 18;
    public static final int TYPE_PINGBI = 17;
    public static final int TYPE_ZHIDING = 16;
    public static final int TYPE_BIANJI = 15;
    public static final int TYPE_DELETE = 14;
    public static final int TYPE_LAHEI = 13;
    public static final int TYPE_JUBAO = 12;
    public static final int TYPE_FASIXIN = 11;
    public static final int TYPE_BUGANXINGQU = 10;
    public static final int TYPE_ZHUANFA = 9;
    public static final int TYPE_COPY_URL = 8;
    public static final int TYPE_SAVE = 7;
    public static final int TYPE_SHOUCANG = 6;
    public static final int TYPE_WEIBO = 5;
    public static final int TYPE_QQ_ZONE = 4;
    public static final int TYPE_WEIXINHAOYOU = 3;
    public static final int TYPE_PENGYOUQUAN = 2;
    public static final int TYPE_FRIEND_QUANNEI = 1;
    public static final int TYPE_OTHER = 401;
    public static final int TYPE_QQ = 400;
    public static final int TYPE_SHOUCANG_CANCEL = 600;

    private String text;
    /**
     * type starts at 0, which matches no TYPE_ constant, so a bean whose type was never set falls
     * through any switch over them.
     */
    private int type;
    private String title;
    private int status;
    /**
     * imgResource is an int resource id and reads 0 when unset.
     */
    private int imgResource;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
