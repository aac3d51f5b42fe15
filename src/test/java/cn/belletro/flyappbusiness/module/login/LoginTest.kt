/*
 * Covers password login, the tabs an account gets, the no-shop state, and password change and
 * reset, all against the StubServer's seeded users. Robolectric only records the activities the
 * app starts, so each step takes the intent from Steps.waitStarted and builds the next screen
 * itself. Request counts are taken before an action, so a refusal that must send nothing shows up
 * as an unchanged count. The password test changes a seeded user's password, and its finally block
 * writes 654321 back so other tests can still log in.
 */
package cn.belletro.flyappbusiness.module.login

import android.content.Intent
import android.widget.EditText
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.module.main.SettingFragment
import cn.belletro.flyappbusiness.module.manager.DianpuBaseInfoActivity
import cn.belletro.flyappbusiness.module.manager.DianpuListActivity
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.login.Steps.click
import cn.smssdk.SMSSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Starts the shared server before any screen is built.
     */
    init { Screen.server }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The login screen as the start opens it (LoginRegisterActivity forwards to password login). */
    private fun loginScreen(): PhoneCodeActivity {
        val entry = Intent(app, LoginRegisterActivity::class.java).putExtra("isFinishAll", false).putExtra("isToken", false).putExtra("tipMessage", "")
        Robolectric.buildActivity(LoginRegisterActivity::class.java, entry).setup()
        // The entry screen forwards at once, so the PhoneCodeActivity intent it started is built
        // here.
        return Robolectric.buildActivity(PhoneCodeActivity::class.java, Steps.waitStarted(PhoneCodeActivity::class.java)).setup().get()
    }

    private fun PhoneCodeActivity.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun PhoneCodeActivity.login(phone: String, pwd: String, tick: Boolean = true) {
        enter(R.id.phone_edit, phone)
        enter(R.id.pwd_edit, pwd)
        val box = findViewById<android.view.View>(R.id.order_select_img_good_add)
        // Clicks the tick box only when its selected state differs from tick, so repeated logins
        // keep the wanted state.
        if (box.isSelected != tick) click(box)
        click(findViewById(R.id.login))
    }

    /** The bottom tabs (the takeaway tab holds a tab_layout of its own). */
    private fun tabs(main: MainActivity): List<String> {
        val root = main.findViewById<android.view.ViewGroup>(R.id.root_layout)
        // Only the direct child with id tab_layout is read; the takeaway page's own tab_layout
        // lies deeper and could be found first by findViewById.
        return Screen.texts((0 until root.childCount).map { root.getChildAt(it) }.first { it.id == R.id.tab_layout })
    }

    /** J3: the seeded merchant logs in with phone + password and reaches the main screen with its tabs. */
    @Test
    fun passwordLoginOpensMainWithTabs() {
        loginScreen().login("13800000000", "123456")
        val main = Robolectric.buildActivity(MainActivity::class.java, Steps.waitStarted(MainActivity::class.java)).setup().get()
        // The last loginByPwd request must carry the phone that was entered.
        assertTrue(Steps.requests("user/loginByPwd").last().contains("phone=13800000000"))
        assertEquals(listOf("外卖", "运营", "设置"), tabs(main))
    }

    /** J3 rules: wrong password shows the server's message and stays; a bad phone or unticked box sends nothing;
     *  an account without the takeaway rule gets no 外卖 tab. */
    @Test
    fun loginRefusalsAndTabRule() {
        val screen = loginScreen()
        screen.login("13800000000", "999999")
        // The server's refusal text arrives as a toast; the screen must stay and no main screen
        // may start.
        Screen.waitUntil { Steps.toast().contains("密码错误，请重新输入") }
        assertFalse(screen.isFinishing)
        assertFalse(Steps.started(MainActivity::class.java))

        // Both refusals below happen in the app, so the loginByPwd count must not change.
        val sent = Steps.requests("user/loginByPwd").size
        screen.login("12345678901", "123456")
        assertEquals("请输入正确的手机号", Steps.toast())
        screen.login("13800000000", "123456", tick = false)
        assertEquals("请先勾选下方登录相关服务选项", Steps.toast())
        assertEquals(sent, Steps.requests("user/loginByPwd").size)

        // userType 2 is an account without the takeaway rule, whose main screen lacks the 外卖 tab.
        Steps.storeLogin(userType = 2)
        assertEquals(listOf("运营", "设置"), tabs(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }

    /** J17/J18: a merchant without a shop logs in: the stored shop id is 0, the settings tab asks for the user's shop and
     *  shows the no-shop state, 切换门店 refuses and 门店信息 opens the empty shop form. */
    @Test
    fun shoplessMerchantGetsNoShopState() {
        // Requests after this point belong to this login.
        val before = Screen.server.requests().size
        loginScreen().login("13600000000", "112233")
        val main = Robolectric.buildActivity(MainActivity::class.java, Steps.waitStarted(MainActivity::class.java)).setup().get()
        assertEquals(0, app.sharedPreferences().getShopId())
        // Counts toasts that carry the no-shop message: one on opening, a second after tapping
        // 切换门店.
        val noShop = { shadowOf(app).shownToasts.count { "您尚未拥有店铺！" in Screen.texts(it.view) } }
        Screen.waitUntil { noShop() == 1 }
        val sent = Screen.server.requests().drop(before)
        // With shop id 0 only getUserShopId is asked, and no shop detail is fetched.
        assertTrue(sent.any { it.contains("shop/getUserShopId") } && sent.none { it.contains("getShopDetail") })
        val tab = main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().first()
        click(tab.mView.findViewById(R.id.qiehuanmendian))
        assertEquals(2, noShop())
        assertFalse(Steps.started(DianpuListActivity::class.java))
        click(tab.mView.findViewById(R.id.mendianxinxi))
        // The shop form must get shopId 0; the default -1 tells a missing extra apart from 0.
        assertEquals(0, Steps.waitStarted(DianpuBaseInfoActivity::class.java).getIntExtra("shopId", -1))
    }

    /** J5: change the password from settings with an SMS code (a mismatched confirmation is refused before any request,
     *  a wrong code by the server); then only the new password
     *  logs in; the forgot-password flow from the login screen sets it back. */
    @Test
    fun changeAndForgotPasswordWithSmsCode() {
        val phone = "13900000000"
        // The finally restores the seeded password even if a step fails, because the user record
        // is shared.
        try {
            // Stores a login for user 1002 with shop 2003 directly, without going through the
            // login screen.
            Steps.storeLogin("seed-token-1002", 1002, phone, shopId = 2003)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            click(Steps.byText(main.window.decorView, "修改密码"))
            val changeScreen = Robolectric.buildActivity(PhoneCodeActivity::class.java, Steps.waitStarted(PhoneCodeActivity::class.java)).setup()
            val change = changeScreen.get()
            assertEquals(phone, change.findViewById<EditText>(R.id.phone_edit).text.toString())
            // When changing the password the phone comes from the stored login and cannot be
            // edited.
            assertFalse(change.findViewById<EditText>(R.id.phone_edit).isEnabled)
            click(change.findViewById(R.id.code_time_text))
            val code = SMSSDK.lastCode(phone)!!
            // The wrong code is any value but the real one: "111111" if the sent code happens to
            // be "000000", otherwise "000000".
            change.enter(R.id.code_edit, if (code == "000000") "111111" else "000000")
            change.enter(R.id.pwd_edit, "abc1234")
            // The confirmation differs by one character and must be refused before any
            // updatePassword request.
            change.enter(R.id.pwd_edit2, "abc1235")
            val sent = Steps.requests("user/updatePassword").size
            click(change.findViewById(R.id.login))
            assertEquals("两次密码不一致", Steps.toast())
            assertEquals(sent, Steps.requests("user/updatePassword").size)
            change.enter(R.id.pwd_edit2, "abc1234")
            click(change.findViewById(R.id.login))
            // A wrong code is refused only after a request, and the main screen must not open.
            Screen.waitUntil { Steps.toast() == "验证码错误" }
            assertFalse(Steps.started(MainActivity::class.java))
            change.enter(R.id.code_edit, code)
            click(change.findViewById(R.id.login))
            Steps.waitStarted(MainActivity::class.java)
            assertTrue(Steps.requests("user/updatePassword").last().contains("password=abc1234"))

            val login = loginScreen()
            // The old password 654321 is now refused and the new one logs in.
            login.login(phone, "654321")
            Screen.waitUntil { Steps.toast() == "密码错误，请重新输入" }
            login.login(phone, "abc1234")
            Steps.waitStarted(MainActivity::class.java)

            // The same login screen opens the reset flow, where the phone field is editable.
            click(login.findViewById(R.id.forget_pwd_text))
            val forgotScreen = Robolectric.buildActivity(PhoneCodeActivity::class.java, Steps.waitStarted(PhoneCodeActivity::class.java)).setup()
            val forgot = forgotScreen.get()
            assertTrue(Screen.texts(forgot).contains("忘记密码"))
            forgot.enter(R.id.phone_edit, phone)
            assertTrue(forgot.findViewById<EditText>(R.id.phone_edit).isEnabled)
            click(forgot.findViewById(R.id.code_time_text))
            forgot.enter(R.id.code_edit, SMSSDK.lastCode(phone)!!)
            forgot.enter(R.id.pwd_edit, "654321")
            forgot.enter(R.id.pwd_edit2, "654321")
            click(Steps.byText(forgot.window.decorView, "找回密码"))
            Steps.waitStarted(MainActivity::class.java)
            loginScreen().login(phone, "654321")
            Steps.waitStarted(MainActivity::class.java)
            // the host ends both code screens, and with them their resend countdowns, which would tick into later tests
            for (screen in listOf(changeScreen, forgotScreen)) screen.pause().stop().destroy()
        } finally {
            val store = Screen.server.store()
            // Writes the seeded password back directly in the store, under its lock.
            synchronized(store) { store.find("users", "phone", phone).addProperty("password", "654321") }
        }
    }
}
