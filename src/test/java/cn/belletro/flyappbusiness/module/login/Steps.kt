/*
 * Shared user actions and checks for the Robolectric start, login and account tests. Clicks reset
 * the app's click throttle and run the main looper, so a click's posted work is done by the time
 * the call returns. waitStarted and started both consume the application's recorded started-screen
 * intents, so together they read one queue: an intent consumed by one of them is gone for the
 * other.
 */
package cn.belletro.flyappbusiness.module.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.belletro.baseframe.bean.LoginInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.util.LoginUtil
import com.orhanobut.hawk.Hawk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Steps the start/login/account tests share: clicks as a user, started screens, a stored login. */
object Steps {
    /**
     * This is a getter, so each use takes the shadow of the current test's application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** A user's tap: the app's 1 s click throttle counts wall time, so a test's quick taps reset it. */
    fun click(v: View) {
        // lastClickTime is a static field, which is why it is set with a null receiver; zero makes
        // the throttle treat the last click as long ago.
        ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        v.performClick()
        // Runs the work the click posted to the main thread before the caller checks the result.
        ShadowLooper.idleMainLooper()
    }

    /** The visible TextView showing exactly [text] under [root]. */
    fun byText(root: View, text: String): View {
        // The search is depth-first in child order; a view that is not VISIBLE hides its whole
        // subtree, and the text is trimmed before the exact compare.
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString().trim() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(root) ?: throw AssertionError("no \"$text\" in ${Screen.texts(root)}")
    }

    /** The text of the latest toast (the app's toasts carry a custom view). */
    fun toast(): String = ShadowToast.getLatestToast()?.view?.let { Screen.texts(it).joinToString(" ") } ?: ""

    /** Waits until a screen of [cls] is started, skipping other started screens. */
    fun waitStarted(cls: Class<*>, seconds: Int = 10): Intent {
        var found: Intent? = null
        Screen.waitUntil(seconds) {
            // Intents before the match are discarded, while intents after it stay queued for the
            // next call; found is kept between polls, so a match ends the wait at once.
            var i = app.nextStartedActivity
            while (i != null && found == null) {
                if (i.component?.className == cls.name) found = i else i = app.nextStartedActivity
            }
            found != null
        }
        return found!!
    }

    /** Whether a screen of [cls] was started since the last look (drains the started list). */
    fun started(cls: Class<*>): Boolean {
        var any = false
        while (true) {
            // Reads until the list is empty, so every recorded intent is consumed, even after a
            // match.
            val i = app.nextStartedActivity ?: return any
            if (i.component?.className == cls.name) any = true
        }
    }

    /** Consent given earlier and a login stored as LoginUtil.saveLoginInfo stores it. */
    fun storeLogin(token: String = "seed-token-1001", userId: Int = 1001, phone: String = "13800000000", userType: Int = 1, shopId: Int = 2001) {
        Hawk.put(SplashActivity.isFirstInstallKey, false)
        // The login is saved through LoginUtil itself, so the stored form matches what a real
        // login leaves; the defaults are the values the tests assert on, such as userId=1001.
        LoginUtil.saveLoginInfo(RuntimeEnvironment.getApplication(), LoginInfoBean().also {
            it.token = token; it.userId = userId; it.phone = phone; it.userType = userType; it.shopId = shopId
        })
    }

    /** Requests that reached the stand-in whose line contains [part]. */
    fun requests(part: String): List<String> = Screen.server.requests().filter { it.contains(part) }
}
