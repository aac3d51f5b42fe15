/*
 * Shared helpers for the manager-area tests (ManagerUi) and tests for the comment list screen.
 * Comments are seeded straight into the server store's "comments" table, under the store's lock.
 * The screen is then opened and loads them through the test server, and the tests read each
 * comment's status back from the store. ManagerUi finds rows by scrolling a RecyclerView and
 * matching text, reads toasts, and clears the static click-throttle time so back-to-back taps are
 * not dropped.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.setPhone
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setToken
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.dialog.PinglunDialogFragment
import cn.belletro.flyappbusiness.util.LoginUtil
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login, list rows and dialogs shared by the manager-area tests. */
object ManagerUi {
    /**
     * Shop id used by default for manager logins and by every row these tests seed.
     */
    const val SHOP = 2002

    /**
     * Writes the session to shared preferences the same way the other tests log in; callers may
     * pass another shop.
     */
    fun login(shopId: Int = SHOP) {
        val p = RuntimeEnvironment.getApplication().sharedPreferences()
        p.setToken("seed-token-1001"); p.setPhone("13800000000"); p.setShopId(shopId)
        LoginUtil.saveUserId("1001")
    }

    /** The laid-out row of [rv] that shows [text] (scrolls through the list to find it). */
    fun row(rv: RecyclerView, text: String): View {
        // Scrolls to each position and drains main-thread work so that row is bound. It returns
        // the first laid-out child with a text containing [text] as a substring. An empty adapter
        // means it throws at once.
        for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
            rv.scrollToPosition(i); Screen.waitUntil { true }
            for (c in 0 until rv.childCount) if (Screen.texts(rv.getChildAt(c)).any { it.contains(text) }) return rv.getChildAt(c)
        }
        throw AssertionError("no row shows $text")
    }

    /**
     * Turns a miss into false so Screen.waitUntil can poll on it.
     */
    fun shows(rv: RecyclerView, text: String) = try { row(rv, text); true } catch (e: AssertionError) { false }

    /**
     * Texts of the view of the latest toast Robolectric recorded.
     */
    fun toast(): List<String> = Screen.texts(ShadowToast.getLatestToast()?.view)

    /** Lets the app's one-second double-tap guard (ClickThrottle) pass the next tap; its last tap time
     *  is static and may come from an earlier test, whose clock ran later than this one's. */
    fun pause() {
        // Moves the looper clock 1100 ms, past the one-second guard, then zeroes the static
        // lastClickTime by reflection.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS)
        cn.belletro.baseframe.util.ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    fun isLoadingOf(act: cn.belletro.baseframe.base.BaseActivity) = act.isLoading

    fun click(v: View) { pause(); v.performClick() }

    /**
     * Lines of the server's request log that contain [part].
     */
    fun requests(part: String) = Screen.server.requests().filter { it.contains(part) }
}

@RunWith(RobolectricTestRunner::class)
class CommentTest {
    /**
     * Makes sure the test server exists before the screen sends its first request.
     */
    init { Screen.server }

    /**
     * The "评价" content with the id is what rows are found by. createTime goes back (id % 100)
     * minutes, so 95101 is 1 minute old and 95111 is 11 minutes old. A null replayComment means
     * the comment has no reply yet.
     */
    private fun comment(id: Int, status: Int, url: String = ""): JsonObject = JsonObject().apply {
        addProperty("id", id); addProperty("shopId", ManagerUi.SHOP); addProperty("orderId", "T$id"); addProperty("status", status)
        addProperty("score", 4); addProperty("content", "评价$id"); addProperty("url", url); addProperty("userNickname", "用户$id")
        addProperty("createTime", System.currentTimeMillis() - (id % 100) * 60_000L); add("replayComment", JsonNull.INSTANCE)
    }

    /**
     * The store is read and written by the server's answers as well, so every access locks it.
     */
    private fun seed(vararg rows: JsonObject) = synchronized(Screen.server.store()) { rows.forEach { Screen.server.store().table("comments").add(it) } }

    /**
     * Gives null once the comment is gone from the store, which the delete test relies on.
     */
    private fun status(id: Int) = synchronized(Screen.server.store()) { Screen.server.store().find("comments", "id", id)?.get("status")?.asInt }

    private fun open(): CommentListActivity {
        ManagerUi.login()
        return Robolectric.buildActivity(CommentListActivity::class.java).setup().get()
    }

