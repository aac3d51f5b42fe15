/*
 * Robolectric tests of the app's start: the consent dialog SplashActivity shows on a first start,
 * its cancel-and-confirm path, the agreement links inside it, and the re-login that a stored login
 * triggers. Each test builds screens with Robolectric.buildActivity and drives them through Steps,
 * which gives throttle-free clicks, lookup by text and started-screen intents. The tests then
 * check both the views and the requests that reached Screen.server. Robolectric only records
 * started screens, so a test takes the intent from Steps.waitStarted and builds the next screen
 * from it itself. Steps.started drains the recorded intents, so it sees only the starts made since
 * the last waitStarted or started call.
 */
package cn.belletro.flyappbusiness.module.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.base.WebViewActivity
import cn.belletro.flyappbusiness.module.login.Steps.byText
import cn.belletro.flyappbusiness.module.login.Steps.click
import cn.belletro.flyappbusiness.module.main.XieyiActivity
import cn.belletro.baseframe.util.getToken
import cn.belletro.baseframe.util.sharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
    /**
     * Reading Screen.server before any screen of the test is built is this block's only job; the
     * value is not kept.
     */
    init { Screen.server }

    /** J1: first start asks for privacy consent; agreeing stores it and goes on to the login screen; a second start asks no more. */
    @Test
    fun firstStartAsksConsentThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(Screen.texts(dialog.window!!.decorView).contains("同意"))
        dialog.findViewById<android.view.View>(R.id.btn_sure).performClick()
        // Agreeing finishes the splash, and the login screen's start is then read from the
        // recorded intents.
        Screen.waitUntil { splash.isFinishing }
        Steps.waitStarted(LoginRegisterActivity::class.java)

        // The dialogs shown so far are counted so the second start can prove it showed none,
        // because the count must stay the same.
        val shown = ShadowDialog.getShownDialogs().size
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.waitUntil { again.isFinishing }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        Steps.waitStarted(LoginRegisterActivity::class.java)
    }

    /** J1: cancel asks to confirm; "去同意" shows the consent again, "退出应用" ends the app without storing consent. */
    @Test
    fun cancelConsentConfirmsThenShowsAgainOrExits() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel))
        // After cancel, the latest dialog is the confirm popup, not the consent dialog.
        var popup = ShadowDialog.getLatestDialog()
        assertTrue(Screen.texts(popup.window!!.decorView).contains("您需要同意我们的《隐私政策》，才能继续使用我们的服务。"))
        click(byText(popup.window!!.decorView, "去同意"))
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing && consent.findViewById<TextView>(R.id.btn_sure) != null)
        // Going back to consent closes the confirm popup rather than stacking the consent dialog
        // on top of it.
        assertFalse(popup.isShowing)

        click(consent.findViewById(R.id.btn_cancel))
        popup = ShadowDialog.getLatestDialog()
        click(byText(popup.window!!.decorView, "退出应用"))
        assertTrue(splash.isFinishing)
        // No waitStarted ran before this in the test, and started drains every recorded intent, so
        // this covers all starts made so far.
        assertFalse(Steps.started(LoginRegisterActivity::class.java))
        // nothing stored: the next start asks again
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_sure) != null && ShadowDialog.getLatestDialog().isShowing)
    }

    /** J2: the consent's agreement and privacy links open their pages with the bundled texts; a server agreement type shows the server's text. */
    @Test
    fun agreementLinksShowTheirTexts() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val msg = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_msg)
        val text = msg.text as Spanned
        // Sorting by span start makes links[0] the link that comes first in the text, whatever
        // order getSpans returned.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《柳淘用户协议》", "《柳淘隐私政策》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })

        links[0].onClick(msg)
        // The page is built from the intent the link recorded, so any extras that intent carries
        // reach XieyiActivity.
        val xieyi = Robolectric.buildActivity(XieyiActivity::class.java, Steps.waitStarted(XieyiActivity::class.java)).setup().get()
        val asset = RuntimeEnvironment.getApplication().assets.open("web/yonghuxieyi.html").bufferedReader().readText()
        val shown = xieyi.findViewById<TextView>(R.id.xieyi_text).text.toString()
        assertTrue(Screen.texts(xieyi).contains("用户协议"))
        // Each one-line <p> paragraph of the bundled asset must appear in the shown text; since .
        // does not match a line break, paragraphs that span lines are not checked.
        Regex("<p>(.*?)</p>").findAll(asset).forEach { assertTrue(shown.contains(it.groupValues[1])) }

        links[1].onClick(msg)
        val webIntent = Steps.waitStarted(WebViewActivity::class.java)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, webIntent).setup().get()
        assertTrue(Screen.texts(web).contains("示例隐私政策"))
        // The privacy link loads the asset into the WebView, and the test checks this through the
        // shadow's last loaded URL rather than rendered text.
        assertEquals("file:///android_asset/web/yinshixieyi.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(RuntimeEnvironment.getApplication().assets.open("web/yinshixieyi.html").bufferedReader().readText().isNotBlank())

        // This is started from the already open xieyi screen, and this time the text comes from
        // the server, not from an asset.
        XieyiActivity.newInstance(xieyi, XieyiActivity.TYPE_XIEYI_VIP, "会员协议")
        val vip = Robolectric.buildActivity(XieyiActivity::class.java, Steps.waitStarted(XieyiActivity::class.java)).setup().get()
        val expected = Screen.server.store().`object`("agreements").get("2").asString
        // The text arrives asynchronously, so the test waits until it equals the store's
        // agreements entry "2".
        Screen.waitUntil { vip.findViewById<TextView>(R.id.xieyi_text).text.toString() == expected }
        assertTrue(Steps.requests("app/getXieyi").any { it.contains("type=2") })
    }

    /** J4: with a stored login the start re-logs in with getToken and opens the main screen directly. */
    @Test
    fun storedLoginReLogsInAndOpensMain() {
        // Consent is marked as given, and a login with token seed-token-1001 for user 1001 is
        // saved.
        Steps.storeLogin()
        val before = Steps.requests("user/getToken").size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Steps.waitStarted(MainActivity::class.java)
        // Each start makes exactly one getToken request, so the count goes from before to before +
        // 1.
        assertEquals(before + 1, Steps.requests("user/getToken").size)
        assertTrue(Steps.requests("user/getToken").last().contains("userId=1001"))
        val prefs = RuntimeEnvironment.getApplication().sharedPreferences()
        // The seed token must be replaced by a new one that the server store maps back to user
        // 1001.
        assertNotEquals("seed-token-1001", prefs.getToken())
        assertEquals(1001, Screen.server.store().tokens[prefs.getToken()])
        assertFalse(Steps.started(LoginRegisterActivity::class.java))
    }
}
