/*
 * Drives the framework's dialogs under Robolectric: the sex picker, the share sheet, the
 * sure/cancel builder and the splash screen's privacy dialog. Each test shows a dialog over a
 * set-up FrameMainActivity, reaches into its view tree, clicks, and then runs the main looper so
 * that dismissals and posted work finish before it asserts. Those asserts cover listener
 * callbacks, started intents, the clipboard and toasts. The helpers host, idle and rows are shared
 * by every test, and rows only works after idle has let the dialog build its view.
 */
package cn.belletro.baseframe.base

import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.baseframe.base.dialog.PrivacyPolicyDialog
import cn.belletro.baseframe.base.dialog.SureCancelDialogBuilder
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.login.SplashActivity as AppSplashActivity
import cn.belletro.flyappbusiness.base.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FrameDialogsTest {
    /**
     * Reading Screen.server in the initializer sets it up before each test method builds any
     * activity.
     */
    init { Screen.server }

    private fun host() = Robolectric.buildActivity(FrameMainActivity::class.java).setup().get()
    /**
     * The default 1100 ms runs every main-looper task due within that window, so delays of up to
     * about a second complete.
     */
    private fun idle(ms: Long = 1100) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    /**
     * A RecyclerView inside a dialog has no view holders until it is measured and laid out.
     * measure(0, 0) passes unspecified specs, and the fixed 1080x1500 layout then lets
     * findViewHolderForAdapterPosition return rows.
     */
    private fun rows(root: View, id: Int) = root.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1500) }

    /** J42: the sex picker starts on 男, a tapped row becomes the choice and confirm hands it back. */
    @Test
    fun sexDialogReturnsChosenRow() {
        val f = SexDialogFragment.newInstance()
        var got = ""
        // Only onConfirmClick is overridden, so got holds whatever text confirm hands back.
        f.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) { got = content }
        })
        f.show(host().supportFragmentManager, SexDialogFragment.DIALOG_TAG)
        idle()
        val rv = rows(f.mView, R.id.recycler_view_pick)
        assertEquals(listOf("男", "女"), Screen.texts(rv))
        // Row 1 is "女"; the row is looked up again after idle because the tap can rebind the list.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(rows(f.mView, R.id.recycler_view_pick).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pick_less_text).isSelected)
        // the state calls a presenter makes: no data shows the no-data view, loading shows loading
        f.setNoDataView()
        assertFalse(f.loadingIsVisible())
        assertTrue("暂无数据" in Screen.texts(f.mView))
        f.showLoading()
        assertTrue(f.loadingIsVisible())
        f.showContentView()
        f.mView.findViewById<View>(R.id.confirm_text).performClick()
        idle()
        assertEquals("女", got)
        // After the confirm click and idle, the fragment is no longer added, so confirm both
        // reports the choice and dismisses the dialog.
        assertFalse(f.isAdded)
    }

    /** J42: share rows list the four platforms and only close; type 8 copies the link, 6 and 600 go to the listener. */
    @Test
    fun shareDialogRows() {
        val act = host()
        val url = "http://www.shop.example/share/7"
        val types = ArrayList<Int>()
        val listener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismissClick(type: Int) { types.add(type) }
        }
        // A fresh dialog is built for every use because each row tap or handler call dismisses the
        // one shown.
        fun open() = ShareDialogFragment.newInstance(7, url).apply {
            setOnDismissListener(listener); show(act.supportFragmentManager, ShareDialogFragment.getDialogTag()); idle()
        }
        var f = open()
        val rv = rows(f.mView, R.id.recycler_view)
        assertEquals(listOf("朋友圈", "微信好友", "QQ空间", "微博"), Screen.texts(rv))
        // Tapping a listed platform row only closes the dialog; types stays empty because no
        // listener call happens.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.text_share).performClick()
        idle()
        assertFalse(f.isAdded)
        assertEquals(emptyList<Int>(), types)
        // types the grid does not list: reached only through the dialog's own handler
        val handler = ShareDialogFragment::class.java.getDeclaredMethod("handleShareClick", Int::class.java).apply { isAccessible = true }
        // Each type gets its own new dialog, and each call must leave that dialog dismissed.
        for (t in listOf(8, 6, 600)) { f = open(); handler.invoke(f, t); idle(); assertFalse(f.isAdded) }
        val clip = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Type 8 put the share url on the clipboard.
        assertEquals(url, clip.text.toString())
        // The toast uses a custom layout, so its message is read from toast_widget_message rather
        // than from the toast text.
        assertEquals("链接已复制", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_widget_message).text.toString())
        // Only 6 and 600 reach onDismissClick, in call order; 8 is handled inside the dialog.
        assertEquals(listOf(6, 600), types)
    }

    /** J42: sure and cancel each reach their own listener and close the dialog. */
    @Test
    fun sureCancelEachReachOwnListener() {
        val act = host()
        var sure = 0; var cancel = 0
        // build() makes a new builder for each round because every button press closes its dialog.
        fun build() = SureCancelDialogBuilder(act).initDefaultLayout().setTitle("删除该商品？")
            .setSureListener(View.OnClickListener { sure++ }).setCancelListener(View.OnClickListener { cancel++ })
        build().show()
        var d = ShadowDialog.getLatestDialog()
        assertTrue(Screen.texts(d.window!!.decorView).contains("删除该商品？"))
        d.findViewById<View>(R.id.btn_cancel).performClick()
        // Comparing the pair checks both counters at once: cancel ran once and sure did not.
        assertEquals(0 to 1, sure to cancel); assertFalse(d.isShowing)
        build().show()
        d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals(1 to 1, sure to cancel); assertFalse(d.isShowing)

        // the app's own use: the permission dialog's sure opens the app's system settings
        act.showPermissionDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        // nextStartedActivity pops the activity's queue of started intents, so this reads the
        // intent fired by the sure button.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).nextStartedActivity.action)
    }

    /** J42: the privacy dialog shows its text; the policy title is a link that opens the policy page. */
    @Test
    fun privacyDialogShowsPolicyLink() {
        // Setting up the splash activity runs its onCreate, which shows the privacy dialog;
        // getLatestDialog then returns it.
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        val d = ShadowDialog.getLatestDialog()
        val msg = d.findViewById<TextView>(R.id.txt_msg)
        val text = msg.text as Spanned
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_alert_privacy_policy1), text.toString())
        // Each ColoredLinkSpan is mapped to the text it covers, so the links are identified by
        // their titles and not by their order.
        val links = text.getSpans(0, text.length, PrivacyPolicyDialog.ColoredLinkSpan::class.java)
        val titles = links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(setOf("《柳淘用户协议》", "《柳淘隐私政策》"), titles.toSet())
        // onClick is called on the span directly instead of simulating a touch on the TextView.
        links[titles.indexOf("《柳淘隐私政策》")].onClick(msg)
        // The policy page is started through the application context, so the intent is read from
        // the application's shadow.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        // Every extra is searched for the asset url, so the test does not depend on the extra's
        // key.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == "file:///android_asset/web/yinshixieyi.html" })
    }
}
