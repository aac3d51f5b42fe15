/*
 * Checks the order detail sheet opened from the takeaway order list. openSheet opens
 * WaimaiOrderListActivity, waits for the order's row, taps it and finds the
 * WaimaiZhankaiGoodDialogFragment by its class-name tag. Orders are seeded with addOrder and
 * compared with the server's record through serverOrder, so expected goods and amounts come from
 * the data the sheet was built from. The complaint test deletes the complaint it made so the
 * shared store stays as seeded.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.main.OrderScreens
import cn.belletro.flyappbusiness.module.main.OrderScreens.addOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.row
import cn.belletro.flyappbusiness.module.main.OrderScreens.serverOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.tap
import cn.belletro.flyappbusiness.module.manager.WaimaiOrderListActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderSheetTest {
    @Before fun setUp() = OrderScreens.login()
    @After fun tearDown() = OrderScreens.cleanup()

    private fun openSheet(orderId: String): Pair<WaimaiOrderListActivity, WaimaiZhankaiGoodDialogFragment> {
        val a = OrderScreens.open(WaimaiOrderListActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { row(rv, orderId) != null }
        tap(row(rv, orderId)!!)
        // Idling lets the fragment transaction commit before the sheet is looked up by tag.
        OrderScreens.idle()
        return a to a.supportFragmentManager.findFragmentByTag(WaimaiZhankaiGoodDialogFragment::class.java.name) as WaimaiZhankaiGoodDialogFragment
    }

    /** J10: the sheet shows goods by pocket, promotions, packaging and delivery fees, totals and the rider; its buttons act as the list's. */
    @Test
    fun detailSheetShowsOrderAndActs() {
        // The block adds fee and rider fields to the seeded order: free amount 3, shop rider share
        // 2, and rider 501 with a name and phone the sheet must show.
        addOrder("SJ20010002", "T10-RIDER", 4) {
            addProperty("freePrice", "3"); addProperty("shopHorsemanPrice", "2"); addProperty("horseman", 501)
            add("horsemans", JsonParser.parseString("{\"id\":501,\"nickname\":\"王骑手\",\"phone\":\"13700000001\"}"))
        }
        addOrder("SJ20010001", "T10-NEW", 1)
        val (a, sheet) = openSheet("T10-RIDER")
        val shown = Screen.texts(sheet.requireView())
        val items = serverOrder("T10-RIDER")!!.getAsJsonArray("items").map { it.asJsonObject }
        items.forEach { item -> assertTrue(item.toString(), shown.any { it.startsWith(item.get("name").asString) }) }
        // Only rows that start a pocket show ll_pocket; their last text must give pockets 1 and 2
        // in order.
        assertEquals(listOf("1", "2"), sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view_zhankai).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<android.view.View>(R.id.ll_pocket) }
                .filter { it.visibility == android.view.View.VISIBLE }.map { Screen.texts(it).last() }
        })
        // rows bound out of order, as when scrolling back up, keep their pocket headers
        val goods = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view_zhankai)
        val adapter = goods.adapter!!
        // Binds a fresh holder at one position and returns its visible pocket text, or "" when the
        // header is hidden.
        fun header(pos: Int) = adapter.createViewHolder(goods, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }
            .itemView.findViewById<android.view.View>(R.id.ll_pocket).let { if (it.visibility == android.view.View.VISIBLE) Screen.texts(it).last() else "" }
        val inOrder = (0 until adapter.itemCount).map { header(it) }
        // Binding from last to first and then reversing must give the same headers as binding in
        // order, so a header may not depend on the row bound before it.
        assertEquals(inOrder, (adapter.itemCount - 1 downTo 0).map { header(it) }.reversed())
        val o = serverOrder("T10-RIDER")!!
        // Amounts are formatted as on the sheet, with two decimals after ¥; for example 12.5
        // becomes "¥12.50".
        fun money(v: Double) = "¥" + java.text.DecimalFormat("0.00").format(v)
        listOf(money(o.get("packagePrice").asDouble), money(o.get("actualPaymentSum").asDouble - o.get("packagePrice").asDouble),
            money(o.get("platformCommission").asDouble), money(o.get("shopSaleIncome").asDouble), "T10-RIDER", "王骑手", "13700000001")
            .forEach { assertTrue("$it in $shown", it in shown) }
        // promotions: full-reduction 30-5, then the delivery fee split (fee 5, free 3, shop 2)
        val promos = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view_actvity1)
        assertEquals(listOf(listOf("30-5", "5", "5", "0"), listOf("5", "3", "2", "5")), (0 until promos.childCount).map { i ->
            listOf(R.id.tv_title, R.id.tv_text1, R.id.tv_text2, R.id.tv_text3).map { promos.getChildAt(i).findViewById<android.widget.TextView>(it).text.toString() }
        })

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains activities started earlier, so the next one read is the one the tap starts.
        while (app.nextStartedActivity != null) { }
        tap(sheet.requireView().findViewById(R.id.order_right_text_bot))
        // The rider's phone is dialled through a tel: URI, and the sheet closes afterwards.
        assertEquals("tel:13700000001", app.nextStartedActivity.dataString)
        OrderScreens.idle()
        assertFalse(sheet.isAdded)

        val (_, sheet2) = openSheet("T10-NEW")
        // On a new order the same button changes the server's order status, which is awaited as 2.
        tap(sheet2.requireView().findViewById(R.id.order_right_text_bot))
        Screen.waitUntil { serverOrder("T10-NEW")!!.get("status").asInt == 2 }
    }

    /** J11: a complaint typed in the popup reaches the server and its answer is shown; a blank one is not sent. */
    @Test
    fun complaintIsStoredAndBlankOneRefused() {
        addOrder("SJ20010009", "T11-DONE", 7)
        val (_, sheet) = openSheet("T11-DONE")
        tap(sheet.requireView().findViewById(R.id.complaint_btn))
        OrderScreens.idle()
        val pop = ShadowDialog.getLatestDialog().window!!.decorView
        val before = Screen.server.requests().size
        // Three spaces count as blank: no addComplaint may be sent and the popup must stay open.
        pop.findViewById<EditText>(R.id.comment_edit).setText("   ")
        tap(pop.findViewById(R.id.submit_sbtn))
        OrderScreens.idle()
        assertTrue(OrderScreens.requestsSince(before).none { it.contains("addComplaint") })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        pop.findViewById<EditText>(R.id.comment_edit).setText("骑手送餐太慢")
        tap(pop.findViewById(R.id.submit_sbtn))
        val store = Screen.server.store()
        // Waits on the store rather than on the request log, so the complaint must really have
        // been saved.
        Screen.waitUntil { store.find("complaints", "orderId", "T11-DONE") != null }
        assertEquals("骑手送餐太慢", store.find("complaints", "orderId", "T11-DONE").get("content").asString)
        Screen.waitUntil { "投诉已提交，平台将尽快处理" in OrderScreens.toastText() }
        // Removing it keeps the shared store as seeded for other tests.
        store.remove("complaints", store.find("complaints", "orderId", "T11-DONE"))
    }
}
