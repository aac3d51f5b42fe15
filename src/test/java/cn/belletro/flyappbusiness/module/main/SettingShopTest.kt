/*
 * Robolectric tests of the settings tab and the shop screens it opens. ShopFixture logs in with
 * one or more shops. settingsTab builds a new MainActivity on every call, so a second call acts as
 * a reload that must fetch its state again. Taps go through ShopFixture.tap, and results are
 * checked both on the buttons' selected state and in the shop rows of Screen.server's store.
 */
package cn.belletro.flyappbusiness.module.main

import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.manager.DianpuBaseInfoActivity
import cn.belletro.flyappbusiness.module.manager.DianpuJiedanSettingActivity
import cn.belletro.flyappbusiness.module.manager.DianpuListActivity
import cn.belletro.flyappbusiness.module.manager.ShopFixture
import cn.belletro.flyappbusiness.module.manager.ShopFixture.app
import cn.belletro.flyappbusiness.module.manager.ShopFixture.server
import cn.belletro.flyappbusiness.module.manager.ShopFixture.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingShopTest {
    init { Screen.server }

    /**
     * Each call builds a new MainActivity, and first throws if no SettingFragment was added.
     */
    private fun settingsTab(): SettingFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().first()
    }

    private fun SettingFragment.button(id: Int) = mView.findViewById<ImageButton>(id)

    /** J17: the tab shows the shop; open/close and auto-accept reach the server and a reload shows the new state. */
    @Test
    fun settingsTabShowsShopAndTogglesReachServer() {
        // The first id that ShopFixture.login returns is the shop the tab shows.
        val shopId = ShopFixture.login()[0]
        var tab = settingsTab()
        // Shop data loads asynchronously, and the name "测试店" followed by the id shows that it has
        // arrived.
        Screen.waitUntil { tab.mView.findViewById<TextView>(R.id.shop_name_text).text == "测试店$shopId" }
        // The logo request for this shop must also reach the server.
        ShopFixture.waitRequest("GET /files/img/tshop${shopId}_logo.png")
        // Starting state: yingye_xiuxi_img_btn is selected and zidongjiedan_img is not.
        assertTrue(tab.button(R.id.yingye_xiuxi_img_btn).isSelected)
        assertFalse(tab.button(R.id.zidongjiedan_img).isSelected)

        tap(tab.button(R.id.yingye_xiuxi_img_btn))
        Screen.waitUntil { !tab.button(R.id.yingye_xiuxi_img_btn).isSelected }
        tap(tab.button(R.id.zidongjiedan_img))
        Screen.waitUntil { tab.button(R.id.zidongjiedan_img).isSelected }
        // After the taps, the store holds status 0 and isAutoReceive 1, matching the new button
        // states.
        assertEquals(0, ShopFixture.shop(shopId)["status"].asInt)
        assertEquals(1, ShopFixture.shop(shopId)["isAutoReceive"].asInt)

        // A fresh tab must show the changed states loaded from the server, not kept from the old
        // screen.
        tab = settingsTab()
        ShopFixture.waitRequest("shopId=$shopId")
        Screen.waitUntil { tab.mView.findViewById<TextView>(R.id.shop_name_text).text == "测试店$shopId" }
        assertFalse(tab.button(R.id.yingye_xiuxi_img_btn).isSelected)
        assertTrue(tab.button(R.id.zidongjiedan_img).isSelected)
    }

    /** A shop under review cannot open: the server's refusal is shown and the button stays off. */
    @Test
    fun shopUnderReviewStaysClosed() {
        val shopId = ShopFixture.login()[0]
        // Setting status 0 and isAuthentication 0 in the store before the tab loads.
        ShopFixture.edit(shopId) { addProperty("status", 0); addProperty("isAuthentication", 0) }
        val tab = settingsTab()
        Screen.waitUntil { tab.mView.findViewById<TextView>(R.id.shop_name_text).text == "测试店$shopId" }
        tap(tab.button(R.id.yingye_xiuxi_img_btn))
        // The app still sends updateShopStatus with status=1, and the refusal comes back from the
        // server.
        ShopFixture.waitRequest("updateShopStatus {shopId=$shopId, status=1}")
        Screen.waitUntil { ShopFixture.toast().contains("店铺正在审核中") }
        // The button stays off after the refusal, and the store's status stays 0.
        assertFalse(tab.button(R.id.yingye_xiuxi_img_btn).isSelected)
        assertEquals(0, ShopFixture.shop(shopId)["status"].asInt)
    }

    /** J18: switch store lists the shops; choosing another makes it current everywhere; 添加 opens an empty shop form. */
    @Test
    fun switchStoreMakesAnotherShopCurrent() {
        // Two shops are created, and the first one is current at the start.
        val (first, second) = ShopFixture.login(2)
        val tab = settingsTab()
        Screen.waitUntil { tab.mView.findViewById<TextView>(R.id.shop_name_text).text == "测试店$first" }
        tap(tab.mView.findViewById(R.id.qiehuanmendian))
        // The list screen is built from the intent that the tap recorded.
        val list = Robolectric.buildActivity(DianpuListActivity::class.java, ShopFixture.nextStarted(DianpuListActivity::class.java)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { Screen.texts(rows).containsAll(listOf("测试店$first", "测试店$second")) }
        assertTrue(ShopFixture.row(rows, "测试店$first").findViewById<ImageButton>(R.id.select_tip_img).isSelected)

        // fabiao_text opens DianpuBaseInfoActivity with shopId 0, and the -1 default tells a
        // missing extra apart from 0.
        tap(list.findViewById(R.id.fabiao_text))
        assertEquals(0, ShopFixture.nextStarted(DianpuBaseInfoActivity::class.java).getIntExtra("shopId", -1))

        // Selecting the second shop finishes the list and must update both the local shopId and
        // the user's defaultShopId on the server.
        tap(ShopFixture.row(rows, "测试店$second").findViewById(R.id.select_tip_img))
        Screen.waitUntil { list.isFinishing }
        assertEquals(second, app.sharedPreferences().getShopId())
        // The user is found through the token saved under "setToken" and the store's token map,
        // read while holding the store lock.
        synchronized(server.store()) { assertEquals(second, server.store().find("users", "userId", server.store().tokens[app.sharedPreferences().getString("setToken", "")]!!)["defaultShopId"].asInt) }
        // The tab built before the switch updates itself to show the second shop.
        Screen.waitUntil { tab.mView.findViewById<TextView>(R.id.shop_name_text).text == "测试店$second" }
    }

    /** J19: order-taking settings: auto-accept starts on, both switches flip on tap. */
    @Test
    fun orderTakingSettingsToggle() {
        ShopFixture.login()
        val tab = settingsTab()
        tap(tab.mView.findViewById(R.id.jiedan_setting))
        val screen = Robolectric.buildActivity(DianpuJiedanSettingActivity::class.java,
            ShopFixture.nextStarted(DianpuJiedanSettingActivity::class.java)).setup().get()
        val auto = screen.findViewById<ImageButton>(R.id.zidongjiedan_img)
        val riders = screen.findViewById<ImageButton>(R.id.qishouqingdan_img)
        assertTrue(auto.isSelected)
        assertFalse(riders.isSelected)
        // These are plain performClick calls with no throttle reset: both flips are expected to
        // land even though they come at once, and only the buttons' selected state is checked.
        auto.performClick(); riders.performClick()
        assertFalse(auto.isSelected)
        assertTrue(riders.isSelected)
    }
}
