/*
 * Exercises the shop address screens: two place-search activities, the map picker and the manual
 * address form, each launched through its newInstance helper from a bare host activity and then
 * built from the intent it started. Results leave these screens only as EventBus events, so a
 * Catcher registered before each test and unregistered after records every SearchAddressEvent and
 * ShopBaseInfoEvent, and the tests expect exactly one. Search results are read from the screens'
 * RecyclerView and from toasts.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.bean.SearchAddressEvent
import cn.belletro.baseframe.util.setCity
import cn.belletro.baseframe.util.setLatitude
import cn.belletro.baseframe.util.setLongitude
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.manager.ShopFixture.app
import cn.belletro.flyappbusiness.module.manager.ShopFixture.tap
import cn.belletro.flyappbusiness.module.manager.ShopFixture.text
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShopAddressTest {
    /**
     * Touching Screen.server while the test instance is built makes it initialize before setUp
     * logs in.
     */
    init { Screen.server }

    /** Catches what the screens post on EventBus. */
    class Catcher {
        val places = ArrayList<SearchAddressEvent>()
        val infos = ArrayList<DianpuBaseInfoActivity.ShopBaseInfoEvent>()
        @Subscribe fun on(e: SearchAddressEvent) { places.add(e) }
        @Subscribe fun on(e: DianpuBaseInfoActivity.ShopBaseInfoEvent) { infos.add(e) }
    }

    private val caught = Catcher()

    @Before fun setUp() {
        ShopFixture.login()
        app.sharedPreferences().setLatitude(22.8296)
        app.sharedPreferences().setLongitude(115.8348)
        EventBus.getDefault().register(caught)
    }

    /**
     * Unregistering stops this instance from catching events posted in later tests.
     */
    @After fun tearDown() = EventBus.getDefault().unregister(caught)

    /**
     * Builds and runs through setup the activity that the previous tap or newInstance started,
     * from the intent ShopFixture.nextStarted returns for cls.
     */
    private fun <T : android.app.Activity> follow(cls: Class<T>): T = Robolectric.buildActivity(cls, ShopFixture.nextStarted(cls)).setup().get()

    /** The calling screen (the newInstance helpers need an activity). */
    private fun host() = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun rows(a: android.app.Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    /** Types [word] in the search box and waits until the list shows [expect]. */
    private fun search(a: android.app.Activity, word: String, expect: String) {
        a.findViewById<EditText>(R.id.search_edit).setText(word)
        Screen.waitUntil { Screen.texts(a).contains(expect) }
    }

    private fun pickRow(a: android.app.Activity, name: String) =
        ShopFixture.row(rows(a), name).findViewById<View>(R.id.layout_address).performClick()

    /** Turns a picker wheel to [label] the way a finger does (the value-change listener runs). */
    private fun spin(w: NumberPicker, label: String) {
        val old = w.value
        w.value = w.displayedValues.indexOf(label)
        (NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }.get(w)
            as NumberPicker.OnValueChangeListener?)?.onValueChange(w, old, w.value)
    }

    /** J24: the map's search box opens the place search in the map's city; a keyword lists its places nearest first; a pick goes back on EventBus. */
    @Test
    fun placeSearchHandsBackThePickedPlace() {
        SearchAddress1Activity.newInstance(host(), "汕尾市", "请输入地址", "碣石镇")
        val s = follow(SearchAddress1Activity::class.java)
        Screen.waitUntil { Screen.texts(rows(s)).contains("碣石镇人民政府") }
        // The keyword passed to newInstance is searched at once, and its first row must be the
        // nearest match.
        assertEquals("碣石镇人民政府", Screen.texts(rows(s))[0])
        search(s, "汽车", "陆丰汽车客运站")
        // Dropping lines that contain 省 keeps only place names, and the two bus stations must come
        // in this order.
        assertEquals(listOf("碣石汽车站", "陆丰汽车客运站"), Screen.texts(rows(s)).filter { it.contains("汽车") && !it.contains("省") })
        search(s, "广州", "无匹配结果")
        // A keyword with no match empties the list rather than leaving the previous rows.
        assertEquals(0, rows(s).adapter!!.itemCount)
        search(s, "汽车站", "碣石汽车站")
        pickRow(s, "碣石汽车站")
        assertTrue(s.isFinishing)
        val e = caught.places.single()
        // The event carries the search city and the picked place's name and coordinates, compared
        // through their string form.
        assertEquals(listOf("汕尾市", "碣石汽车站", "22.8338", "115.8402"), listOf(e.addressCity, e.addressName, "${e.latitude}", "${e.longitude}"))
    }

    /** J24: before the map has found a place, 完成 does nothing and the search box searches with no city; an empty
     *  search text starts no search. */
    @Test
    fun mapBeforeAnyPlaceFound() {
        DianpuAddressSelectActivity.newInstance(host(), "", "", "", "", "", "", 22.8296, 115.8348)
        val map = follow(DianpuAddressSelectActivity::class.java)
        // Clearing the private mCenterPoint by reflection puts the map in its no-place-found state
        // before the tap.
        DianpuAddressSelectActivity::class.java.getDeclaredField("mCenterPoint").apply { isAccessible = true }.set(map, null) // no answer yet
        tap(map.findViewById(R.id.fabiao_text_bg))
        assertTrue(!map.isFinishing && caught.infos.isEmpty())
        map.findViewById<EditText>(R.id.search_edit).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val s = follow(SearchAddress1Activity::class.java)
        Screen.waitUntil { true }
        // This toast check shows the empty text started no search; the row count shows nothing was
        // listed.
        assertTrue(ShopFixture.toast() != "无匹配结果") // no search for the empty text
        assertEquals(0, rows(s).adapter!!.itemCount)
        search(s, "碣石汽车", "碣石汽车站")
    }

    /** J24: the manual form — a new city from the area picker clears the map area, which is then searched in that city; 完成 posts the address. */
    @Test
    fun manualAddressFormWithAreaPicker() {
        DianpuAddressActivity.newInstance(host(), "广东省汕尾市陆丰市", "碣石汽车站", "金碣路66号", "广东省", "汕尾市", "陆丰市", 22.8338, 115.8402)
        val f = follow(DianpuAddressActivity::class.java)
        assertEquals(listOf("广东省汕尾市陆丰市", "碣石汽车站", "金碣路66号"),
            listOf(R.id.area_text_address, R.id.map_quyu_text_address, R.id.xiangxidizhi_edit_address).map { text(f, it) })
        tap(f.findViewById(R.id.area_text_address))
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // Collects, depth-first, every view in the dialog tree that matches f, so the wheels come
        // back in layout order and are spun as province, city, district.
        fun find(v: View, f: (View) -> Boolean): List<View> = (if (f(v)) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), f) } } ?: emptyList())
        val wheels = find(root) { it is NumberPicker }.map { it as NumberPicker }
        spin(wheels[0], "广东省"); spin(wheels[1], "广州市"); spin(wheels[2], "天河区")
        (find(root) { it is TextView && it.text == "确定" }[0]).performClick()
        assertEquals("广东省广州市天河区", text(f, R.id.area_text_address))
        // Choosing a new city through 确定 clears the map area that belonged to the old one.
        assertEquals("", text(f, R.id.map_quyu_text_address))
        tap(f.findViewById(R.id.fabiao_text))
        // With the map area empty, saving is refused with this toast.
        assertEquals("请选择所在区域", ShopFixture.toast())

        tap(f.findViewById(R.id.map_quyu_text_address))
        val s = follow(SearchAddressActivity::class.java)
        search(s, "广州", "广州南站")
        // The search waits for 广州南站 so the results have loaded, then a different row, 广州塔, is
        // picked.
        pickRow(s, "广州塔")
        assertEquals("广州塔", text(f, R.id.map_quyu_text_address))
        f.findViewById<EditText>(R.id.xiangxidizhi_edit_address).setText("")
        tap(f.findViewById(R.id.fabiao_text))
        // An empty detail address is refused even once area and map area are set.
        assertEquals("请填写详细地址", ShopFixture.toast())
        f.findViewById<EditText>(R.id.xiangxidizhi_edit_address).setText("阅江西路222号")
        tap(f.findViewById(R.id.fabiao_text))
        assertTrue(f.isFinishing)
        val e = caught.infos.single()
        // One event carries all eight fields: the picker's area, the searched place, the typed
        // address and the place's coordinates.
        assertEquals(listOf("广东省广州市天河区", "广州塔", "阅江西路222号", "广东省", "广州市", "天河区", "23.1125", "113.3307"),
            listOf(e.mapArea, e.area, e.address, e.province, e.city, e.country, "${e.lat}", "${e.lng}"))
    }

    /** J24: the address search with no city searches the stored city; no match shows a toast and empties the list; a pick is posted. */
    @Test
    fun addressSearchUsesStoredCity() {
        // newInstance gets no city below, so the search must take this stored one.
        app.sharedPreferences().setCity("广州市")
        SearchAddressActivity.newInstance(host(), "")
        val s = follow(SearchAddressActivity::class.java)
        Screen.waitUntil { true }
        // An empty toast shows the empty search text sent no query.
        assertEquals("", ShopFixture.toast()) // no search for the empty text
        search(s, "站", "广州南站")
        // Of the rows ending in 站 only 广州南站 appears, so the keyword is searched within the stored
        // city.
        assertEquals(listOf("广州南站"), Screen.texts(rows(s)).filter { it.endsWith("站") })
        s.findViewById<EditText>(R.id.search_edit).setText("碣石")
        // 碣石 has no match in the stored city; the list empties and a toast reports it.
        Screen.waitUntil { rows(s).adapter!!.itemCount == 0 }
        assertEquals("无匹配结果", ShopFixture.toast())
        search(s, "广州南", "广州南站")
        pickRow(s, "广州南站")
        assertTrue(s.isFinishing)
        val e = caught.places.single()
        assertEquals(listOf("广州市", "广州南站", "22.9949", "113.2757"), listOf(e.addressCity, e.addressName, "${e.latitude}", "${e.longitude}"))
    }
}
