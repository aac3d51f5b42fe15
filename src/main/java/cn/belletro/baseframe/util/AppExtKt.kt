/*
 * Gathers Kotlin extension functions used across the app: toasts shown from a BaseActivity, typed
 * getters and setters over one private preferences file named "data", location lookups, and
 * formatting of epoch-millisecond timestamps, dates and calendars into display strings. Each
 * preference getter and setter pair shares state only through one literal key and the default the
 * getter passes in. The Context location helpers call sharedPreferences() and choose between the
 * roam keys and the ordinary keys by testing whether a stored roam coordinate is above zero. The
 * date and week helpers build a fresh SimpleDateFormat or Calendar on every call, so they hold no
 * shared formatter state and use the device's default locale and time zone.
 */
package cn.belletro.baseframe.util

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.belletro.baseframe.R
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.widget.TypeFaceTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Casts the receiver to BaseActivity so Context-only callers can reach activity extensions such as
 * the toasts below. Any other Context, including an Application or a wrapper around an activity,
 * throws a RuntimeException instead of returning.
 */
fun Context.act(): BaseActivity {
    if (this is BaseActivity) {
        return this
    } else {
        throw RuntimeException("don't call act in other mContext")
    }
}

/**
 * Shows msg in a custom toast view near the bottom of the screen. Null or empty text returns
 * before anything is inflated. The text goes into the TypeFaceTextView with id
 * toast_widget_message, so any layout passed as toastLayoutId must contain that id; otherwise the
 * exception from the missing view is caught and only printed.
 */
