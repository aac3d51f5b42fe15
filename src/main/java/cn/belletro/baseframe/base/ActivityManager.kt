/*
 * Tracks screens in the order they were created: BaseActivity adds itself in onCreate and removes
 * itself in onDestroy, so the last element is the newest live screen.
 */
package cn.belletro.baseframe.base

import android.app.Activity
import java.util.Stack

/**
 * Stack of the live BaseActivity screens, top = the one opened last.
 */
object ActivityManager {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun finishAllActivity() {
        // Iterates a copy because finishing a screen leads to removeActivity on this same stack.
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) activity.finish()
        }
        activityStack.clear()
    }
}
