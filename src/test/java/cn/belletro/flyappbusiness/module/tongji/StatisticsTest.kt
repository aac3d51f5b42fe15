/*
 * Robolectric tests that check the statistics screen against the local test server. Each test logs
 * in as merchant 2001 and opens StatisticsMainActivity with a screen "type" (0 for the totals
 * screen, 1 for the goods ranking). It finds a tab's fragment by its own "type" argument (the tab
 * index 0 to 4) and asks the server for the same range through ask(). It then waits until the
 * tab's RecyclerView shows matching rows. Dates come from daysAgo() on the test's clock, so screen
 * and server must agree on the calendar day.
 */
package cn.belletro.flyappbusiness.module.tongji

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.manager.ManagerUi
import com.google.gson.JsonParser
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
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Picks values on the latest picker dialog's wheels (in order) and confirms; shared with the business statistics test. */
fun pick(vararg values: Int) {
    // Only the most recent dialog is searched, so the click that opens the picker must come right
    // before this call.
    val root = ShadowDialog.getLatestDialog().window!!.decorView
    val wheels = ArrayList<NumberPicker>(); var ok: View? = null
    // Depth-first walk: visible NumberPickers are collected in view-tree order, and the last
    // TextView reading 确定 becomes the confirm button.
    fun walk(v: View) {
        // Returning here keeps the walk out of the picker's own inner views, and hidden wheels are
        // left out, so the indexes in values count only visible wheels.
        if (v is NumberPicker) { if (v.visibility == View.VISIBLE) wheels.add(v); return }
        if (v is TextView && v.text == "确定") ok = v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    // values[i] goes to the i-th visible wheel, so callers pass year, month, day in that order.
    // More values than wheels throws IndexOutOfBoundsException. Setting value in code does not
    // fire the picker's change listener, so the dialog must read the wheels when 确定 is clicked.
    values.forEachIndexed { i, value -> wheels[i].value = value }
    // Throws NullPointerException if no 确定 text was found.
    ok!!.performClick()
}

/** What the stand-in server answers to [path] for the seed merchant (to compare with the screen). */
fun ask(path: String): com.google.gson.JsonElement {
    // NO_PROXY keeps the request on the loopback server even when JVM proxy properties are set.
    val c = URL("http://127.0.0.1:${Screen.server.port()}/api/$path").openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
    c.setRequestProperty("token_sj", "seed-token-1001")
    // A non-2xx answer makes inputStream throw, and an answer without "data" gives null here.
    return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.get("data")
}

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * Touching Screen.server runs its initializer before any test, since ask() reads its port.
     */
    init { Screen.server }

    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * n = 0 gives today, n = 1 yesterday, n = 7 the day a week back, all as yyyy-MM-dd.
     */
    private fun daysAgo(n: Int) = day.format(Calendar.getInstance().apply { add(Calendar.DATE, -n) }.time)
    /**
     * Formats 1234.5 as "1234.50", matching the two decimals shown on screen.
     */
    private val money = DecimalFormat("0.00")

    private fun open(type: Int, title: String): StatisticsMainActivity {
        // Login comes before setup(), which runs the create-to-resume lifecycle, so those
        // callbacks already see merchant 2001.
        ManagerUi.login(2001)
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(StatisticsMainActivity::class.java, Intent(app, StatisticsMainActivity::class.java)
            .putExtra("title", title).putExtra("type", type)).setup().get()
    }

    private fun tab(act: StatisticsMainActivity, i: Int): View =
        act.supportFragmentManager.fragments.first { it.arguments?.getInt("type") == i }.requireView()

    private fun totals(act: StatisticsMainActivity, i: Int, start: String, end: String) {
        val v = tab(act, i)
        // Fetched before waiting, so the screen is compared with the server's own numbers for the
        // same range.
        val data = ask("stat/getShopTongji?shopId=2001&startDate=$start&endDate=$end").asJsonObject
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits both for the logged request with exactly these parameters and for the last row to
        // appear, so older results from another range are not checked by mistake.
        Screen.waitUntil { ManagerUi.requests("getShopTongji {shopId=2001, startDate=$start, endDate=$end}").isNotEmpty() && ManagerUi.shows(rv, "无效订单量") }
        // endsWith allows text before the amount, e.g. 88.5 must show as "…88.50".
        assertTrue(Screen.texts(ManagerUi.row(rv, "营业总额")).any { it.endsWith(money.format(data.get("actualPaymentSum").asDouble)) })
        assertTrue(Screen.texts(ManagerUi.row(rv, "总收入")).any { it.endsWith(money.format(data.get("saleIncome").asDouble)) })
        assertTrue(Screen.texts(ManagerUi.row(rv, "有效订单量")).contains(data.get("vitalCountsum").asString))
        assertTrue(Screen.texts(ManagerUi.row(rv, "无效订单量")).contains(data.get("invitalCountsum").asString))
    }

    /** J35: the five date-range tabs show the merchant totals the server computes for their range; the custom picker changes it. */
    @Test
    fun merchantTotalsPerRange() {
        val act = open(0, "商户统计")
        // Tab ranges: 0 is today, 1 yesterday, 2 seven days back to yesterday, 3 thirty days back
        // to yesterday, 4 (custom) two days back to yesterday.
        totals(act, 0, daysAgo(0), daysAgo(0))
        totals(act, 1, daysAgo(1), daysAgo(1))
        totals(act, 2, daysAgo(7), daysAgo(1))
        totals(act, 3, daysAgo(30), daysAgo(1))
        totals(act, 4, daysAgo(2), daysAgo(1))
        // Guards against a seed with no valid orders, where every comparison above would pass on
        // zeros.
        assertTrue(ask("stat/getShopTongji?shopId=2001&startDate=${daysAgo(30)}&endDate=${daysAgo(1)}").asJsonObject.get("vitalCountsum").asInt > 0)

        val custom = tab(act, 4)
        assertEquals(View.VISIBLE, custom.findViewById<View>(R.id.select_date).visibility)
        custom.findViewById<View>(R.id.tv_date_start).performClick()
        val c = Calendar.getInstance().apply { add(Calendar.DATE, -20) }
        // Calendar.MONTH is zero-based, so +1 gives the month the wheel shows.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        assertEquals(daysAgo(20), custom.findViewById<TextView>(R.id.tv_date_start).text.toString())
        // Only the start changes. The end stays yesterday, so the custom tab must request the new
        // range.
        totals(act, 4, daysAgo(20), daysAgo(1))
    }

    /** J35: the goods ranking per range, sorted by the server; paging stops at the last page. */
    @Test
    fun goodsRankingPagesToTheEnd() {
        val act = open(1, "商品统计")
        // Tab 3 is the thirty-day range, matching query below.
        val v = tab(act, 3)
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)
        val query = "stat/getShopOrders?shopId=2001&startDate=${daysAgo(30)}&endDate=${daysAgo(1)}&pageNum="
        val first = ask(query + 1).asJsonArray
        assertTrue(first.size() > 0)
        val top = first[0].asJsonObject
        // The first-ranked goods row is prefixed "0001.", so this waits for the server's top item
        // to be drawn first.
        Screen.waitUntil { ManagerUi.shows(rv, "0001." + top.get("oname").asString) }
        assertTrue(Screen.texts(ManagerUi.row(rv, "0001.")).containsAll(listOf(top.get("ordernum").asString)))
        val srl = v.findViewById<SmartRefreshLayout>(R.id.srl)
        var page = 1
        // Each load that starts bumps page, then waits for a getShopOrders request ending
        // "pageNum=<p>}". The closing brace keeps pageNum=1 from matching pageNum=10. The loop
        // then waits for the refresh state to settle before trying again.
        while (srl.autoLoadMore()) { page++; val p = page; Screen.waitUntil { ManagerUi.requests("pageNum=$p}").any { it.contains("getShopOrders") } }; Screen.waitUntil { srl.state == com.scwang.smart.refresh.layout.constant.RefreshState.None } }
        // A page shorter than 10 rows is taken as the last one the list loaded.
        assertTrue(ask(query + page).asJsonArray.size() < 10)
        // Once the last page is in, no further load may start.
        assertFalse(srl.autoLoadMore())
    }
}