fun BaseActivity.showToast(msg: String?, toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) {
    try {
        if (TextUtils.isEmpty(msg)) {
            return
        }

        // Skipping when isFinishing means no toast is built or shown for an activity that is
        // already closing.
        if (!isFinishing) {

            val toast = getToast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            toast.setView(view)
            toast.setDuration(duration)
            // The vertical offset lifts the toast one eighth of the screen height above the bottom
            // edge; on a 1920-pixel-tall display that is 240 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)
            val messageView = view.findViewById<TypeFaceTextView>(R.id.toast_widget_message)
            messageView.setText(msg)
            toast.show()

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Centered variant with the default layout toast_widget_img. Unlike showToast it has no
 * empty-message check, so an empty string still shows a toast. The text goes into
 * toast_widget_message_tip, which any replacement layout must provide.
 */
fun BaseActivity.showToastCenter(message: String = "发布成功", toastLayoutId: Int = R.layout.toast_widget_img, duration: Int = Toast.LENGTH_SHORT) {
    try {

        if (!isFinishing) {

            val toast = getToast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            val messageView = view.findViewById<TypeFaceTextView>(R.id.toast_widget_message_tip)
            messageView.setText(message)
            toast.setView(view)
            toast.setDuration(duration)
            // Gravity.CENTER with zero offsets places the toast in the middle of the screen
            // whatever its height.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Like showToastCenter but uses toast_widget_center and the view id toast_widget_message_center.
 * The message may be null, and it is handed straight to setText because there is no emptiness
 * check here.
 */
fun BaseActivity.showToastCenterText(message: String? = "保存成功\n可以在草稿箱查看哦~", toastLayoutId: Int = R.layout.toast_widget_center, duration: Int = Toast.LENGTH_SHORT) {
    try {

        if (!isFinishing) {

            val toast = getToast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            val messageView = view.findViewById<TypeFaceTextView>(R.id.toast_widget_message_center)
            messageView.setText(message)
            toast.setView(view)
            toast.setDuration(duration)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns the roaming POI name whenever a roam longitude above zero is stored, otherwise the
 * device location's POI name. The choice depends on the stored longitude, not on the setIsRoam
 * flag.
 */
fun Context.getDistrict(): String = if (sharedPreferences().getRoamLongitude() > 0) sharedPreferences().getRoamLocationPoiName() else sharedPreferences().getLocationPoiName()
/**
 * Uses the same roam test as getDistrict: a stored roam longitude above zero wins, otherwise the
 * ordinary stored longitude with its LocationDefaults fallback. Both branches log the chosen value
 * at verbose level before returning it.
 */
fun Context.getLongitude(): Double =
    //漫游不为null，true
    if (sharedPreferences().getRoamLongitude() > 0) {
        Log.v("onActivityResult1121aa", sharedPreferences().getRoamLongitude().toString())
        sharedPreferences().getRoamLongitude()
    } else {
        Log.v("onActivityResult1121bb", sharedPreferences().getLongitude().toString())
        sharedPreferences().getLongitude()
    }


/**
 * Unlike the other three helpers, this one tests the roam latitude rather than the roam longitude.
 * A stored roam longitude with a zero roam latitude therefore still yields the ordinary latitude.
 */
fun Context.getLatitude(): Double = if (sharedPreferences().getRoamLatitude() > 0) sharedPreferences().getRoamLatitude() else sharedPreferences().getLatitude()
/**
 * Follows getDistrict's rule: a roam longitude above zero selects the roam city, otherwise the
 * stored city. Each falls back to LocationDefaults.defaultCity() when unset.
 */
fun Context.getCity(): String = if (sharedPreferences().getRoamLongitude() > 0) sharedPreferences().getRoamCity() else sharedPreferences().getCity()


//先从SharedPreferences里获取数据
fun Context.sharedPreferences(): SharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)

/**
 * String getters pass a non-null default to getString and assert the result with !!, so they
 * return that default when the key is absent. The stored key is the literal written here, usually
 * the setter's name. Renaming it would orphan values already saved on devices.
 */
fun SharedPreferences.getAppOpenDate(): String = getString("setAppOpenDate", "")!!
/**
 * These setters use apply(), which updates the in-memory map at once and writes to disk in the
 * background without reporting failure.
 */
fun SharedPreferences.setAppOpenDate(token: String) = edit().putString("setAppOpenDate", token).apply()


/**
 * The key here is getPhoneIMEI rather than a set-prefixed name, so getter and setter must keep
 * using it exactly as written.
 */
fun SharedPreferences.getPhoneIMEI(): String = getString("getPhoneIMEI", "")!!
fun SharedPreferences.setPhoneIMEI(imei: String) = edit().putString("getPhoneIMEI", imei).apply()


/**
 * The getter and setter names differ, but both use the key setGroupIdMiandarao.
 */
fun SharedPreferences.getGroupMiandarao(): String = getString("setGroupIdMiandarao", "")!!
fun SharedPreferences.setGroupIdMiandarao(groupId: String) = edit().putString("setGroupIdMiandarao", groupId).apply()


fun SharedPreferences.getPublicGroupId(): String = getString("setPublicGroupId", "")!!
fun SharedPreferences.setPublicGroupId(groupId: String) = edit().putString("setPublicGroupId", groupId).apply()

/**
 * First-launch flag: it reads true until setFirstApp runs, and that setter can only write false.
 * Once cleared it stays cleared unless the preference file is wiped.
 */
fun SharedPreferences.getFirstApp(): Boolean = getBoolean("firstApp", true)
fun SharedPreferences.setFirstApp() = edit().putBoolean("firstApp", false).apply()


fun SharedPreferences.getFirstResumeApp(): Boolean = getBoolean("setFirstResumeApp", true)
fun SharedPreferences.setFirstResumeApp() = edit().putBoolean("setFirstResumeApp", false).apply()


fun SharedPreferences.getPlayNoWifi(): Boolean = getBoolean("setPlayNoWifi", false)
fun SharedPreferences.setPlayNoWifi(noWifiPlay: Boolean) = edit().putBoolean("setPlayNoWifi", noWifiPlay).apply()

fun SharedPreferences.getPlayIsWifi(): Boolean = getBoolean("setPlayIsWifi", false)
fun SharedPreferences.setPlayIsWifi(isWifiPlay: Boolean) = edit().putBoolean("setPlayIsWifi", isWifiPlay).apply()


/**
 * Defaults to true like the first-launch flags, but this setter takes the value to store, so it
 * can be switched back.
 */
fun SharedPreferences.getFirstPaotui(): Boolean = getBoolean("setFirstPaotui", true)
fun SharedPreferences.setFirstPaotui(isWifiPlay: Boolean) = edit().putBoolean("setFirstPaotui", isWifiPlay).apply()

/**
 * The notification switch reads as on until a value is saved.
 */
fun SharedPreferences.getMessageNotify(): Boolean = getBoolean("setMessageNotify", true)
fun SharedPreferences.setMessageNotify(messageNotify: Boolean) = edit().putBoolean("setMessageNotify", messageNotify).apply()


//是否未成年用户
fun SharedPreferences.getIsWeichengnian(): Boolean = getBoolean("setIsWeichengnian", false)
/**
 * The minor-user flag and the password-upgrade flag below both default to false, so a fresh
 * install counts as neither a minor nor upgraded.
 */
fun SharedPreferences.setIsWeichengnian(isWeichengnian: Boolean) = edit().putBoolean("setIsWeichengnian", isWeichengnian).apply()


//是否完成了未成年帐号升级的过程
fun SharedPreferences.getIsWeichengnianUpdatePwd(): Boolean = getBoolean("setIsWeichengnianUpdatePwd", false)
fun SharedPreferences.setIsWeichengnianUpdatePwd(isWeichengnian: Boolean) = edit().putBoolean("setIsWeichengnianUpdatePwd", isWeichengnian).apply()


//我的家乡气温
fun SharedPreferences.getHomeTownTemp(): Int = getInt("setHomeTownTemp", 12)
/**
 * Temperature and hometown id both default to 12 when unset. They use separate keys, so writing
 * one leaves the other unchanged.
 */
fun SharedPreferences.setHomeTownTemp(hometownId: Int) = edit().putInt("setHomeTownTemp", hometownId).apply()


//我的家乡id
fun SharedPreferences.getHomeTownId(): Int = getInt("setHomeTownId", 12)
fun SharedPreferences.setHomeTownId(hometownId: Int) = edit().putInt("setHomeTownId", hometownId).apply()

/**
 * Integer getters use getInt, which throws ClassCastException if the same key was once saved with
 * another type. A key must keep one type for its lifetime.
 */
fun SharedPreferences.getMatchInfo(): Int = getInt("setMatchInfo", 0)
fun SharedPreferences.setMatchInfo(token: Int) = edit().putInt("setMatchInfo", token).apply()


/**
 * The three Pianhao slots are independent int keys, each reading 0 until set.
 */
fun SharedPreferences.getPianhao1(): Int = getInt("setPianhao1", 0)
fun SharedPreferences.setPianhao1(height: Int) = edit().putInt("setPianhao1", height).apply()

fun SharedPreferences.getPianhao2(): Int = getInt("setPianhao2", 0)
fun SharedPreferences.setPianhao2(height: Int) = edit().putInt("setPianhao2", height).apply()


fun SharedPreferences.getPianhao3(): Int = getInt("setPianhao3", 0)
fun SharedPreferences.setPianhao3(height: Int) = edit().putInt("setPianhao3", height).apply()

//会员状态
fun SharedPreferences.getVipStatus(): Int = getInt("setVipStatus", 0)
fun SharedPreferences.setVipStatus(height: Int) = edit().putInt("setVipStatus", height).apply()

//骑手认证状态
fun SharedPreferences.getHorsemanRenzhengStatus(): Int = getInt("setHorsemanRenzhengStatus", 0)
fun SharedPreferences.setHorsemanRenzhengStatus(status: Int) = edit().putInt("setHorsemanRenzhengStatus", status).apply()


/**
 * This pair stores under the key setHorseman, not setOrderClass, and it must stay an Int there.
 */
fun SharedPreferences.getOrderClass(): Int = getInt("setHorseman", 0)
fun SharedPreferences.setOrderClass(horseman: Int) = edit().putInt("setHorseman", horseman).apply()

//消息角标通知
fun SharedPreferences.getNotifyChatNum(): Int = getInt("setNotifyChatNum", 0)
fun SharedPreferences.setNotifyChatNum(token: Int) = edit().putInt("setNotifyChatNum", token).apply()


/**
 * Returns 802 until a measured keyboard height is stored.
 */
fun SharedPreferences.getKeyBoardHeight(): Int = getInt("keyboardHeight", 802)
fun SharedPreferences.setKeyBoardHeight(height: Int) = edit().putInt("keyboardHeight", height).apply()


/**
 * Coordinates are kept as Float because SharedPreferences has no double type. The Double passed in
 * is narrowed to roughly seven significant digits, so a value read back may differ slightly from
 * the one given. Unset values fall back to LocationDefaults.
 */
fun SharedPreferences.getLongitude(): Double = getFloat("setLongitude", LocationDefaults.defaultLongitude()).toDouble()
fun SharedPreferences.setLongitude(longitude: Double) = edit().putFloat("setLongitude", longitude.toFloat()).apply()


fun SharedPreferences.getLatitude(): Double = getFloat("setLatitude", LocationDefaults.defaultLatitude()).toDouble()
fun SharedPreferences.setLatitude(latitude: Double) = edit().putFloat("setLatitude", latitude.toFloat()).apply()


//设置token
fun SharedPreferences.getToken(): String = getString("setToken", "")!!
/**
 * An empty string means no token has been saved, because that is the getter's default.
 */
fun SharedPreferences.setToken(token: String) = edit().putString("setToken", token).apply()

fun SharedPreferences.getUserAccount(): String = getString("setUserAccount", "")!!
fun SharedPreferences.setUserAccount(token: String) = edit().putString("setUserAccount", token).apply()

fun SharedPreferences.getName(): String = getString("setName", "")!!
fun SharedPreferences.setName(token: String) = edit().putString("setName", token).apply()


fun SharedPreferences.getFamilyNo(): String = getString("setFamilyNo", "")!!
fun SharedPreferences.setFamilyNo(token: String) = edit().putString("setFamilyNo", token).apply()


//家族昵称
fun SharedPreferences.getGroupNickName(): String = getString("setGroupNickName", "")!!
fun SharedPreferences.setGroupNickName(token: String) = edit().putString("setGroupNickName", token).apply()


//设置头像
fun SharedPreferences.getUrl(): String = getString("setUrl", "").let {
    // A missing or empty stored avatar is replaced by a fixed default avatar address, so callers
    // get a non-empty string.
    if (TextUtils.isEmpty(it)) "https://avatar.example/touxiang_1.png" else it

}!!
fun SharedPreferences.setUrl(token: String) = edit().putString("setUrl", token).apply()


//电话号码
fun SharedPreferences.getPhone(): String = getString("setPhone", "")!!
fun SharedPreferences.setPhone(token: String) = edit().putString("setPhone", token).apply()

//客服电话号码
fun SharedPreferences.getkfphone(): String = getString("setkfphone", "")!!
fun SharedPreferences.setkfphone(token: String) = edit().putString("setkfphone", token).apply()

//绑定支付宝
fun SharedPreferences.getBindZfb(): String = getString("setBindZfb", "")!!
fun SharedPreferences.setBindZfb(token: String) = edit().putString("setBindZfb", token).apply()
//绑定支付宝
fun SharedPreferences.getBindZfbName(): String = getString("setBindZfbName", "")!!
fun SharedPreferences.setBindZfbName(token: String) = edit().putString("setBindZfbName", token).apply()

//签名
fun SharedPreferences.getSign(): String = getString("setSign", "")!!
fun SharedPreferences.setSign(token: String) = edit().putString("setSign", token).apply()


//年龄
fun SharedPreferences.getAge(): String = getString("setAge", "")!!
fun SharedPreferences.setAge(token: String) = edit().putString("setAge", token).apply()


/**
 * Birthday is a millisecond timestamp with 0L as the unset value. It can be passed to
 * Long.toBirthday or Long.toAge.
 */
fun SharedPreferences.getBirthday(): Long = getLong("setBirthday", 0L)
fun SharedPreferences.setBirthday(token: Long) = edit().putLong("setBirthday", token).apply()

//地址
fun SharedPreferences.getArea(): String = getString("setArea", "")!!
fun SharedPreferences.setArea(token: String) = edit().putString("setArea", token).apply()

//地址
fun SharedPreferences.getProvince(): String = getString("setProvince", "")!!
fun SharedPreferences.setProvince(token: String) = edit().putString("setProvince", token).apply()

//地址
fun SharedPreferences.getCity(): String = getString("setCity", LocationDefaults.defaultCity())!!
/**
 * The stored city falls back to LocationDefaults.defaultCity(). Context.getCity reads it whenever
 * no positive roam longitude is stored.
 */
fun SharedPreferences.setCity(token: String) = edit().putString("setCity", token).apply()


//地址
fun SharedPreferences.getDistrict(): String = getString("setDistrict", "")!!
fun SharedPreferences.setDistrict(token: String) = edit().putString("setDistrict", token).apply()

//详细地址
fun SharedPreferences.getLocationDesc(): String = getString("setLocationDesc", "定位失败")!!
/**
 * The description defaults to a location-failed message rather than an empty string until a
 * location is saved.
 */
fun SharedPreferences.setLocationDesc(token: String) = edit().putString("setLocationDesc", token).apply()

//几楼 xx店
fun SharedPreferences.getLocationPoiName(): String = getString("setLocationPoiName", LocationDefaults.defaultPoiName())!!
/**
 * getLocationPoiName shares its LocationDefaults fallback with getRoamLocationPoiName, so both
 * branches of Context.getDistrict give the same text when nothing is stored.
 */
fun SharedPreferences.setLocationPoiName(token: String) = edit().putString("setLocationPoiName", token).apply()


fun SharedPreferences.getTown(): String = "柳淘"
fun SharedPreferences.setTown(token: String) = edit().putString("setTown", token).apply()

//性别
fun SharedPreferences.getSex(): String = getString("setSex", "男")!!
/**
 * Sex defaults to the male label when never set.
 */
fun SharedPreferences.setSex(token: String) = edit().putString("setSex", token).apply()

//邮箱
fun SharedPreferences.getMail(): String = getString("setMail", "")!!
fun SharedPreferences.setMail(token: String) = edit().putString("setMail", token).apply()


//手机号
fun SharedPreferences.getPhoneUpdate(): String = getString("setPhoneUpdate", "")!!
fun SharedPreferences.setPhoneUpdate(token: String) = edit().putString("setPhoneUpdate", token).apply()

//手机型号
fun SharedPreferences.getPhoneMode(): Int = getInt("setPhoneMode", 0)
fun SharedPreferences.setPhoneMode(token: Int) = edit().putInt("setPhoneMode", token).apply()

//跑腿 工种
fun SharedPreferences.getJob1(): String = getString("setJob1", "")!!
fun SharedPreferences.setJob1(token: String) = edit().putString("setJob1", token).apply()


/**
 * The three job ids parallel the three job name keys; ids read 0 and names read an empty string
 * until set.
 */
fun SharedPreferences.getJob1Id(): Int = getInt("setJob1Id", 0)
fun SharedPreferences.setJob1Id(token: Int) = edit().putInt("setJob1Id", token).apply()

fun SharedPreferences.getJob2Id(): Int = getInt("setJob2Id", 0)
fun SharedPreferences.setJob2Id(token: Int) = edit().putInt("setJob2Id", token).apply()

fun SharedPreferences.getJob3Id(): Int = getInt("setJob3Id", 0)
fun SharedPreferences.setJob3Id(token: Int) = edit().putInt("setJob3Id", token).apply()


//跑腿 工种
fun SharedPreferences.getJob2(): String = getString("setJob2", "")!!
fun SharedPreferences.setJob2(token: String) = edit().putString("setJob2", token).apply()


//跑腿 工种
fun SharedPreferences.getJob3(): String = getString("setJob3", "")!!
fun SharedPreferences.setJob3(token: String) = edit().putString("setJob3", token).apply()


//ID
fun SharedPreferences.getId(): Int = getInt("setId", 0)
fun SharedPreferences.setId(token: Int) = edit().putInt("setId", token).apply()

/**
 * The shop id defaults to 1 rather than 0, and the shop name defaults to a text saying no shop is
 * open yet. They are separate keys, so setting one does not update the other.
 */
fun SharedPreferences.getShopId(): Int = getInt("setShopId", 1)
fun SharedPreferences.setShopId(token: Int) = edit().putInt("setShopId", token).apply()

fun SharedPreferences.getShopName(): String = getString("setShopName", "您还未开店")!!
fun SharedPreferences.setShopName(token: String) = edit().putString("setShopName", token).apply()


//签到红包吗
fun SharedPreferences.getFirstQiandao(): Int = getInt("setFirstQiandao", 0)
fun SharedPreferences.setFirstQiandao(token: Int) = edit().putInt("setFirstQiandao", token).apply()


fun SharedPreferences.getUserType(): Int = getInt("UserType", 0)
/**
 * The key is UserType, without the set prefix used by most keys here.
 */
fun SharedPreferences.setUserType(userType: Int) = edit().putInt("UserType", userType).apply()

/**
 * Roam coordinates default to 0f, which the Context location helpers treat as no roam position.
 */
fun SharedPreferences.getRoamLatitude(): Double = getFloat("setRoamLatitude", 0f).toDouble()
fun SharedPreferences.setRoamLatitude(latitude: Double) {
    // Roam setters use commit(), which writes to disk synchronously on the calling thread and
    // returns a success flag that is discarded here. The new value is visible to the Context
    // helpers right after the call either way.
    edit().putFloat("setRoamLatitude", latitude.toFloat()).commit()
}

fun SharedPreferences.getRoamLongitude(): Double = getFloat("setRoamLongitude", 0f).toDouble()
fun SharedPreferences.setRoamLongitude(longitude: Double) {
    edit().putFloat("setRoamLongitude", longitude.toFloat()).commit()
}

fun SharedPreferences.getRoamLocationPoiName(): String = getString("setRoamLocationPoiName", LocationDefaults.defaultPoiName())!!
fun SharedPreferences.setRoamLocationPoiName(token: String) {
    edit().putString("setRoamLocationPoiName", token).commit()
}

/**
 * Roam province and district are only stored; none of the Context location helpers in this file
 * reads them.
 */
fun SharedPreferences.getRoamProvince(): String = getString("setRoamProvince", "")!!
fun SharedPreferences.setRoamProvince(token: String) {
    edit().putString("setRoamProvince", token).commit()
}

fun SharedPreferences.getRoamCity(): String = getString("setRoamCity", LocationDefaults.defaultCity())!!
fun SharedPreferences.setRoamCity(token: String) {
    edit().putString("setRoamCity", token).commit()
}

fun SharedPreferences.getRoamDistrict(): String = getString("setRoamDistrict", "")!!
fun SharedPreferences.setRoamDistrict(token: String) {
    edit().putString("setRoamDistrict", token).commit()
}

/**
 * Context.getLongitude and the other location helpers decide roaming from the stored roam
 * coordinates, not from this flag. Leaving roam mode therefore also needs the roam longitude, and
 * the roam latitude for getLatitude, reset to 0.
 */
fun SharedPreferences.getIsRoam(): Boolean = getBoolean("setIsRoam", false)
fun SharedPreferences.setIsRoam(token: Boolean) {
    edit().putBoolean("setIsRoam", token).commit()
}

//骑手特别选择
fun SharedPreferences.getSpecial(): String = getString("setSpecial", "")!!
fun SharedPreferences.setSpecial(special: String) {
    edit().putString(
            "setSpecial",
            special
    ).commit()
}


/**
 * An Int flag written with commit, reading 0 until set.
 */
fun SharedPreferences.getisSpecial(): Int = getInt("setisSpecial", 0)
fun SharedPreferences.setisSpecial(isSpecial: Int) {
    edit().putInt(
            "setisSpecial",
            isSpecial
    ).commit()
}


/**
 * Builds two font-coloured spans: num in main_color followed by the fixed subscriber suffix in
 * black. The colour values are read from resources and concatenated into the markup before
 * Html.fromHtml parses it.
 */
fun Context.showTextContent(textView: TextView, num: String) {
    textView.text = Html.fromHtml("<font color=" + resources.getColor(R.color.main_color) + ">" + num + " </font>" + "<font color=" + resources.getColor(R.color.black) + ">人订阅</font>")
}

/**
 * Renders a comment line. Without a replyName, only the sanitized content appears, in black. With
 * one, a gray reply prefix comes first, then the name in black, then a gray full-width colon and
 * the content. content passes through TextSanitizer.sanitize, while replyName is escaped with
 * TextUtils.htmlEncode so characters such as < in a name show as text.
 */
fun Context.showPinglunContent(textView: TextView, content: String, replyName: String?) {
    val finalContent: String = TextSanitizer.sanitize(content)
    if (TextUtils.isEmpty(replyName)) {
        textView.text = Html.fromHtml("<font color=" + resources.getColor(R.color.black) + ">" + finalContent + "</font>")
    } else {
        textView.text = Html.fromHtml(
                "<font color=" + resources.getColor(R.color.gray_9) + ">回复 </font>" + "<font color=" + resources.getColor(
                        R.color.black
                ) + ">" + TextUtils.htmlEncode(replyName) + "</font>" + "<font color=" + resources.getColor(
                        R.color.gray_9
                ) + ">：" + finalContent + "</font>"
        )
    }
}

/**
 * 获取距现在的相对时间描述
 */
fun Long.toSumTime(): String {
    // abs makes a future timestamp read the same as one equally far in the past. The thresholds
    // are Int products compared with this Long, and the largest, three days, is 259,200,000 ms,
    // well inside Int range.
    val difference = Math.abs(System.currentTimeMillis() - this)

    return when {
        0 <= difference && 1000 * 60 > difference -> "刚刚"
        // Minutes are truncated like hours and days. For example, 60 s and 90 s both show
        // "1分钟之前".
        1000 * 60 <= difference && 1000 * 60 * 60 > difference -> "${(difference / 60000).toInt()}分钟之前"
        // Hours truncate like minutes: 9,000,000 ms is 2.5 hours and yields 2小时前.
        1000 * 60 * 60 <= difference && 1000 * 60 * 60 * 24 > difference -> "${(difference / (60000 * 60)).toInt()}小时前"
        // Day counts stop at 2天前, reached at 48 hours. From 72 hours on, the else branch prints
        // the timestamp's calendar date as yyyy-MM-dd.
        1000 * 60 * 60 * 24 <= difference && 1000 * 60 * 60 * 24 * 3 > difference -> "${(difference / (60000 * 60 * 24)).toInt()}天前"
        else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
    }
}

/**
 * 按今天、昨天、前天或日期显示时间
 */
fun Long.toSumTime2(): String {
    // Picks a label by elapsed time first and calendar date second. Under 24 hours, a timestamp on
    // today's date shows HH:mm:ss, and one on the previous date shows 昨天 HH:mm. For example, at
    // 10:00, a timestamp from 20:00 the evening before is 14 hours back and prints 昨天 20:00.
    val difference = Math.abs(System.currentTimeMillis() - this)
    return when {
        0 <= difference && 1000 * 60 * 60 * 24 > difference -> {
            if (SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this)).equals(
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                    )
            ) {
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(this))
            } else {
                "昨天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
            }
        }
        // Between 24 and 48 hours, the timestamp's date is compared with yesterday's. At 01:00, a
        // timestamp from 23:00 two dates back is 26 hours away, does not match yesterday and
        // prints 前天 23:00.
        1000 * 60 * 60 * 24 <= difference && 1000 * 60 * 60 * 24 * 2 > difference -> {
            // cal starts at the current time and steps back one day, so its date string is
            // yesterday's.
            val cal: Calendar = Calendar.getInstance()
            cal.add(Calendar.DATE, -1)
            val yesterday: String =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
            if (yesterday.equals(
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                                    cal.time
                            )
                    )
            ) {
                "昨天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
            } else {
                "前天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
            }
        }
        else -> {

            // At 48 hours or more, a timestamp from the current year shows MM-dd HH:mm and any
            // other year shows yyyy-MM-dd. A timestamp from two dates back that is over 48 hours
            // old, such as 09:00 seen at 10:00, lands here rather than in the 前天 branch.
            if (SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(this)).equals(
                            SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
                    )
            ) {
                SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(this))
            } else {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
            }
        }

    }

}

/**
 * 获取对应的日期
 */
fun Long.toBirthday(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))


/**
 * Parses a string that starts with a year. DateFormat.parse reads only as much text as the pattern
 * needs, so text after the year is ignored and the result is the first instant of that year. Text
 * without a leading year throws ParseException.
 */
fun String.toYear(): Date = SimpleDateFormat("yyyy", Locale.getDefault()).parse(this)


fun Long.toYearWx(): String = SimpleDateFormat("yyyy年", Locale.getDefault()).format(Date(this))


fun Long.toDayWx(): String = SimpleDateFormat("dd日", Locale.getDefault()).format(Date(this))


fun Long.toYearMonthDayWx(): String = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date(this))


