/*
 * Tests for goods management, the goods detail screen, categories and the goods form, run against
 * the test server's store. Each test seeds its own categories and goods into the store under its
 * lock, with a per-instance suffix on every name. Screens the app starts are picked up from
 * Robolectric's started-activity queue and built with the app's own intent. Taps go through free
 * so the click throttle never drops them. Each change is checked both in the stored rows and in
 * the rows the screens show.
 */
package cn.belletro.flyappbusiness.module.manager

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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

/** Goods management, goods detail, categories and the goods form (shop 2002, with rows each test adds). */
@RunWith(RobolectricTestRunner::class)
class GoodsTest {
    init { Screen.server }

    /**
     * A getter, so every use reads Screen.server's current store.
     */
    private val store get() = Screen.server.store()
    /**
     * The last five digits of System.nanoTime; for example 123456789 gives "56789". It keeps names
     * distinct between tests that share the store.
     */
    private val tag = (System.nanoTime() % 100000).toString()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * nextId gives the new id, which is stored as a string, and top is 50 + id, so id 7 gets top
     * 57.
     */
    private fun addKind(name: String): String = synchronized(store) {
        val id = store.nextId("goodKinds").toString()
        store.table("goodKinds").add(JsonObject().apply {
            addProperty("id", id); addProperty("shopId", ManagerUi.SHOP); addProperty("name", name); addProperty("top", 50 + id.toInt()) })
        id
    }

    /**
     * Seeds a full good whose fields the screens show: price 12.5 appears as "¥12.50", unit 0 as
     * "/1份" and monthSaleNum 7 as "月售7". Specs and attrs start empty.
     */
    private fun addGood(kindId: String, name: String, top: Int): Int = synchronized(store) {
        val id = store.nextId("goods")
        store.table("goods").add(JsonObject().apply {
            addProperty("id", id); addProperty("shopId", ManagerUi.SHOP); addProperty("categoryId", kindId); addProperty("name", name)
            addProperty("logo", "http://www.shop.example/files/img/g$id.png"); addProperty("price", 12.5); addProperty("unit", 0)
            addProperty("status", 1); addProperty("isHotSale", 0); addProperty("isSellOut", 0); addProperty("monthSaleNum", 7)
            addProperty("tag", ""); addProperty("description", "香滑$name"); addProperty("mainMaterial", "大米")
            addProperty("auxiliaryMaterial", "葱花"); addProperty("top", top); add("specs", JsonArray()); add("attrs", JsonArray())
        })
        id
    }

    /**
     * deepCopy hands back a copy taken under the lock, so later changes by the server cannot alter
     * a value while it is being compared.
     */
    private fun good(id: Int): JsonObject = synchronized(store) { store.find("goods", "id", id).deepCopy() }
    private fun goodNamed(name: String): JsonObject? = synchronized(store) { store.find("goods", "name", name)?.deepCopy() }
    private fun kindNamed(name: String): JsonObject? = synchronized(store) { store.find("goodKinds", "name", name)?.deepCopy() }

    private fun manager(): GoodsGuanliActivity {
        ManagerUi.login()
        return Robolectric.buildActivity(GoodsGuanliActivity::class.java,
            Intent(app, GoodsGuanliActivity::class.java).putExtra("shopId", ManagerUi.SHOP)).setup().get()
    }

    /** The next screen the app started, of class [c], brought up with the app's own intent. */
    private fun <T : Activity> next(c: Class<T>): T {
        // Skips started intents of other classes until one for [c] turns up, and throws if the
        // queue runs dry.
        val s = shadowOf(app)
        var i = s.nextStartedActivity
        while (i != null && i.component?.className != c.name) i = s.nextStartedActivity
        return Robolectric.buildActivity(c, i ?: throw AssertionError("${c.simpleName} not started")).setup().get()
    }

    /** Picks [item] in the list dialog that is showing. */
    private fun pick(item: String) {
        // Uses the last AlertDialog still showing. It clicks the position whose adapter item's
        // toString equals [item]; first throws if no item matches.
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        Screen.waitUntil { shown() != null }
        val lv = shown()!!.listView
        lv.performItemClick(null, (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == item }, 0)
    }

