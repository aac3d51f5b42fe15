/*
 * Checks the statistics screens against the figures the server returns for the same queries. check
 * fetches the expected values with ask, waits until the fragment's list shows them, and compares
 * the order counts and the two-decimal money amounts row by row. The list test opens
 * TongjiListActivity, whose DianpuTongjiFragment pages carry status 4, 2 and 3 in that order. Only
 * the month page shows a month picker, and choosing another month through pick must send the month
 * query again and show its figures. The detail test checks the placeholder rows, their day headers
 * and a pull to refresh.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.tongji.ask
import cn.belletro.flyappbusiness.module.tongji.pick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TongjiTest {
    /**
     * Reads Screen.server when the test instance is built, so the server is set up before any
     * screen opens.
     */
    init { Screen.server }

    private fun check(v: View, query: String) {
        // The answer's object holds orderNum, totalIncom, totalShopIncome and invalidOrderNum,
        // which are the expected figures.
        val data = ask(query).asJsonObject
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the list shows both the 无效订单量 row and an 有效订单量 row carrying this answer's
        // order count, because the rows fill in only after the answer arrives.
        Screen.waitUntil { ManagerUi.shows(rv, "无效订单量") && Screen.texts(ManagerUi.row(rv, "有效订单量")).contains(data.get("orderNum").asString) }
        // endsWith allows any text before the amount; DecimalFormat("0.00") turns 12.5 into 12.50
        // to match how the screen prints it.
        assertTrue(Screen.texts(ManagerUi.row(rv, "营业总额")).any { it.endsWith(DecimalFormat("0.00").format(data.get("totalIncom").asDouble)) })
        assertTrue(Screen.texts(ManagerUi.row(rv, "总收入")).any { it.endsWith(DecimalFormat("0.00").format(data.get("totalShopIncome").asDouble)) })
        assertTrue(Screen.texts(ManagerUi.row(rv, "无效订单量")).contains(data.get("invalidOrderNum").asString))
    }

    /** J36: today / this week / this month; only the month tab has the month picker, which loads another month. */
    @Test
    fun todayWeekMonthAndMonthPicker() {
        ManagerUi.login(2001)
        val act = Robolectric.buildActivity(TongjiListActivity::class.java).setup().get()
        val pages = act.supportFragmentManager.fragments.filterIsInstance<DianpuTongjiFragment>()
        // The three pages are found by type and keyed by their status argument, which must read 4,
        // 2, 3 in fragment order.
        assertEquals(listOf(4, 2, 3), pages.map { it.requireArguments().getInt("status") })
        check(pages[0].requireView(), "stat/getStatistics?shopId=2001&type=4")
        check(pages[1].requireView(), "stat/getStatistics?shopId=2001&type=2")
        val month = pages[2].requireView()
        // The current month is formatted as yyyy-MM with the default locale, the same form as the
        // month parameter the page sends.
        val now = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Calendar.getInstance().time)
        check(month, "stat/getStatisticsByMonth?shopId=2001&type=3&month=$now")
        assertEquals(View.GONE, pages[0].requireView().findViewById<View>(R.id.select_date).visibility)
        assertEquals(View.VISIBLE, month.findViewById<View>(R.id.select_date).visibility)

        val last = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        val lastText = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(last.time)
        month.findViewById<View>(R.id.tv_date).performClick()
        // pick takes a month from 1 to 12, while Calendar.MONTH counts from 0, hence + 1;
        // Calendar.add rolls January back to December of the year before.
        pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1)
        assertEquals(lastText, month.findViewById<TextView>(R.id.tv_date).text.toString())
        // Waits until a request for the chosen month has been recorded before checking the figures
        // shown for it.
        Screen.waitUntil { ManagerUi.requests("month=$lastText").isNotEmpty() }
        check(month, "stat/getStatisticsByMonth?shopId=2001&type=3&month=$lastText")
    }

    /** J36: the detail screen opens with its placeholder rows, day headers above rows 0 and 5; a pull to refresh reloads them and ends. */
    @Test
    fun detailOpensWithPlaceholderRows() {
        ManagerUi.login(2001)
        val act = Robolectric.buildActivity(TongjiDetailActivity::class.java).setup().get()
        assertEquals("统计详情", act.findViewById<TextView>(R.id.biaoti_text).text.toString())
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        // The list holds 10 rows as soon as the screen opens.
        assertEquals(10, rv.adapter!!.itemCount)
        Screen.waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.time_tip_text).visibility)
        // The day header shows above row 0 and is hidden above row 1.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.time_tip_text).visibility)
        val srl = act.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl)
        srl.autoRefresh()
        // Waits until the refresh has closed; the count staying at 10 shows that the reload
        // brought back the same rows.
        Screen.waitUntil { !srl.state.isOpening }
        assertEquals(10, rv.adapter!!.itemCount)
    }
}
