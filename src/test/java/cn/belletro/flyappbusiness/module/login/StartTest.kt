package cn.belletro.flyappbusiness.module.login

import cn.belletro.flyappbusiness.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    init { Screen.server }

    /** J1: first start asks for privacy consent; agreeing stores it and goes on to the login screen. */
    @Test
    fun firstStartAsksConsentThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(Screen.texts(dialog.window!!.decorView).contains("同意"))
        dialog.findViewById<android.view.View>(cn.belletro.flyappbusiness.R.id.btn_sure).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Screen.waitUntil { splash.isFinishing }
        var next = app.nextStartedActivity
        while (next != null && next.component!!.className != LoginRegisterActivity::class.java.name) next = app.nextStartedActivity
        assertEquals(LoginRegisterActivity::class.java.name, next!!.component!!.className)
    }
}
