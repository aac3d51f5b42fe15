/*
 * Checks the entry list on MainActivity's operations tab. The test logs in by writing a token,
 * phone and shop id to shared preferences and saving a user id, then builds MainActivity. The
 * list's TextView children must carry exactly the expected titles in order, and clicking each must
 * start the activity mapped to it. Entries that pass a shop id must pass the one that was logged
 * in.
 */
package cn.belletro.flyappbusiness.module.main

import android.widget.LinearLayout
import android.widget.TextView
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.setPhone
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setToken
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.manager.*
import cn.belletro.flyappbusiness.module.tongji.StatisticsMainActivity
import cn.belletro.flyappbusiness.util.LoginUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YunyingTest {
    /**
     * Reading Screen.server makes sure the test server exists before any screen sends a request.
     */
    init { Screen.server }

    /** J21: every row of the operations tab opens its management screen (with the current shop where it takes one). */
    @Test
    fun everyEntryOpensItsScreen() {
        val p = RuntimeEnvironment.getApplication().sharedPreferences()
        p.setToken("seed-token-1001"); p.setPhone("13800000000"); p.setShopId(2001)
        LoginUtil.saveUserId("1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // linkedMapOf keeps insertion order, so its keys can be compared with the rows in screen
        // order. Two titles map to StatisticsMainActivity.
        val expected = linkedMapOf(
            "店铺管理" to DianpuGuanliActivity::class.java, "商品管理" to GoodsGuanliActivity::class.java,
            "全部订单" to WaimaiOrderListActivity::class.java, "评价管理" to CommentListActivity::class.java,
            "活动管理" to DianpuHuodongActivity::class.java, "店铺推广" to DianpuTuiguangActivity::class.java,
            "平台公告" to GonggaoListActivity::class.java, "商户统计" to StatisticsMainActivity::class.java,
            "商品统计" to StatisticsMainActivity::class.java, "营业统计" to TongjiListActivity::class.java,
            "统计详情" to TongjiDetailActivity::class.java, "资产管理" to ZichanGuanliActivity::class.java,
            "提现账户" to TixianZhanghuListActivity::class.java, "打印机管理" to DayinjiListActivity::class.java)
        Screen.waitUntil { main.findViewById<LinearLayout>(R.id.yunying_list) != null }
        val list = main.findViewById<LinearLayout>(R.id.yunying_list)
        assertEquals(expected.keys.toList(), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        val app = shadowOf(main)
        // Drains activities that were started earlier, so each later read returns the one started
        // by that click.
        while (app.nextStartedActivity != null) Unit
        for (i in 0 until list.childCount) {
            // Without this reset, the click throttle would drop a second click within a second,
            // and nextStartedActivity would be null.
            cn.belletro.flyappbusiness.module.manager.ManagerUi.pause()
            list.getChildAt(i).performClick()
            val intent = app.nextStartedActivity
            val title = (list.getChildAt(i) as TextView).text.toString()
            assertEquals(title, expected[title]!!.name, intent.component!!.className)
            // Checked only when the intent carries shopId; 2001 is the id written at login.
            if (intent.hasExtra("shopId")) assertEquals(title, 2001, intent.getIntExtra("shopId", 0))
            // The two statistics entries open the same activity and are told apart only by the
            // title extra, which must equal the row's text.
            if (expected[title] == StatisticsMainActivity::class.java) assertEquals(title, intent.getStringExtra("title"))
        }
    }
}