    private fun pinglun(act: CommentListActivity) =
        act.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name) as PinglunDialogFragment

    /** J34: paged list of passed comments; reply, edit the reply, empty reply refused; image preview. */
    @Test
    fun listPagesRepliesAndPreviews() {
        // Eleven passed comments, and only the first has an image URL. The first page shows 95101
        // but not 95111, the oldest, so the pages hold fewer than 11 rows and 95111 arrives on
        // page 2.
        seed(*Array(11) { comment(95101 + it, 2, if (it == 0) "http://www.shop.example/files/img/c.png" else "") })
        val act = open()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        val srl = act.findViewById<SmartRefreshLayout>(R.id.srl)
        Screen.waitUntil { ManagerUi.shows(rv, "评价95101") }
        assertFalse(ManagerUi.shows(rv, "评价95111"))
        assertTrue(srl.autoLoadMore())
        Screen.waitUntil { ManagerUi.requests("status=2, pageNum=2").isNotEmpty() && ManagerUi.shows(rv, "评价95111") }
        // After page 2 is marked as the last, load-more refuses to start.
        assertFalse("last page reached: no more loading", srl.autoLoadMore())

        // reply, then edit the reply
        ManagerUi.click(ManagerUi.row(rv, "评价95101").findViewById<View>(R.id.huifu_text))
        Screen.waitUntil { act.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name) != null }
        val edit = pinglun(act).requireView().findViewById<EditText>(R.id.comment_edit)
        // An empty reply is refused with a toast, and no replyComment request for this comment is
        // sent.
        edit.setText("")
        pinglun(act).requireView().findViewById<View>(R.id.send_comment).performClick()
        assertEquals(listOf("请输入回复内容"), ManagerUi.toast())
        assertTrue(ManagerUi.requests("replyComment").none { it.contains("95101") })
        edit.setText("谢谢光临")
        pinglun(act).requireView().findViewById<View>(R.id.send_comment).performClick()
        // The sent reply shows in the row with a prefix and is stored in replayComment.content;
        // the button then switches to its edit label.
        Screen.waitUntil { ManagerUi.shows(rv, "商家回复：谢谢光临") }
        assertEquals("谢谢光临", synchronized(Screen.server.store()) {
            Screen.server.store().find("comments", "id", 95101).getAsJsonObject("replayComment").get("content").asString })
        val row = ManagerUi.row(rv, "评价95101")
        assertTrue(Screen.texts(row).contains("编辑回复"))
        // Waits for the first dialog to go away, or findFragmentByTag would still return it after
        // the second click.
        Screen.waitUntil { act.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name) == null }
        ManagerUi.click(row.findViewById<View>(R.id.huifu_text))
        Screen.waitUntil { act.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name) != null }
        val edit2 = pinglun(act).requireView().findViewById<EditText>(R.id.comment_edit)
        // The reopened dialog is filled in with the stored reply, and sending it again overwrites
        // that reply.
        assertEquals("谢谢光临", edit2.text.toString())
        edit2.setText("欢迎再来")
        pinglun(act).requireView().findViewById<View>(R.id.send_comment).performClick()
        Screen.waitUntil { ManagerUi.shows(rv, "商家回复：欢迎再来") }
        assertEquals("欢迎再来", synchronized(Screen.server.store()) {
            Screen.server.store().find("comments", "id", 95101).getAsJsonObject("replayComment").get("content").asString })

        // the comment image opens the viewer
        ManagerUi.row(rv, "评价95101").findViewById<View>(R.id.content_img_comment_waimai).performClick()
        // Tapping the comment image shows a dialog whose view tree holds an ImageViewerPopupView,
        // found with has.
        Screen.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(has(ShadowDialog.getLatestDialog().window!!.decorView, com.lxj.xpopup.core.ImageViewerPopupView::class.java))
    }

    /** J34: a page that comes without its list leaves the list empty, with no error. */
    @Test
    fun pageWithoutListShowsEmpty() {
        // The next list answer says it is the last page and carries a null list. The screen must
        // show its empty text, show no error toast and leave the refresh closed.
        Screen.answerOnce("comment/getOrderCommentList", mapOf("isLastPage" to true, "list" to null))
        val act = open()
        val srl = act.findViewById<SmartRefreshLayout>(R.id.srl)
        Screen.waitUntil { Screen.texts(act).contains("暂无数据") }
        assertFalse(ManagerUi.toast().contains("未知错误"))
        assertFalse(srl.state.isOpening)
    }

    /** J34: a pending comment is passed or rejected; the server and the row follow. */
    @Test
    fun passAndRejectPendingComments() {
        seed(comment(95201, 0), comment(95202, 0))
        val act = open()
        // the list screen shows passed comments only; a pending-comments page of the same fragment is added here
        val pending = CommentFragment.newInstance(ManagerUi.SHOP, 0)
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, pending).commitNow()
        val rv = pending.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "评价95201") && ManagerUi.shows(rv, "评价95202") }
        ManagerUi.row(rv, "评价95201").findViewById<View>(R.id.shenhetongguo).performClick()
        // Waits for isLoading to clear as well, so the row has been updated after the answer
        // arrived.
        Screen.waitUntil { status(95201) == 2 && !ManagerUi.isLoadingOf(act) }
        // the row is updated in place: review buttons gone, the reply button shown
        val passed = ManagerUi.row(rv, "评价95201")
        assertEquals(View.GONE, passed.findViewById<View>(R.id.shenhetongguo).visibility)
        assertEquals(View.VISIBLE, passed.findViewById<View>(R.id.huifu_text).visibility)
        ManagerUi.row(rv, "评价95202").findViewById<View>(R.id.shenheweitongguo).performClick()
        // Rejecting stores status 1. The row hides the reply button and shows the review tip
        // image.
        Screen.waitUntil { status(95202) == 1 && !ManagerUi.isLoadingOf(act) }
        val rejected = ManagerUi.row(rv, "评价95202")
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.shenheweitongguo).visibility)
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.huifu_text).visibility)
        assertEquals(View.VISIBLE, rejected.findViewById<View>(R.id.shenhe_tip_img).visibility)
    }

    /** J34: edit mode; select one row and delete it, then select all and delete. */
    @Test
    fun editModeDeletesSelectedAndAll() {
        seed(comment(95301, 2), comment(95302, 2))
        val act = open()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "评价95301") }
        // fabiao_text toggles edit mode, switching its label and showing the delete bar.
        val bianji = act.findViewById<android.widget.TextView>(R.id.fabiao_text)
        assertEquals("编辑", bianji.text.toString())
        bianji.performClick()
        assertEquals("完成", bianji.text.toString())
        assertEquals(View.VISIBLE, act.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility)
        // nothing selected: refused before any request
        act.findViewById<View>(R.id.delete_text).performClick()
        assertEquals(listOf("请至少选择一个"), ManagerUi.toast())

        // A long press selects a row. The delete is confirmed in the tip dialog, and afterwards
        // edit mode ends.
        ManagerUi.row(rv, "评价95301").performLongClick()
        act.findViewById<View>(R.id.delete_text).performClick()
        confirm(act)
        Screen.waitUntil { status(95301) == null && !ManagerUi.shows(rv, "评价95301") }
        assertEquals(2, status(95302))
        assertEquals("编辑", bianji.text.toString())

        bianji.performClick()
        // Select-all followed by delete removes the rest, so the store has no passed comments left
        // for the shop.
        act.findViewById<View>(R.id.quanxuan_text).performClick()
        act.findViewById<View>(R.id.delete_text).performClick()
        confirm(act)
        Screen.waitUntil { status(95302) == null && !ManagerUi.shows(rv, "评价95302") }
        assertTrue(synchronized(Screen.server.store()) { Screen.server.store().rows("comments") { it.get("shopId").asInt == ManagerUi.SHOP && it.get("status").asInt == 2 } }.isEmpty())
    }

    /**
     * Walks the view tree depth-first and is true if any view is an instance of [c].
     */
    private fun has(v: View, c: Class<*>): Boolean =
        c.isInstance(v) || (v is android.view.ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it), c) })

    private fun confirm(act: CommentListActivity) {
        Screen.waitUntil { tip(act) != null }
        tip(act)!!.requireView().findViewById<View>(R.id.sure_text).performClick()
    }

    /**
     * The tip dialog is looked for among the child fragments of the activity's fragments, not the
     * activity's own manager; the first one found is used.
     */
    private fun tip(act: CommentListActivity): AppTipDialogFragment? = act.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<AppTipDialogFragment>().firstOrNull()
}
