/*
 * Drives the order detail page, the all-orders list and the printer list in Robolectric against
 * the server behind Screen, checking both what each screen shows and which requests reach the
 * server. Tests wait with Screen.waitUntil for asynchronous loads, then compare screen texts or
 * list ids with rows in the server store. The printer test keeps one list activity open across
 * connect, rename, delete and add, so its steps must run in this order.
 */
package cn.belletro.flyappbusiness.module.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.main.OrderScreens
import cn.belletro.flyappbusiness.module.main.OrderScreens.addOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.answer
import cn.belletro.flyappbusiness.module.main.OrderScreens.shownIds
import cn.belletro.flyappbusiness.module.main.OrderScreens.tap
import cn.belletro.flyappbusiness.util.bluetooth.BluetoothUtil
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderPagesAndPrintersTest {
    @Before fun setUp() = OrderScreens.login()
    @After fun tearDown() = OrderScreens.cleanup()

    /** J13: the order page for an order id shows that order, fetched with queryOrderDetail. */
    @Test
    fun orderDetailPageShowsTheOrder() {
        addOrder("SJ20010002", "T13-ORDER", 7)
        val before = Screen.server.requests().size
        val a = OrderScreens.open(OrderDetailActivity::class.java, Intent().putExtra("orderId", "T13-ORDER"))
        // The detail arrives asynchronously; waiting for the id keeps the text checks from running
        // on an empty page.
        Screen.waitUntil { "T13-ORDER" in Screen.texts(a) }
        val shown = Screen.texts(a)
        listOf("账单详情", "李四", "13611110002", "¥27.28", "30-5").forEach { assertTrue("$it in $shown", shown.any { s -> it in s }) }
        // Filtering to queryOrderDetail and comparing with a one-item list fails on a second fetch
        // as well as on a wrong orderId parameter.
        assertEquals(listOf("GET /api/order/queryOrderDetail {orderId=T13-ORDER}"), OrderScreens.requestsSince(before).filter { it.contains("queryOrderDetail") })
    }

    /** J15: the all-orders list holds orders of every status, page by page. */
    @Test
    fun allOrdersListHoldsEveryStatus() {
        val a = OrderScreens.open(WaimaiOrderListActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { rv.adapter!!.itemCount >= 10 }
        val srl = a.findViewById<SmartRefreshLayout>(R.id.srl)
        // Keeps triggering load-more while autoLoadMore reports that it started one, idling 1500
        // between, so every page is fetched before ids are compared.
        while (srl.autoLoadMore()) OrderScreens.idle(1500)
        val store = Screen.server.store()
        val ids = shownIds(rv)
        // As sets, the shown ids must be exactly the store's orders for shop 2001, in any order,
        // so a missing page or a foreign order fails.
        assertEquals(store.rows("orders") { it.get("shopId").asInt == 2001 }.map { it.get("orderId").asString }.toSet(), ids.toSet())
        // Looks each shown id up in the store and needs at least eight distinct statuses, so the
        // list is not filtered by status.
        assertTrue(ids.map { store.find("orders", "orderId", it).get("status").asInt }.toSet().size >= 8)
    }

    /**
     * A row's view exists only once it is bound, so each position is scrolled to and idled 50
     * before its view holder is read; returns the first row whose name_dayin_text equals name, or
     * null, leaving the list scrolled to the match.
     */
    private fun printerRow(rv: RecyclerView, name: String) = (0 until rv.adapter!!.itemCount).firstNotNullOfOrNull { i ->
        rv.scrollToPosition(i); OrderScreens.idle(50)
        rv.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.name_dayin_text)?.text?.toString() == name }
    }

    /** J40: server printers and paired Bluetooth printers are listed; connect, rename (emoji / over-long refused), delete, add. */
    @Test
    fun printersListConnectRenameDeleteAdd() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val dev: BluetoothDevice = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(dev).setName("GP-58蓝牙"); shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(dev)); shadowOf(adapter).setEnabled(true)
        // Clearing BluetoothUtil's shared socket and device keeps an earlier connection from
        // satisfying the connection wait below.
        BluetoothUtil.socket = null; BluetoothUtil.device = null
        OrderScreens.addRow("printers", JsonObject().apply { addProperty("id", 7901); addProperty("userId", 1001); addProperty("name", "T40吧台"); addProperty("model", "T40-M") })
        val store = Screen.server.store()
        val list = OrderScreens.open(DayinjiListActivity::class.java, Intent().putExtra("shopId", 2001))
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { printerRow(rv, "T40吧台") != null && printerRow(rv, "GP-58蓝牙") != null }
        assertTrue("T40-M" in Screen.texts(printerRow(rv, "T40吧台")) && "00:11:22:33:44:55" in Screen.texts(printerRow(rv, "GP-58蓝牙")))

        // On the Bluetooth row this view connects; the wait and the address check show the socket
        // went to the bonded device.
        tap(printerRow(rv, "GP-58蓝牙")!!.findViewById(R.id.chongmingming_text))
        Screen.waitUntil { BluetoothUtil.socket?.isConnected == true }
        assertEquals("00:11:22:33:44:55", BluetoothUtil.device!!.address)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains activities already started, so the next nextStartedActivity is the rename screen
        // from the tap below.
        while (app.nextStartedActivity != null) { }
        tap(printerRow(rv, "T40吧台")!!.findViewById(R.id.chongmingming_text))
        val renameIntent = app.nextStartedActivity
        // a stored name longer than the field takes opens cut to 16, caret at its end
        val long = OrderScreens.open(DayinjiNameActivity::class.java, Intent(renameIntent).putExtra("dayinjiName", "一二三四五六七八九十一二三四五六七八"))
        assertEquals(16, long.findViewById<EditText>(R.id.group_name_edit).selectionStart)
        val rename = OrderScreens.open(DayinjiNameActivity::class.java, renameIntent)
        val edit = rename.findViewById<EditText>(R.id.group_name_edit)
        assertEquals("T40吧台", edit.text.toString())
        // The emoji arrives as a surrogate pair and the field drops it, leaving only the two
        // characters before it.
        edit.setText("前台\uD83D\uDE00")
        assertEquals("前台", edit.text.toString())
        // Eighteen characters go in and sixteen remain.
        edit.setText("一二三四五六七八九十一二三四五六七八")
        assertEquals(16, edit.text.length)
        edit.setText("T40前台")
        tap(rename.findViewById(R.id.fabiao_text))
        // Saving must both close the editor and refresh the list under the new name; the store
        // check then shows the server row changed.
        Screen.waitUntil { rename.isFinishing && printerRow(rv, "T40前台") != null }
        assertEquals("T40前台", store.find("printers", "id", 7901).get("name").asString)

        tap(printerRow(rv, "T40前台")!!.findViewById(R.id.shanchu_text))
        answer(list, sure = true)
        Screen.waitUntil { store.find("printers", "id", 7901) == null && printerRow(rv, "T40前台") == null }

        tap(list.findViewById(R.id.fabiao_text))
        val add = OrderScreens.open(DayinjiDetailActivity::class.java, app.nextStartedActivity)
        // Counted after the add screen opens, so only the two save taps below are measured.
        val before = Screen.server.requests().size
        tap(add.findViewById(R.id.fabiao_text))
        assertTrue("打印机名称不能为空" in OrderScreens.toastText())
        add.findViewById<EditText>(R.id.name_edit).setText("T40后厨")
        add.findViewById<EditText>(R.id.model_edit).setText("XP-80")
        tap(add.findViewById(R.id.fabiao_text))
        Screen.waitUntil { add.isFinishing && printerRow(rv, "T40后厨") != null }
        // One addDayinji request in all: the refused empty-name tap sent none.
        assertEquals(1, OrderScreens.requestsSince(before).count { it.contains("addDayinji") })
        // Removes the printer added here straight from the store, so the test leaves no printer
        // row it created behind.
        store.find("printers", "name", "T40后厨")?.let { store.remove("printers", it) }
        assertNull(store.find("printers", "name", "T40后厨"))
    }
}
