package cn.belletro.baseframe.util.swipeback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/** Keeps the stack of live activities (oldest first); a swipe-back shows the one below the top. */
class ActivityLifecycleHelper private constructor() : Application.ActivityLifecycleCallbacks {
    val activities = LinkedList<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityLifecycleHelper()
        @JvmStatic
        fun get(): ActivityLifecycleHelper = instance
    }
}
