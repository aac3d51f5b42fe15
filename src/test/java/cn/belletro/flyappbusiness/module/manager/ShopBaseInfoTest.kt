/*
 * Drives the shop base-info form through its text editors, image picker, time dialog, category
 * dialog and map, then checks both the form's texts and the shop row the server saves. Each edit
 * opens a child activity, rebuilt with follow from the started intent, or a dialog found through
 * ShadowDialog or the fragment manager; values come back when the child finishes or as an activity
 * result. Saving is asynchronous, so tests wait for the form to finish before reading the store.
 * Image tests first write picture files for the picker, then check that uploaded URLs are saved.
 */
package cn.belletro.flyappbusiness.module.manager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.util.setLatitude
import cn.belletro.baseframe.util.setLongitude
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.imagepick.MyImageGridActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.SelectTimeDialogFragment
import cn.belletro.flyappbusiness.module.manager.ShopFixture.app
import cn.belletro.flyappbusiness.module.manager.ShopFixture.server
import cn.belletro.flyappbusiness.module.manager.ShopFixture.tap
import cn.belletro.flyappbusiness.module.manager.ShopFixture.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShopBaseInfoTest {
    /**
     * Touching Screen.server while the test instance is built makes it initialize before any
     * login.
     */
    init { Screen.server }

    private fun <T : Activity> follow(cls: Class<T>): T = Robolectric.buildActivity(cls, ShopFixture.nextStarted(cls)).setup().get()

    /** Photos for the image picker stand-in. */
    private fun pictures(vararg names: String) {
        // Each file gets the bytes of the server's placeholder image and a last-modified time
        // growing with its index: the first name 1,000,000 ms, the second 2,000,000 ms, so later
        // names are newer.
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        names.forEachIndexed { i, n -> File(dir, n).apply { writeBytes(server.file("/files/placeholder.png")); setLastModified(1_000_000L * (i + 1)) } }
    }

    /** Taps [layout] on the form, picks [count] newest pictures in the picker stand-in, hands the result back. */
    private fun pick(form: Activity, layout: Int, count: Int) {
        tap(form.findViewById(layout))
        // The form starts the picker for a result; that request's intent builds the picker and is
        // handed back with the answer.
        val request = shadowOf(form).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MyImageGridActivity::class.java, request.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_view)
        repeat(count) { grid.getChildAt(it).performClick() }
        // If the grid clicks did not already end the picker, btn_ok does.
        if (!picker.isFinishing) picker.findViewById<View>(R.id.btn_ok).performClick()
        // Delivers the picker's result code and intent to the form as its activity result.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Opens an editor from the form, types [value] and taps 完成; returns the editor. */
    private fun <T : Activity> editText(form: Activity, layout: Int, cls: Class<T>, edit: Int, value: String): T {
        tap(form.findViewById(layout))
        val editor = follow(cls)
        editor.findViewById<EditText>(edit).setText(value)
        tap(editor.findViewById(R.id.fabiao_text))
        // The editor is returned so a caller can check it stayed open after refused input.
        return editor
    }

    private fun hours(form: FragmentActivity, endHour: String): String {
        tap(form.findViewById(R.id.yingyeshijian_layout))
        // The dialog fragment is added asynchronously under its class name as tag, so the lookup
        // waits before casting.
        Screen.waitUntil { form.supportFragmentManager.findFragmentByTag(SelectTimeDialogFragment::class.java.name) != null }
        val dialog = form.supportFragmentManager.findFragmentByTag(SelectTimeDialogFragment::class.java.name) as SelectTimeDialogFragment
        val end = dialog.mView.findViewById<TextView>(R.id.end_time_text)
        end.performClick()
        Screen.waitUntil { end.text == "22:00" }
        val wheel = dialog.mView.findViewById<RecyclerView>(R.id.recycler_view_hour)
        ShopFixture.row(wheel, "${endHour}时").performClick()
        Screen.waitUntil { end.text == "$endHour:00" }
        dialog.mView.findViewById<View>(R.id.complete_text).performClick()
        // The start stays at 09:00, so for endHour 21 this returns 09:00-21:00, the text the form
        // should show.
        return "09:00-$endHour:00"
    }

    /** J24: with location allowed, 详细地址 opens the map at the stored location; 完成 takes the place found there. */
    private fun mapPick(form: Activity, lat: Double, lng: Double, place: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.sharedPreferences().setLatitude(lat)
        app.sharedPreferences().setLongitude(lng)
        tap(form.findViewById(R.id.xiangxidizhi_layout))
        val map = follow(DianpuAddressSelectActivity::class.java)
        // The map reports the place it found through a toast; waiting for its name means 完成 has a
        // place to take.
        Screen.waitUntil { ShopFixture.toast() == place }
        tap(map.findViewById(R.id.fabiao_text_bg))
    }

    private fun category(form: Activity, index: Int) {
        tap(form.findViewById(R.id.dianpu_fenlei_layout))
        fun find(v: View, f: (View) -> Boolean): View? = if (f(v)) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), f) } }
        // the loading dialog of the category request may be the latest one first
        Screen.waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) { v -> v is NumberPicker } } != null }
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        (find(root) { it is NumberPicker } as NumberPicker).value = index
        find(root) { it is TextView && it.text == "确定" }!!.performClick()
    }

    /** J23: basic info shows the shop; name, description, phone, category and hours are edited; the server then holds them. */
    @Test
    fun editShopBasicInfoAndSave() {
        // login returns the user's shop ids; the first is the shop edited here.
        val shopId = ShopFixture.login()[0]
        val form = Robolectric.buildActivity(DianpuBaseInfoActivity::class.java,
            Intent(app, DianpuBaseInfoActivity::class.java).putExtra("shopId", shopId)).setup().get()
        Screen.waitUntil { text(form, R.id.dianpu_name_text) == "测试店$shopId" }
        assertEquals("广东省汕尾市陆丰市人民路88号", text(form, R.id.xiangxidizhi_text))

        // Fourteen characters are typed; the form and the store keep the first twelve.
        editText(form, R.id.dianpu_name_layout, DianpuNameActivity::class.java, R.id.dianpu_name_edit, "一二三四五六七八九十甲乙丙丁")
        editText(form, R.id.dianpu_miaoshu_layout, DianpuMiaoshuActivity::class.java, R.id.dianpu_miaoshu_edit, "新装修，欢迎光临")
        val phone = editText(form, R.id.lianxidianhua_layout, DianpuPhoneActivity::class.java, R.id.phone_edit, "12345")
        // A five-digit phone is refused with a toast and the editor stays open; the valid number
        // then closes it.
        assertEquals("请输入正确的联系电话", ShopFixture.toast())
        assertFalse(phone.isFinishing)
        phone.findViewById<EditText>(R.id.phone_edit).setText("13912345678")
        tap(phone.findViewById(R.id.fabiao_text))
        assertTrue(phone.isFinishing)
        category(form, 1)
        val time = hours(form, "21")
        mapPick(form, 22.8338, 115.8402, "碣石汽车站")
        // The map place replaces the detail address with its full province, city and street text.
        assertEquals("广东省汕尾市陆丰市碣石镇金碣路66号", text(form, R.id.xiangxidizhi_text))
        assertEquals(listOf("一二三四五六七八九十甲乙", "新装修，欢迎光临", "13912345678", "奶茶饮品", time),
            listOf(R.id.dianpu_name_text, R.id.dianpu_miaoshu_text, R.id.lianxidianhua_text, R.id.dianpu_fenlei_text, R.id.yingyeshijian_text).map { text(form, it) })

        tap(form.findViewById(R.id.fabiao_text))
        // Saving finishes the form only after the server call, so the store read below sees the
        // save.
        Screen.waitUntil { form.isFinishing }
        val shop = ShopFixture.shop(shopId)
        assertEquals(listOf("一二三四五六七八九十甲乙", "新装修，欢迎光临", "13912345678", "2", "奶茶饮品", "09:00", "21:00", "http://www.shop.example/files/img/tshop${shopId}_logo.png"),
            listOf("name", "description", "phone", "categoryId", "categoryName", "startTime", "endTime", "logo").map { shop[it].asString })
        // shopEnvironment holds two comma-separated entries after the save.
        assertEquals(2, shop["shopEnvironment"].asString.split(",").size)
        // The full address is split: province and city go to their own fields and the rest to
        // address.
        assertEquals(listOf("广东省", "汕尾市", "陆丰市碣石镇金碣路66号", "22.8338"), listOf("province", "city", "address", "lat").map { shop[it].asString })
    }

    /** J23: logo and a third photo from the picker are uploaded on save; the server holds their URLs, not local paths. */
    @Test
    fun savedImagesAreUploaded() {
        val shopId = ShopFixture.login()[0]
        // logo.png gets the later timestamp, so it is the newer of the two files.
        pictures("env3.png", "logo.png")
        val form = Robolectric.buildActivity(DianpuBaseInfoActivity::class.java,
            Intent(app, DianpuBaseInfoActivity::class.java).putExtra("shopId", shopId)).setup().get()
        Screen.waitUntil { text(form, R.id.dianpu_name_text) == "测试店$shopId" }
        pick(form, R.id.dianpu_logo_layout, 1)
        pick(form, R.id.dianpu_environment_text, 1)
        // The environment list now holds three items, the picked photo added to the shop's
        // existing ones.
        assertEquals(3, form.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        val before = server.requests().size
        tap(form.findViewById(R.id.fabiao_text))
        // 30 is passed as the wait limit; the save performs two uploads before the form finishes.
        Screen.waitUntil(30) { form.isFinishing }
        // Uploads are the PUT calls under /imageFamily/ made after the save tap; their paths are
        // kept to match against the stored URLs.
        val uploads = server.requests().drop(before).filter { it.startsWith("PUT /imageFamily/") }.map { it.substringAfter("PUT ") }
        assertEquals(2, uploads.size)
        val shop = ShopFixture.shop(shopId)
        // The first upload is the logo and the second the third environment photo; the stored
        // values must end with those paths.
        assertTrue(shop["logo"].asString.endsWith(uploads[0]))
        assertTrue(shop["shopEnvironment"].asString.split(",")[2].endsWith(uploads[1]))
    }

    /** J23/J24: a new shop (id 0) from the store list, address picked on the map, is created and listed. */
    @Test
    fun createShopFromStoreList() {
        ShopFixture.login()
        pictures("newlogo.png")
        val list = Robolectric.buildActivity(DianpuListActivity::class.java, Intent(app, DianpuListActivity::class.java)).setup().get()
        tap(list.findViewById(R.id.fabiao_text))
        val form = follow(DianpuBaseInfoActivity::class.java)
        tap(form.findViewById(R.id.fabiao_text))
        assertEquals("请填写门店名称", ShopFixture.toast())

        editText(form, R.id.dianpu_name_layout, DianpuNameActivity::class.java, R.id.dianpu_name_edit, "新开小店")
        editText(form, R.id.dianpu_miaoshu_layout, DianpuMiaoshuActivity::class.java, R.id.dianpu_miaoshu_edit, "刚开张")
        editText(form, R.id.lianxidianhua_layout, DianpuPhoneActivity::class.java, R.id.phone_edit, "13712345678")
        pick(form, R.id.dianpu_logo_layout, 1)
        hours(form, "20")
        tap(form.findViewById(R.id.fabiao_text))
        // With name, description, phone, logo and hours set but no address, saving is still
        // refused.
        assertEquals("请填写详细地址", ShopFixture.toast())

        mapPick(form, 22.8296, 115.8348, "碣石镇人民政府")
        assertEquals("广东省汕尾市陆丰市碣石镇人民路1号", text(form, R.id.xiangxidizhi_text))

        tap(form.findViewById(R.id.fabiao_text))
        Screen.waitUntil(30) { form.isFinishing }
        // Reads the new row under the store's lock and deep-copies it, so the assertions work on a
        // snapshot rather than the live JsonObject.
        val created = synchronized(server.store()) { server.store().find("shops", "name", "新开小店").deepCopy() }
        assertEquals(listOf("广东省", "汕尾市", "陆丰市碣石镇人民路1号", "09:00", "20:00"),
            listOf("province", "city", "address", "startTime", "endTime").map { created[it].asString })
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The list shows the new shop only after it reloads, so this waits rather than checking at
        // once.
        Screen.waitUntil { Screen.texts(rows).contains("新开小店") }
    }
}
