/*
 * Writes the login response into preferences, clears it on logout, and answers role checks from
 * the stored user type. saveLoginInfo must run before hasRule can match, and logout undoes it. The
 * user id always goes through the application context, whatever context the caller passes.
 */
package cn.belletro.flyappbusiness.util

import android.content.Context
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.bean.LoginInfoBean
import cn.belletro.baseframe.util.getUserType
import cn.belletro.baseframe.util.setPhone
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setToken
import cn.belletro.baseframe.util.setUserType
import cn.belletro.baseframe.util.setkfphone
import cn.belletro.baseframe.util.sharedPreferences

/**
 * Keeps the logged-in merchant in the "data" preferences (token, user id, phone, shop, role).
 */
object LoginUtil {

    /** Rights of an account. Mian: the takeaway orders tab, held by the shop's main account (userType 1). */
    enum class RulreType(val userType: Int) {
        /**
         * hasRule compares against this number: a stored userType of 1 makes hasRule(Mian) true,
         * and 2 makes it false.
         */
        Mian(1)
    }

    fun saveLoginInfo(context: Context, bean: LoginInfoBean?) {
        // A null response leaves every stored value unchanged.
        if (bean == null) return
        val prefs = context.sharedPreferences()
        // Missing string fields are stored as empty strings, not skipped, so a value from an
        // earlier login is overwritten.
        prefs.setToken(bean.token ?: "")
        prefs.setPhone(bean.phone ?: "")
        prefs.setkfphone(bean.kfphone ?: "")
        prefs.setUserType(bean.userType)
        prefs.setShopId(bean.shopId)
        saveUserId(bean.userId.toString())
    }

    /** Read back by BaseActivity.getUid(). */
    fun saveUserId(userId: String) {
        // The key is the literal "setUserId", and logout removes it under that same name.
        BaseApp.getAppContext().sharedPreferences().edit().putString("setUserId", userId).apply()
    }

    fun logout(context: Context) {
        // All removals go into one editor and are written asynchronously by apply().
        context.sharedPreferences().edit()
            .remove("setToken").remove("setUserId").remove("setPhone")
            .remove("setShopId").remove("setShopName").remove("UserType")
            .apply()
    }

    /**
     * Reads the type through the application context, so it sees what saveLoginInfo wrote through
     * any context of the same app.
     */
    fun hasRule(type: RulreType): Boolean =
        BaseApp.getAppContext().sharedPreferences().getUserType() == type.userType
}
