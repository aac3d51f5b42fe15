/*
 * Compares a class name with the newest screen in ActivityManager. A finishing caller never
 * handles the event, and an empty stack lets the caller handle it.
 */
package cn.belletro.baseframe.base

import android.app.Activity

object AppCleaner {
    /**
     * A 401 is handled only by the screen on top, so requests still running in screens behind it
     * do not stack more "login expired" views.
     */
    @JvmStatic
    fun shouldHandle(activity: Activity, className: String): Boolean {
        if (activity.isFinishing) return false
        val top = ActivityManager.currentActivity() ?: return true
        return top.javaClass.name == className
    }
}
