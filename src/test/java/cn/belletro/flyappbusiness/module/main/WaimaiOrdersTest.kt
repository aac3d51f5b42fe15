/*
 * Robolectric tests that drive the main screen's order tabs against the in-process server reached
 * through Screen. Each test seeds orders with OrderScreens.addOrder, opens MainActivity, finds
 * rows on a tab's RecyclerView by the text they show, and taps their buttons. It then checks two
 * things: the status the server now stores, read through serverOrder, and whether the row moved
 * between tabs. Confirmation dialogs are answered with answer. Loads and updates finish
 * asynchronously, so every check that follows one polls with Screen.waitUntil.
 */
package cn.belletro.flyappbusiness.module.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.jpush.JPushBean
import cn.belletro.flyappbusiness.module.dialog.WaimaiZhankaiGoodDialogFragment
import cn.belletro.flyappbusiness.module.main.OrderScreens.addOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.answer
import cn.belletro.flyappbusiness.module.main.OrderScreens.list
import cn.belletro.flyappbusiness.module.main.OrderScreens.row
import cn.belletro.flyappbusiness.module.main.OrderScreens.serverOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.shownIds
import cn.belletro.flyappbusiness.module.main.OrderScreens.tap
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaimaiOrdersTest {
    /**
     * Every test starts logged in through OrderScreens.login and ends with OrderScreens.cleanup.
     */
    @Before fun setUp() = OrderScreens.login()
    @After fun tearDown() = OrderScreens.cleanup()

    /**
     * Maps each tab's "status" argument to the server statuses its list may show; for example tab
     * 3 holds statuses 3 and 4, and tab 8 holds 6, 8, 9, 10 and 11. The keys follow the tab order
     * asserted in statusTabsListRefreshAndPage.
     */
    private val tabStatuses = mapOf(1 to setOf(0, 1), 2 to setOf(2), 3 to setOf(3, 4), 5 to setOf(5), 7 to setOf(7), 8 to setOf(6, 8, 9, 10, 11))

    /**
     * The !! makes this fail for an order the server no longer holds, so the deletion check calls
     * serverOrder directly.
     */
    private fun status(id: String) = serverOrder(id)!!.get("status").asInt

    /** J8: each tab lists its status's orders with their fields; pull-to-refresh reloads; load-more pages and stops at the last page. */
    @Test
    fun statusTabsListRefreshAndPage() {
        // Ten status-7 orders for one shop. The done tab first shows 10 rows and reaches 13 after
        // load-more, so the seed data holds three more of that shop's status-7 orders.
        repeat(10) { addOrder("SJ20010011", "T8-DONE$it", 7) }
        addOrder("SJ20010001", "T8-NEW", 1)
        val main = OrderScreens.open(MainActivity::class.java)
        val pages = OrderScreens.pages(main)
        assertEquals(listOf(1, 2, 3, 5, 7, 8), pages.map { it.requireArguments().getInt("status") })
        // Waits until every tab has rows, because each page loads in the background.
        Screen.waitUntil { pages.all { list(it).adapter!!.itemCount > 0 } }
        for (p in pages) {
            val ids = shownIds(list(p))
            assertTrue(ids.isNotEmpty())
            // Every row on a tab must have a server status in that tab's set; the message names
            // the id and the tab that showed it.
            ids.forEach { assertTrue("$it on tab ${p.requireArguments().getInt("status")}", status(it) in tabStatuses[p.requireArguments().getInt("status")]!!) }
        }
        // Collects every text in the new order's row; the contact, address, money amounts and
        // order id must all appear among them.
        val shown = Screen.texts(row(list(pages[0]), "T8-NEW"))
        listOf("张三", "13611110001", "碣石镇新兴街5号", "¥1.00", "¥36.00", "¥2.88", "¥29.12", "T8-NEW").forEach { assertTrue(it, it in shown) }

        // Added after the first load, so this order only shows up once the pull-to-refresh reloads
        // from the server.
        addOrder("SJ20010002", "T8-LATE", 1)
        val srl = pages[0].requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        srl.autoRefresh()
        Screen.waitUntil { row(list(pages[0]), "T8-LATE") != null }

        val done = pages[4]
        val doneSrl = done.requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        // The done tab's first page holds 10 rows; load-more must ask for page 2 of status 7 and
        // bring the total to 13.
        assertEquals(10, shownIds(list(done)).size)
        assertTrue(doneSrl.autoLoadMore())
        Screen.waitUntil { shownIds(list(done)).size == 13 }
        assertTrue(Screen.server.requests().any { it.contains("getOrderList {pageNum=2, status=7, shopId=2001}") })
        // Once the last page has arrived, autoLoadMore returns false. After the looper idles, no
        // request for page 3 may have gone out.
        assertFalse(doneSrl.autoLoadMore())
        OrderScreens.idle()
        assertTrue(Screen.server.requests().none { it.contains("getOrderList {pageNum=3, status=7") })
        // Scrolling to the last item lays out the list footer, so its no-more text can be read.
        assertTrue("没有更多了" in Screen.texts(list(done).also { it.scrollToPosition(it.adapter!!.itemCount - 1) }))
    }

    /** J9: accept (confirm) moves the order to 备餐中; ready; refuse and cancel -> cancelled; delete a finished one; dismissing the confirm changes nothing. */
    @Test
    fun orderActionsFromTheList() {
        addOrder("SJ20010001", "T9-ACCEPT", 1)
        addOrder("SJ20010002", "T9-REFUSE", 1)
        addOrder("SJ20010004", "T9-CANCEL", 2)
        addOrder("SJ20010011", "T9-DELETE", 7)
        val main = OrderScreens.open(MainActivity::class.java)
        val pages = OrderScreens.pages(main)
        val (fresh, preparing, done) = Triple(list(pages[0]), list(pages[1]), list(pages[4]))
        Screen.waitUntil { row(fresh, "T9-ACCEPT") != null && row(done, "T9-DELETE") != null }

        // Marks the request count so requestsSince sees only what the taps below send.
        val before = Screen.server.requests().size
        tap(row(fresh, "T9-ACCEPT")!!.findViewById(R.id.order_right_text))
        // Dismissing the confirm sends no updateOrderStatus, leaves status 1 and keeps the row on
        // the first tab.
        answer(main, sure = false)
        OrderScreens.idle()
        assertTrue(OrderScreens.requestsSince(before).none { it.contains("updateOrderStatus") })
        assertEquals(1, status("T9-ACCEPT"))
        assertTrue(row(fresh, "T9-ACCEPT") != null)

        tap(row(fresh, "T9-ACCEPT")!!.findViewById(R.id.order_right_text))
        // Confirming moves the order to status 2 and off the first tab. The pager then switches to
        // item 1, the tab for status 2.
        answer(main, sure = true)
        Screen.waitUntil { status("T9-ACCEPT") == 2 && row(fresh, "T9-ACCEPT") == null }
        assertEquals(1, (pages[0].parentFragment!!.requireView().findViewById<ViewPager>(R.id.viewpager)).currentItem)
        Screen.waitUntil { row(preparing, "T9-ACCEPT") != null }

        // The preparing tab's right button needs no confirm; it moves the order to status 3, which
        // is shown on a later tab.
        tap(row(preparing, "T9-ACCEPT")!!.findViewById(R.id.order_right_text))
        Screen.waitUntil { status("T9-ACCEPT") == 3 && row(preparing, "T9-ACCEPT") == null }

        // The left button on the first tab refuses the order after a confirm; the server stores
        // status 8.
        tap(row(fresh, "T9-REFUSE")!!.findViewById(R.id.order_left_text))
        answer(main, sure = true)
        Screen.waitUntil { status("T9-REFUSE") == 8 && row(fresh, "T9-REFUSE") == null }

        Screen.waitUntil { row(preparing, "T9-CANCEL") != null }
        // The preparing tab's second left button cancels the order, which also ends at status 8.
        tap(row(preparing, "T9-CANCEL")!!.findViewById(R.id.order_left_text1))
        answer(main, sure = true)
        Screen.waitUntil { status("T9-CANCEL") == 8 && row(preparing, "T9-CANCEL") == null }

        // Tapping the whole row opens the WaimaiZhankaiGoodDialogFragment, tagged with its class
        // name. Its bottom-left button deletes the order with no confirm, so serverOrder returns
        // null afterwards.
        tap(row(done, "T9-DELETE")!!)
        val sheet = main.supportFragmentManager.findFragmentByTag(WaimaiZhankaiGoodDialogFragment::class.java.name) as WaimaiZhankaiGoodDialogFragment
        tap(sheet.requireView().findViewById(R.id.order_left_text_bot))
        Screen.waitUntil { serverOrder("T9-DELETE") == null && row(done, "T9-DELETE") == null }
    }

    /** J9: the list is refreshed while the confirm is open; the answer takes off the order that was acted on. */
    @Test
    fun answerAfterRefreshTakesOffThatOrder() {
        addOrder("SJ20010001", "T9-FIRST", 1)
        val main = OrderScreens.open(MainActivity::class.java)
        val page = OrderScreens.pages(main)[0]
        val fresh = list(page)
        Screen.waitUntil { row(fresh, "T9-FIRST") != null }
        // The confirm opens for T9-FIRST. A newer order then arrives by refresh while the confirm
        // is still showing, so the list is rebuilt underneath it.
        tap(row(fresh, "T9-FIRST")!!.findViewById(R.id.order_right_text))
        addOrder("SJ20010002", "T9-NEWER", 1)
        page.requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        Screen.waitUntil { row(fresh, "T9-NEWER") != null }
        // Answering must still update T9-FIRST, not whichever row now sits at its old position,
        // and the newer row must stay.
        answer(main, sure = true)
        Screen.waitUntil { status("T9-FIRST") == 2 && row(fresh, "T9-FIRST") == null }
        assertTrue(row(fresh, "T9-NEWER") != null)
    }

    /** J14: tapping the customer's or the rider's phone dials it; copy puts the order id on the clipboard. */
    @Test
    fun callCustomerAndRiderAndCopyOrderId() {
        addOrder("SJ20010007", "T14-RIDER", 4)
        val main = OrderScreens.open(MainActivity::class.java)
        val toDeliver = list(OrderScreens.pages(main)[2])
        Screen.waitUntil { row(toDeliver, "T14-RIDER") != null }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains activities that were started earlier, so the next read returns the one started by
        // the tap.
        while (app.nextStartedActivity != null) { }
        tap(row(toDeliver, "T14-RIDER")!!.findViewById(R.id.order_userphone_text))
        // The customer's phone gives an ACTION_DIAL intent with a tel: URI; the rider's phone does
        // the same with the rider's number.
        app.nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:13611110003", it.dataString) }
        tap(row(toDeliver, "T14-RIDER")!!.findViewById(R.id.rider_userphone_text))
        assertEquals("tel:13700000001", app.nextStartedActivity.dataString)
        tap(row(toDeliver, "T14-RIDER")!!.findViewById(R.id.copy_order_id))
        val cm = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the order id on the clipboard as the first clip item and shows a toast.
        assertEquals("T14-RIDER", cm.primaryClip!!.getItemAt(0).text.toString())
        assertTrue("订单编号已复制" in OrderScreens.toastText())
    }

    /** J16: a pushed order (as the push receiver posts it) refreshes the lists and toasts type-19 messages. */
    @Test
    fun pushedOrderRefreshesListAndToasts() {
        val main = OrderScreens.open(MainActivity::class.java)
        val fresh = list(OrderScreens.pages(main)[0])
        Screen.waitUntil { fresh.adapter!!.itemCount > 0 }
        // Status 0 belongs on the first tab (statuses 0 and 1), but the tab has already loaded, so
        // the row is absent until something reloads it.
        addOrder("SJ20010003", "T16-PUSHED", 0)
        assertNull(row(fresh, "T16-PUSHED"))
        // Posts the same event the push receiver posts, carrying a type-19 bean. The fragment
        // reloads its lists and toasts the bean's content.
        EventBus.getDefault().post(MainWaimaiFragment.RefreshPushWaiMaiListEvent().apply {
            bean = JPushBean().apply { type = 19; content = "您有新的外卖订单，请及时处理" }
        })
        Screen.waitUntil { row(fresh, "T16-PUSHED") != null }
        assertTrue("您有新的外卖订单，请及时处理" in OrderScreens.toastText())
    }
}