fun Long.toYearMonthDayVip(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))


fun Long.toYearMonthDayQianbao(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(this))


/**
 * 获取对应的月份
 */
fun Long.toMonthWx(): String = SimpleDateFormat("MM月", Locale.getDefault()).format(Date(this))

/**
 * 获取date对应的时间戳
 * date为特定时间格式
 */
fun String.toDateLong(): Long = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(this).time


/**
 * 获取对应的月份和日期
 */
fun Date.toMonth(): String = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(this)

/**
 * long转Date
 */
fun Long.toDate(): Date = Date(this)


/**
 * Delegates through the epoch milliseconds to Long.toWeek, so both give the same label for the
 * same instant.
 */
fun Date.toWeek(): String = this.time.toWeek()

/**
 * Loads the timestamp into a default-zone Calendar and maps DAY_OF_WEEK to a 周 label. Calendar
 * numbers days 1 to 7 starting from Sunday, and each is matched by constant, so the else branch
 * that keeps the empty string is hit only for values outside that range.
 */
fun Long.toWeek(): String {

    var date = ""
    val calendar = Calendar.getInstance()
    calendar.time = Date(this)
    when (calendar[Calendar.DAY_OF_WEEK]) {
        Calendar.MONDAY -> //星期一
            date = "周一"
        Calendar.TUESDAY -> //星期二
            date = "周二"
        Calendar.WEDNESDAY -> //星期三
            date = "周三"
        Calendar.THURSDAY -> date = "周四"
        Calendar.FRIDAY -> date = "周五"
        Calendar.SATURDAY -> date = "周六"
        Calendar.SUNDAY -> date = "周日"
        else -> {

        }
    }
    return date
}