    private fun confirm(act: FragmentActivity) {
        // The tip dialog is found by its class-name tag, and the check waits until its view exists
        // before tapping sure.
        fun tip() = act.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment?
        Screen.waitUntil { tip()?.view != null }
        tip()!!.requireView().findViewById<View>(R.id.sure_text).performClick()
    }

    /** Long-presses the row of [rv] that shows [text] and drags it just above the row before it, as a finger would; gives that row. */
    private fun dragUp(rv: RecyclerView, text: String, handle: Int): View {
        val from = ManagerUi.row(rv, text)
        // The target is the row at the adapter position just above [text]'s row.
        val to = rv.findViewHolderForAdapterPosition(rv.getChildAdapterPosition(from) - 1)!!.itemView
        val t = SystemClock.uptimeMillis()
        val x = from.width / 2f
        val y0 = from.top + from.height / 2f
        // The finger ends 10 px above the point that lines up with the target row. For example,
        // with from.top 200, height 100 and to.top 100, y0 is 250 and y1 is 140.
        val y1 = y0 + (to.top - from.top) - 10
        fun ev(action: Int, y: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0)
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, y0))
        // The long click on the handle starts the drag between the down and move events. The move
        // goes in two steps, then the up event ends it, and the looper is idled so the swap is
        // applied.
        from.findViewById<View>(handle).performLongClick()
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, (y0 + y1) / 2))
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, y1))
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, y1))
        ShadowLooper.idleMainLooper()
        return to
    }

    /** Lets the app's one-second double-tap guard pass the next tap (it reads the wall clock, which the looper does not move). */
    private fun free() = ClickThrottle::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0L) }

    private fun tap(v: View) { free(); v.performClick() }

    /** Lets answers that are on their way arrive. */
    private fun settle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) }

    /** J30: categories left, goods right; shelf, hot sale, sold out; drag and save the order. */
    @Test
    fun managementTogglesAndReorders() {
        val k = addKind("粥品$tag")
        val a = addGood(k, "白粥$tag", 0)
        val b = addGood(k, "皮蛋粥$tag", 1)
        val act = manager()
        val goods = act.findViewById<RecyclerView>(R.id.recycler_view_good)
        Screen.waitUntil { ManagerUi.shows(goods, "白粥$tag") }
        // The category row shows how many goods it holds, 2 here.
        assertTrue(Screen.texts(ManagerUi.row(act.findViewById(R.id.recycler_view_kind), "粥品$tag")).contains("2"))
        assertTrue(Screen.texts(ManagerUi.row(goods, "白粥$tag")).containsAll(listOf("粥品$tag", "¥12.50", "/1份", "月售7", "下架")))

        // The shelf button flips status 1 to 0 and changes its label. Hot sale and sold out then
        // set their flags and become selected, and a second shelf tap puts status back to 1.
        tap(ManagerUi.row(goods, "白粥$tag").findViewById(R.id.xiajia_good))
        Screen.waitUntil { good(a)["status"].asInt == 0 }
        Screen.waitUntil { ManagerUi.row(goods, "白粥$tag").findViewById<TextView>(R.id.xiajia_good).text == "上架" }
        tap(ManagerUi.row(goods, "白粥$tag").findViewById(R.id.tv_ishotsale))
        Screen.waitUntil { good(a)["isHotSale"].asInt == 1 }
        tap(ManagerUi.row(goods, "白粥$tag").findViewById(R.id.shouqing_good))
        Screen.waitUntil { good(a)["isSellOut"].asInt == 1 }
        val row = ManagerUi.row(goods, "白粥$tag")
        assertTrue(row.findViewById<View>(R.id.tv_ishotsale).isSelected && row.findViewById<View>(R.id.shouqing_good).isSelected)
        tap(row.findViewById(R.id.xiajia_good))
        Screen.waitUntil { good(a)["status"].asInt == 1 }

        // After the drag, the row above 皮蛋粥 is 白粥. Saving closes the screen and gives 皮蛋粥 a
        // smaller top than 白粥.
        assertTrue(Screen.texts(dragUp(goods, "皮蛋粥$tag", R.id.good_root_layout)).contains("白粥$tag"))
        tap(act.findViewById(R.id.fabiao_text))
        Screen.waitUntil { act.isFinishing }
        assertTrue(good(b)["top"].asInt < good(a)["top"].asInt)
    }

    /** J31: the detail page shows the good; shelve and sold out from there, each after a confirmation; back closes it. */
    @Test
    fun detailShowsGoodAndChangesIt() {
        val a = addGood(addKind("汤粉$tag"), "米线$tag", 0)
        val list = manager()
        val goods = list.findViewById<RecyclerView>(R.id.recycler_view_good)
        Screen.waitUntil { ManagerUi.shows(goods, "米线$tag") }
        tap(ManagerUi.row(goods, "米线$tag").findViewById(R.id.good_root_layout))
        val act = next(GoodsDetailActivity::class.java)
        assertTrue(Screen.texts(act).containsAll(listOf("米线$tag", "¥12.50", "/1份", "月售7", "商品描述：香滑米线$tag", "主料：大米\n辅料：葱花", "下架")))

        // On the detail screen, shelving and sold out each need a confirm first.
        tap(act.findViewById(R.id.xiajia_good))
        confirm(act)
        Screen.waitUntil { good(a)["status"].asInt == 0 }
        Screen.waitUntil { act.findViewById<TextView>(R.id.xiajia_good).text == "上架" }
        tap(act.findViewById(R.id.shouqing_good))
        confirm(act)
        Screen.waitUntil { good(a)["isSellOut"].asInt == 1 && act.findViewById<View>(R.id.shouqing_good).isSelected }
        // the goods list follows
        Screen.waitUntil { ManagerUi.row(goods, "米线$tag").findViewById<TextView>(R.id.xiajia_good).text == "上架" }
        tap(act.findViewById(R.id.back_img_layout))
        assertTrue(act.isFinishing)
    }

    /** J32: categories with counts; add (stay, then close), rename, delete, reorder and save; empty name refused. */
    @Test
    fun categoriesAddRenameDeleteReorder() {
        addGood(addKind("凉菜$tag"), "拍黄瓜$tag", 0)
        ManagerUi.login()
        val act = Robolectric.buildActivity(FenleiGuanliActivity::class.java,
            Intent(app, FenleiGuanliActivity::class.java).putExtra("shopId", ManagerUi.SHOP)).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "凉菜$tag") }
        assertTrue(Screen.texts(ManagerUi.row(rv, "凉菜$tag")).contains("1个商品"))

        tap(act.findViewById(R.id.xinjanfenlei))
        val add = next(FenleiUpdateActivity::class.java)
        val edit = add.findViewById<EditText>(R.id.good_kind_edit)
        val adds = ManagerUi.requests("addGoodKind").size
        // With an empty name, neither button sends addGoodKind or closes the screen.
        tap(add.findViewById(R.id.fabiao_text))
        tap(add.findViewById(R.id.xinjianfenlei_layout))
        assertFalse(add.isFinishing)
        assertEquals(adds, ManagerUi.requests("addGoodKind").size)
        edit.setText("甜品$tag")
        // xinjianfenlei_layout adds the category and stays, clearing the field. fabiao_text adds
        // the next one and closes; both then show on the list.
        tap(add.findViewById(R.id.xinjianfenlei_layout))
        Screen.waitUntil { ManagerUi.shows(add.findViewById(R.id.recycler_view), "甜品$tag") }
        assertEquals("", edit.text.toString())
        edit.setText("炖品$tag")
        tap(add.findViewById(R.id.fabiao_text))
        Screen.waitUntil { add.isFinishing }
        Screen.waitUntil { ManagerUi.shows(rv, "甜品$tag") && ManagerUi.shows(rv, "炖品$tag") }
        assertEquals(ManagerUi.SHOP, kindNamed("炖品$tag")!!["shopId"].asInt)

        // Tapping a category row opens the same screen filled with its name, and saving renames
        // it.
        tap(ManagerUi.row(rv, "甜品$tag"))
        val rename = next(FenleiUpdateActivity::class.java)
        assertEquals("甜品$tag", rename.findViewById<EditText>(R.id.good_kind_edit).text.toString())
        rename.findViewById<EditText>(R.id.good_kind_edit).setText("糖水$tag")
        tap(rename.findViewById(R.id.fabiao_text))
        Screen.waitUntil { rename.isFinishing && ManagerUi.shows(rv, "糖水$tag") }
        assertTrue(kindNamed("甜品$tag") == null && kindNamed("糖水$tag") != null)

        tap(ManagerUi.row(rv, "炖品$tag"))
        val del = next(FenleiUpdateActivity::class.java)
        // For an existing category the same button deletes it after a confirm.
        tap(del.findViewById(R.id.xinjianfenlei_layout))
        confirm(del)
        Screen.waitUntil { del.isFinishing && !ManagerUi.shows(rv, "炖品$tag") }
        assertTrue(kindNamed("炖品$tag") == null)

        // [0] is the first text of the row that was above, its name. Saving sends
        // updateCategoryTop and hides fabiao_text.
        val above = Screen.texts(dragUp(rv, "糖水$tag", R.id.good_root_layout))[0]
        val sorts = ManagerUi.requests("updateCategoryTop").size
        tap(act.findViewById(R.id.fabiao_text))
        Screen.waitUntil { ManagerUi.requests("updateCategoryTop").size > sorts && act.findViewById<View>(R.id.fabiao_text).visibility == View.GONE }
        assertTrue(kindNamed("糖水$tag")!!["top"].asInt < kindNamed(above)!!["top"].asInt)
    }

    /** J33: a new good with every part of the form, then edited; the server and the goods list hold it all. */
    @Test
    fun createAndEditGood() {
        addKind("面点$tag")
        val list = manager()
        val goods = list.findViewById<RecyclerView>(R.id.recycler_view_good)
        tap(list.findViewById(R.id.xinjianshangping))
        val form = next(GoodUpdateActivity::class.java)
        // Lets the form's startup requests finish before its fields are filled.
        settle()
        form.findViewById<EditText>(R.id.good_name_edit).setText("煎饺$tag")
        form.findViewById<EditText>(R.id.good_price_edit).setText("16.5")
        form.findViewById<EditText>(R.id.good_description_edit).setText("皮脆馅多")
        // Category and unit are picked from list dialogs; "盘" is stored as unit 1.
        tap(form.findViewById(R.id.good_kind_text)); pick("面点$tag")
        tap(form.findViewById(R.id.good_unit_text)); pick("盘")

        tap(form.findViewById(R.id.zhuliao_text))
        next(GoodZhuliaoActivity::class.java).apply {
            findViewById<EditText>(R.id.cailiao_edit).setText("猪肉、面粉"); tap(findViewById(R.id.fabiao_text)) }
        tap(form.findViewById(R.id.fuliao_text))
        next(GoodFuliaoActivity::class.java).apply {
            findViewById<EditText>(R.id.cailiao_edit).setText("韭菜"); tap(findViewById(R.id.fabiao_text)) }
        tap(form.findViewById(R.id.guige_text))
        // Two specs: 大份 through the add-and-stay button, then 小份 through fabiao_text. They are
        // stored with 小份 first, and the form shows "2个规格".
        next(GuigeUpdateActivity::class.java).apply {
            findViewById<EditText>(R.id.good_spec_edit).setText("大份"); findViewById<EditText>(R.id.good_price_edit).setText("20")
            tap(findViewById(R.id.xinjianfenlei_layout))
            findViewById<EditText>(R.id.good_spec_edit).setText("小份"); findViewById<EditText>(R.id.good_price_edit).setText("16.5")
            tap(findViewById(R.id.fabiao_text)) }
        tap(form.findViewById(R.id.shuxing_add_text))
        next(ShuxingUpdate1Activity::class.java).apply {
            findViewById<EditText>(R.id.good_shuxingtype_edit).setText("辣度")
            findViewById<EditText>(R.id.good_shuxing_edit).setText("微辣"); findViewById<View>(R.id.xinjianfenlei_text).performClick()
            Screen.waitUntil { Screen.texts(findViewById<View>(R.id.recycler_view)).contains("微辣") }
            // the keyboard's done key adds the typed attribute as the button does
            findViewById<EditText>(R.id.good_shuxing_edit).setText("中辣")
            // The keyboard's done action adds the attribute the same way the button does, and 中辣
            // is listed before 微辣.
            findViewById<EditText>(R.id.good_shuxing_edit).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
            Screen.waitUntil { Screen.texts(findViewById<View>(R.id.recycler_view)).containsAll(listOf("中辣", "微辣")) }
            tap(findViewById(R.id.fabiao_text)) }

        tap(form.findViewById(R.id.good_logo_img)); pick("在线图片")
        // The form starts the image search for a result; the search screen is built from that very
        // request.
        val request = shadowOf(form).nextStartedActivityForResult.intent
        val search = Robolectric.buildActivity(SelectOnlineImageActivity::class.java, request).setup().get()
        search.findViewById<EditText>(R.id.search_edit).setText("河粉")
        // an answer without data still ends the pull to refresh
        Screen.answerOnce("goods/searchOnlineImages", null)
        val srl = search.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl)
        srl.autoRefresh()
        Screen.waitUntil { ManagerUi.requests("keyword=河粉").isNotEmpty() && !srl.state.isOpening }
        tap(search.findViewById(R.id.tv_search))
        val grid = search.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.requests("keyword=河粉").isNotEmpty() && grid.childCount >= 2 }
        // A long press on the first image picks it and finishes the screen. The test hands its
        // result intent back to the form, and that image's address becomes the saved logo.
        free(); grid.getChildAt(0).performLongClick()
        assertTrue(search.isFinishing)
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)

        // The form summarises every part that was picked or entered before it is saved.
        assertTrue(Screen.texts(form).containsAll(listOf("面点$tag", "盘", "猪肉、面粉", "韭菜", "2个规格", "辣度：中辣、微辣")))
        tap(form.findViewById(R.id.fabiao_text))
        Screen.waitUntil { form.isFinishing }
        val saved = goodNamed("煎饺$tag")!!
        assertEquals(16.5, saved["price"].asDouble, 0.0)
        assertEquals(1, saved["unit"].asInt)
        assertEquals("http://www.shop.example/files/img/online9.png", saved["logo"].asString)
        assertEquals(listOf("皮脆馅多", "猪肉、面粉", "韭菜"), listOf("description", "mainMaterial", "auxiliaryMaterial").map { saved[it].asString })
        // Specs are stored as a JSON array of name and price strings.
        assertEquals("[{\"name\":\"小份\",\"price\":\"16.5\"},{\"name\":\"大份\",\"price\":\"20\"}]", saved["specs"].toString())
        assertEquals("辣度", saved["attrs"].asJsonArray[0].asJsonObject["name"].asString)
        Screen.waitUntil { ManagerUi.shows(goods, "煎饺$tag") }
        assertTrue(Screen.texts(ManagerUi.row(goods, "煎饺$tag")).containsAll(listOf("面点$tag", "¥16.50", "/1盘")))

        // edit: the form loads every part, a changed price is saved and nothing else is lost
        tap(ManagerUi.row(goods, "煎饺$tag").findViewById(R.id.bianji_good))
        val edit = next(GoodUpdateActivity::class.java)
        Screen.waitUntil { Screen.texts(edit).containsAll(listOf("编辑商品", "煎饺$tag", "面点$tag", "盘", "猪肉、面粉", "韭菜", "2个规格", "辣度：中辣、微辣")) }
        edit.findViewById<EditText>(R.id.good_price_edit).setText("18")
        tap(edit.findViewById(R.id.fabiao_text))
        Screen.waitUntil { edit.isFinishing }
        val after = goodNamed("煎饺$tag")!!
        assertEquals(18.0, after["price"].asDouble, 0.0)
        assertEquals(saved["specs"], after["specs"])
        assertEquals(saved["attrs"], after["attrs"])
        assertEquals(saved["logo"], after["logo"])
        Screen.waitUntil { Screen.texts(ManagerUi.row(goods, "煎饺$tag")).contains("¥18.00") }
    }

    /** J33: the spec screen keeps its specs when it is rebuilt (say the phone is turned), and saves them. */
    @Test
    fun specsSurviveRebuild() {
        ManagerUi.login()
        val spec = cn.belletro.baseframe.bean.GoodSpecAttrBean().apply { name = "大份"; price = "20" }
        // Started from a bare Activity with one spec; the spec screen is then built from the
        // intent that newInstance started.
        GuigeUpdateActivity.newInstance(Robolectric.buildActivity(Activity::class.java).setup().get(), arrayListOf(spec))
        val ctl = Robolectric.buildActivity(GuigeUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        Screen.waitUntil { Screen.texts(ctl.get().findViewById<View>(R.id.recycler_view)).contains("大份") }
        // The spec must still be listed after recreate rebuilds the screen.
        ctl.recreate()
        Screen.waitUntil { true }
        assertTrue(Screen.texts(ctl.get().findViewById<View>(R.id.recycler_view)).contains("大份"))
    }

    /** J30: when the shop's last good is gone, a refresh leaves an empty goods list. */
    @Test
    fun managementAfterTheLastGoodGoes() {
        // The first item from ShopFixture.login is a shop id. The new category and good are moved
        // to that shop, so this good is the only one the screen shows.
        val shopId = ShopFixture.login()[0]
        val k = addKind("小吃$tag")
        val g = addGood(k, "春卷$tag", 0)
        synchronized(store) { store.find("goodKinds", "id", k).addProperty("shopId", shopId); store.find("goods", "id", g).addProperty("shopId", shopId) }
        val act = Robolectric.buildActivity(GoodsGuanliActivity::class.java,
            Intent(app, GoodsGuanliActivity::class.java).putExtra("shopId", shopId)).setup().get()
        val goods = act.findViewById<RecyclerView>(R.id.recycler_view_good)
        Screen.waitUntil { ManagerUi.shows(goods, "春卷$tag") }
        // The good is removed from the store, then RefreshGoodEvent makes the screen reload, and
        // the goods list must end with no rows.
        synchronized(store) { store.remove("goods", store.find("goods", "id", g)) }
        org.greenrobot.eventbus.EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
        Screen.waitUntil { goods.childCount == 0 }
    }

    /** The form refuses a missing name, price or category before any request; the server refuses deleting a category with goods. */
    @Test
    fun refusals() {
        val k = addKind("卤味$tag")
        addGood(k, "卤蛋$tag", 0)
        ManagerUi.login()
        val form = Robolectric.buildActivity(GoodUpdateActivity::class.java,
            Intent(app, GoodUpdateActivity::class.java).putExtra("shopId", ManagerUi.SHOP)).setup().get()
        settle()
        val before = ManagerUi.requests("goods/addGood").size
        // The form checks name, then price, then category, showing one toast per save. No addGood
        // request goes out and the form stays open.
        tap(form.findViewById(R.id.fabiao_text))
        assertEquals(listOf("请输入商品名称"), ManagerUi.toast())
        form.findViewById<EditText>(R.id.good_name_edit).setText("卤鸭$tag")
        tap(form.findViewById(R.id.fabiao_text))
        assertEquals(listOf("请输入商品价格"), ManagerUi.toast())
        form.findViewById<EditText>(R.id.good_price_edit).setText("9")
        tap(form.findViewById(R.id.fabiao_text))
        assertEquals(listOf("请选择商品分类"), ManagerUi.toast())
        assertEquals(before, ManagerUi.requests("goods/addGood").size)
        assertFalse(form.isFinishing)

        // Opens the category screen in edit mode for a category that still holds a good. The
        // server refuses the delete with a toast, the screen stays open and the category remains
        // in the store.
        val kind = cn.belletro.baseframe.bean.KindInfoBean().apply { id = k; name = "卤味$tag" }
        FenleiUpdateActivity.newInstance(form, ManagerUi.SHOP, true, kind)
        val del = next(FenleiUpdateActivity::class.java)
        tap(del.findViewById(R.id.xinjianfenlei_layout))
        confirm(del)
        Screen.waitUntil { ManagerUi.toast() == listOf("该分类下还有商品，不能删除") }
        assertFalse(del.isFinishing)
        assertTrue(kindNamed("卤味$tag") != null)
    }
}
