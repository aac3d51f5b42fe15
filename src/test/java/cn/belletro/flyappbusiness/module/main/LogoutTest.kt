/*
 * Robolectric test of logging out from the settings tab of MainActivity. It stores a login through
 * Steps and confirms the AppTipDialogFragment that the logout item opens. It then checks the login
 * screen's intent, the cleared token, and that a following SplashActivity start goes to login
 * without a getToken request.
 */
package cn.belletro.flyappbusiness.module.main

import cn.belletro.baseframe.util.getToken
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.login.LoginRegisterActivity
import cn.belletro.flyappbusiness.module.login.SplashActivity
import cn.belletro.flyappbusiness.module.login.Steps
import cn.belletro.flyappbusiness.module.login.Steps.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    init { Screen.server }

    /** J6: logging out from the settings tab clears the login and opens the login screen; the next start asks for login. */
    @Test
    fun logoutFromSettingsThenStartAsksLogin() {
        Steps.storeLogin()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(Steps.byText(main.window.decorView, "退出登录"))
        // The dialog is looked up by a fragment tag equal to its class name.
        val tip = main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        assertTrue(Screen.texts(tip.requireView()).contains("确定退出当前账号？"))
        click(tip.requireView().findViewById(R.id.sure_text))
        // The logout path must start the login screen with isFinishAll set to true.
        assertTrue(Steps.waitStarted(LoginRegisterActivity::class.java).getBooleanExtra("isFinishAll", false))
        assertEquals("", RuntimeEnvironment.getApplication().sharedPreferences().getToken())

        val asked = Steps.requests("user/getToken").size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Steps.waitStarted(LoginRegisterActivity::class.java)
        // Without a token no re-login is attempted, so the getToken count stays where it was.
        assertEquals(asked, Steps.requests("user/getToken").size)
        assertFalse(Steps.started(MainActivity::class.java))
    }
}