/**
 * 根据week得到对应的星期几
 */
fun Calendar.toWeek(): String {

    // Same mapping as Long.toWeek, but it reads the receiver Calendar directly, so the result
    // follows that Calendar's own time zone rather than the default one.
    var date = ""
    when (get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> //星期一
            date = "周一"
        Calendar.TUESDAY -> //星期二
            date = "周二"
        Calendar.WEDNESDAY -> //星期三
            date = "周三"
        Calendar.THURSDAY -> date = "周四"
        Calendar.FRIDAY -> date = "周五"
        Calendar.SATURDAY -> date = "周六"
        Calendar.SUNDAY -> date = "周日"
        else -> {

        }
    }
    return date
}

/***
 * 输出月和天
 */
fun Calendar.toMonthDay(): String = SimpleDateFormat("MM月dd", Locale.getDefault()).format(time)

/***
 * 输出年份
 */
fun Calendar.toYear(): String = SimpleDateFormat("yyyy", Locale.getDefault()).format(time)

/***
 * 输出小时
 */
fun Calendar.toHH(): String = SimpleDateFormat("HH", Locale.getDefault()).format(time)
/***
 * 输出分钟
 */
fun Calendar.toMM(): String = SimpleDateFormat("mm", Locale.getDefault()).format(time)


