/*
 * Helpers for Robolectric tests of the order screens, keeping per-test state so that cleanup can
 * undo it. Screens opened through open are remembered as controllers. Rows added to
 * Screen.server's store through addOrder or addRow are remembered as table-and-row pairs. cleanup
 * ends those screens, removes the rows, and idles the main looper in real time so that work left
 * over from one test settles before the next. The remaining helpers read the takeaway tab's pages,
 * rows and confirm dialogs, and tap as a user would.
 */
package cn.belletro.flyappbusiness.module.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.bean.LoginInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.util.LoginUtil
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Test helpers for the order screens: a stored login, orders of the test's own, rows and dialogs as a user sees them. */
object OrderScreens {
    /**
     * Every screen opened through open, in order; leaveAndReturn and cleanup can only reach these.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Holds the table name and the exact row object added, so cleanup removes that same object.
     */
    private val added = ArrayList<Pair<String, JsonObject>>()

    /** A stored login of merchant 1001 (shop 2001, main account), as LoginUtil.saveLoginInfo keeps it. */
    fun login() {
        // Screen.server is read only for its side effect, as in the tests' init blocks.
        Screen.server
        LoginUtil.saveLoginInfo(RuntimeEnvironment.getApplication(), LoginInfoBean().apply {
            token = "seed-token-1001"; userId = 1001; userType = 1; shopId = 2001; phone = "13800000000"
        })
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        // The controller is registered before setup, so a screen whose setup throws is still ended
        // by cleanup.
        val c = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers.add(c)
        return c.setup().get()
    }

    /** The user leaves the screen and comes back to it. */
    fun leaveAndReturn(a: Activity) { controllers.first { it.get() === a }.pause().resume(); ShadowLooper.idleMainLooper() }

    /** A new order on the server for shop 2001: a copy of a seed order with its own id, status and fields, newest first. */
    fun addOrder(seedId: String, orderId: String, status: Int, edit: JsonObject.() -> Unit = {}): JsonObject {
        val store = Screen.server.store()
        // deepCopy leaves the seed order in the store untouched.
        val o = store.find("orders", "orderId", seedId).deepCopy()
        o.addProperty("orderId", orderId)
        o.addProperty("status", status)
        // Adding added.size keeps createTimes distinct within one millisecond: two orders added at
        // time t, with 0 and then 1 rows already added, get t and t+1, so the later one is newer.
        o.addProperty("createTime", System.currentTimeMillis() + added.size)
        o.addProperty("shopId", 2001)
        // edit runs last, so it can override any of the fields set above.
        o.edit()
        return addRow("orders", o)
    }

    /** A row the test puts in a server table; removed again by cleanup. */
    fun addRow(table: String, row: JsonObject): JsonObject {
        val store = Screen.server.store()
        // The add is locked on the store, the same lock that cleanup and the tests use when they
        // read or change it.
        synchronized(store) { store.table(table).add(row) }
        added.add(table to row)
        return row
    }

    fun serverOrder(orderId: String): JsonObject? = Screen.server.store().find("orders", "orderId", orderId)

    /** Ends the screens (so they leave EventBus) and removes the orders the test added. */
    fun cleanup() {
        // runCatching keeps one screen that fails to end from stopping the others or the row
        // removal.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        added.forEach { (t, row) -> Screen.server.store().let { s -> synchronized(s) { s.remove(t, row) } } }
        added.clear()
        // let background threads finish and draw what they changed: a frame left pending would run in the next test's set-up
        idle()
    }

    fun idle(ms: Long = 300) {
        // The loop runs on real time, not looper time: each round runs the main-looper tasks due
        // within the next 50 ms, then sleeps 20 ms so other threads can post.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
    }

    /** A user's tap; taps in tests come faster than the app's one-second double-tap guard allows. */
    fun tap(v: View) {
        // Same throttle reset as Steps.click: zero is written into the static lastClickTime.
        ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The order-list pages of the takeaway tab, in tab order. */
    fun pages(main: FragmentActivity): List<MainWaimaiFragment> {
        // The pages are the MainWaimaiFragment children of the first MainWaimaiTabFragment, and
        // the list is empty when there is none.
        fun found() = main.supportFragmentManager.fragments.filterIsInstance<MainWaimaiTabFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<MainWaimaiFragment>().orEmpty()
        // Waits for all six pages; on timeout, the AssertionError is replaced by one that lists
        // the fragments, their children and the "data" preferences.
        try { Screen.waitUntil { found().size == 6 } } catch (e: AssertionError) {
            throw AssertionError("fragments: " + main.supportFragmentManager.fragments + " / " + main.supportFragmentManager.fragments.map { it.childFragmentManager.fragments } + " type=" + main.getSharedPreferences("data", 0).all)
        }
        // Tab order is the order of each page's "status" argument within 1, 2, 3, 5, 7, 8; a
        // status outside that list gets index -1 and sorts first.
        return found().sortedBy { listOf(1, 2, 3, 5, 7, 8).indexOf(it.requireArguments().getInt("status")) }
    }

    fun list(page: MainWaimaiFragment): RecyclerView = page.requireView().findViewById(R.id.recycler_view)

    /** The order ids of all rows, scrolling through the list. */
    fun shownIds(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount).mapNotNull { i ->
        rv.scrollToPosition(i); ShadowLooper.idleMainLooper()
        // Each position is scrolled to and laid out first, because only bound rows have view
        // holders; rows with no holder or no order_id_text are left out, so the result can be
        // shorter than itemCount.
        rv.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.order_id_text)?.text?.toString()
    }

    /** The row showing this order (scrolled into view), or null. */
    fun row(rv: RecyclerView, orderId: String): View? {
        // Scrolls to each position in turn and returns the first row whose order_id_text matches.
        for (i in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(i); ShadowLooper.idleMainLooper()
            val v = rv.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (v.findViewById<TextView>(R.id.order_id_text)?.text?.toString() == orderId) return v
        }
        return null
    }

    /** The confirm dialog shown last. */
    fun confirmDialog(a: FragmentActivity): AppTipDialogFragment =
        a.supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>().last { it.dialog?.isShowing == true }

    /**
     * Taps sure_text or cancel_text in the latest confirm dialog that is showing; the last call in
     * confirmDialog throws when none is showing.
     */
    fun answer(a: FragmentActivity, sure: Boolean) {
        val d = confirmDialog(a)
        tap(d.requireView().findViewById(if (sure) R.id.sure_text else R.id.cancel_text))
    }

    fun toastText(): String = Screen.texts(org.robolectric.shadows.ShadowToast.getLatestToast()?.view).joinToString("\n")

    /**
     * Used with a Screen.server.requests().size taken before an action: it drops that many
     * requests and returns the rest.
     */
    fun requestsSince(n: Int): List<String> = Screen.server.requests().drop(n)
}