/**
 * The pattern ends at dd without a trailing 日, unlike Long.toYearMonthDayWx, so callers append any
 * day suffix themselves.
 */
fun Calendar.toYearMonthDay(): String = SimpleDateFormat("yyyy年MM月dd", Locale.getDefault()).format(time)


fun Calendar.toYearMonthDayFormatLine(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)


fun Calendar.toYearMonthDayHourMinute(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)


fun Calendar.toYearMonthDayHourMinuteSecond(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)


fun Calendar.toHourMinuteSecond(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time)


fun Long.toHourMinuteSecond(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(this))


// 获取几年前
fun Long.toAge(): Int {
    // Counts calendar years between the timestamp and now, ignoring month and day: a timestamp
    // from December of one year gives 1 on any day of the following year. Both years come from
    // Date.toYear in the default time zone.
    val startYear = toDate().toYear()
    val currentYear = Date().toYear()
    return currentYear - startYear
}

// 获取date里的年份
fun Date.toYear(): Int {
    // Formats only the year field as text and converts it back to an Int for the subtraction in
    // the toAge helpers.
    return SimpleDateFormat("yyyy", Locale.getDefault()).format(this).toInt()
}

// 获取date出生到现在过了几个年份
fun String.toAge(): Int {
    // Chains String.toYear, which parses the leading year into a Date, with Date.toYear to get
    // that year as an Int. An unparseable string throws ParseException out of this call.
    val startYear = this.toYear().toYear()
    val currentYear = Date().toYear()
    return currentYear - startYear
}

fun Date.toAge(): Int {
    // Same whole-year difference as Long.toAge, taken from an existing Date instead of a
    // timestamp.
    val startYear = this.toYear()
    val currentYear = Date().toYear()
    return currentYear - startYear
}
