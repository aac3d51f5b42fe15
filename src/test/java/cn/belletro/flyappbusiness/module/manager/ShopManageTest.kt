/*
 * Robolectric tests of the shop management screens: customer service with its QR image, the
 * management menu, the shop notice, announcements, promotions, the packaging fee and the promotion
 * purchase page. Each test logs in a fresh merchant through ShopFixture, then opens a screen with
 * an optional shopId extra and presses views with throttle-free taps. It then waits on the
 * server's request log or on the screen, and checks both the UI and the store rows. follow builds
 * whatever activity the previous tap queued, so it must come straight after that tap. The refresh
 * layout's private fields are read by reflection to see whether load-more is on and to trigger it.
 */
package cn.belletro.flyappbusiness.module.manager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.ContentUris
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.util.PermissionUtil
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.dialog.HuodongSelectDialogFragment
import cn.belletro.flyappbusiness.module.manager.ShopFixture.app
import cn.belletro.flyappbusiness.module.manager.ShopFixture.server
import cn.belletro.flyappbusiness.module.manager.ShopFixture.tap
import cn.belletro.flyappbusiness.module.manager.ShopFixture.text
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopManageTest {
    /**
     * Reads Screen.server when each test instance is built, so whatever that access sets up is in
     * place before the first screen opens.
     */
    init { Screen.server }

    /**
     * setup() takes the activity through create, start and resume; the shopId extra is put on the
     * intent only when one is given.
     */
    private fun <T : Activity> open(cls: Class<T>, shopId: Int? = null): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { shopId?.let { putExtra("shopId", it) } }).setup().get()

    /**
     * Builds the activity from the intent the previous action queued for cls; it fails when no
     * such intent was started.
     */
    private fun <T : Activity> follow(cls: Class<T>): T = Robolectric.buildActivity(cls, ShopFixture.nextStarted(cls)).setup().get()

    /**
     * The lookup is on the com.scwang.smart class, so get(srl) only works because the given layout
     * is an instance of that class.
     */
    private fun field(srl: SmartRefreshLayout, name: String) =
        com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(srl)
    /**
     * True while load-more is enabled; the announcements test watches it go off to tell that the
     * last page has arrived.
     */
    private fun loadMoreOn(srl: SmartRefreshLayout) = field(srl, "mEnableLoadMore") as Boolean
    /** What pulling the list up does: the load-more listener runs. */
    private fun pullUp(srl: SmartRefreshLayout) =
        (field(srl, "mLoadMoreListener") as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener).onLoadMore(srl)

    /** J20: customer service shows the server's QR image; with storage permission 保存 writes it to the gallery. */
    @Test
    fun customerServiceShowsAndSavesQrImage() {
        ShopFixture.login()
        // Granting the permission before the screen opens lets 保存 save straight away, without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val kefu = open(OnlineKefuActivity::class.java)
        // The QR image is downloaded from the server; the next wait holds until the ImageView has
        // a drawable to save.
        ShopFixture.waitRequest("GET /files/kefu_qr.png")
        Screen.waitUntil { kefu.findViewById<ImageView>(R.id.erweima_img).drawable != null }

        tap(kefu.findViewById(R.id.baocun))
        Screen.waitUntil { ShopFixture.toast() == "图片已保存到相册" }
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val id = app.contentResolver.query(media, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!.use {
            // The last row of the gallery query must be the image just saved, with a display name
            // that starts with img_.
            assertTrue(it.moveToLast() && it.getString(1).startsWith("img_"))
            it.getLong(0)
        }
        val jpeg = app.contentResolver.openInputStream(ContentUris.withAppendedId(media, id))!!.use { it.readBytes() }
        // A JPEG starts with the bytes FF D8, so this checks that a real JPEG of more than 100
        // bytes was written.
        assertTrue(jpeg.size > 100 && jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
    }

    /** Without storage permission nothing is saved; the screen says where to grant it. */
    @Test
    fun customerServiceRefusedPermission() {
        ShopFixture.login()
        val kefu = open(OnlineKefuActivity::class.java)
        // Waits for both the getHideInfo request and the loaded image, so the tap reaches a fully
        // loaded screen.
        Screen.waitUntil { server.requests().any { it.startsWith("GET /api/app/getHideInfo") } && kefu.findViewById<ImageView>(R.id.erweima_img).drawable != null }
        tap(kefu.findViewById(R.id.baocun))
        // With no permission granted, the tap makes PermissionUtil add its fragment under the tag
        // PermissionUtil; the test answers in the system's place with a denial.
        val asker = (kefu as FragmentActivity).supportFragmentManager.findFragmentByTag("PermissionUtil") as PermissionUtil.PermissionFragment
        asker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！", ShopFixture.toast())
        // No insert reached the content resolver, so nothing was written to the gallery.
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
    }

    /** J22: the management menu opens basic info, business licence and notice for the current shop. */
    @Test
    fun managementMenuOpensCurrentShopScreens() {
        val shopId = ShopFixture.login()[0]
        // With isAuthentication set to 0 on the shop, the licence screen is expected to show the
        // under-review line checked at the end.
        ShopFixture.edit(shopId) { addProperty("isAuthentication", 0) }
        val menu = open(DianpuGuanliActivity::class.java)
        tap(menu.findViewById(R.id.jibenxinxi))
        // Basic info and notice are only checked as started intents carrying this shopId; the
        // licence screen is built with follow so that its content can be checked.
        assertEquals(shopId, ShopFixture.nextStarted(DianpuBaseInfoActivity::class.java).getIntExtra("shopId", 0))
        tap(menu.findViewById(R.id.shanghugonggao))
        assertEquals(shopId, ShopFixture.nextStarted(DianpuGonggaoActivity::class.java).getIntExtra("shopId", 0))
        tap(menu.findViewById(R.id.yingyezizhi))
        val licence = follow(DianpuYyzzActivity::class.java)
        // The licence screen shows the shop's name, which login set to 测试店 followed by the id.
        Screen.waitUntil { Screen.texts(licence).contains("测试店$shopId") }
        assertTrue(Screen.texts(licence).contains("营业资质审核中，请耐心等待"))
    }

    /** J25: the notice screen shows the shop's notice and saves the edited one. */
    @Test
    fun shopNoticeSaved() {
        val shopId = ShopFixture.login()[0]
        val notice = open(DianpuGonggaoActivity::class.java, shopId)
        val edit = notice.findViewById<EditText>(R.id.content_text)
        // This is the notice of seed shop 2001, which login copied into the new shop.
        Screen.waitUntil { edit.text.toString() == "本店营业时间 9:00-22:00，满30元起送。" }
        edit.setText("今日新品八折")
        tap(notice.findViewById(R.id.fabiao_text))
        // Publishing finishes the screen; only after that is the store expected to hold the new
        // notice.
        Screen.waitUntil { notice.isFinishing }
        assertEquals("今日新品八折", ShopFixture.shop(shopId)["notice"].asString)
        edit.setText("x".repeat(250))
        // 250 characters were typed and 200 kept, so the field caps input at 200 characters.
        assertEquals(200, edit.text.length)
    }

    /** J26: announcements page by 10; the last page stops paging and shows the footer; a row opens its detail. */
    @Test
    fun announcementsPageAndOpen() {
        ShopFixture.login()
        val list = open(GonggaoListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        val srl = list.findViewById<SmartRefreshLayout>(R.id.srl)
        Screen.waitUntil { Screen.texts(rows).contains("春节期间配送安排通知") }
        // The first page holds exactly 10 rows and load-more stays on, because more pages follow.
        assertEquals(10, rows.adapter!!.itemCount)
        assertTrue(loadMoreOn(srl))
        pullUp(srl)
        // pullUp runs the load-more listener, which asks for page 2.
        ShopFixture.waitRequest("getGonggaoList {pageNum=2}")
        Screen.waitUntil { !loadMoreOn(srl) }
        // Page 2 is the last: load-more goes off and at least two more rows were appended, so the
        // count reaches at least 12.
        assertTrue(rows.adapter!!.itemCount >= 12)

        tap(ShopFixture.row(rows, "春节期间配送安排通知"))
        val detail = follow(GonggaoDetailActivity::class.java)
        assertTrue(Screen.texts(detail).any { it.contains("各位商家：请留意相关安排") })

        // a page that comes without its list empties the list
        Screen.answerOnce("notice/getGonggaoList", mapOf("isLastPage" to true, "list" to null))
        // The refresh asks for page 1 again and gets the one-time answer with isLastPage true and
        // a null list; the screen must then show 暂无数据 and drop the old rows.
        srl.autoRefresh()
        Screen.waitUntil { Screen.texts(list).contains("暂无数据") }
        assertFalse(Screen.texts(rows).contains("春节期间配送安排通知"))
    }

    /** J27: promotions: list by type, create a full-reduction one through the type sheet, delete it. */
    @Test
    fun promotionsCreateAndDelete() {
        val shopId = ShopFixture.login()[0]
        val screen = open(DianpuHuodongActivity::class.java, shopId)
        // Waits for this shop's promotion list before opening the type sheet.
        ShopFixture.waitRequest("getHuodongList {shopId=$shopId}")
        tap(screen.findViewById(R.id.huodong_create_tip_text))
        Screen.waitUntil { screen.supportFragmentManager.findFragmentByTag(HuodongSelectDialogFragment::class.java.name) != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag(HuodongSelectDialogFragment::class.java.name) as HuodongSelectDialogFragment
        // Choosing manjian in the sheet shows the full-reduction inputs on the screen itself.
        sheet.mView.findViewById<android.view.View>(R.id.manjian).performClick()
        assertTrue(screen.findViewById<android.view.View>(R.id.manjian_edit_layout).isShown)

        screen.findViewById<EditText>(R.id.man_edit).setText("30")
        tap(screen.findViewById(R.id.queren_text))
        // With only the threshold filled, confirming is refused with a toast before anything is
        // created.
        assertEquals("请输入减对应的金额", ShopFixture.toast())
        screen.findViewById<EditText>(R.id.jian_edit).setText("5")
        tap(screen.findViewById(R.id.queren_text))
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view_manjian)
        // Both amounts are shown with two decimals, so 30 and 5 appear as 满30.00减5.00.
        Screen.waitUntil { Screen.texts(rows).contains("满30.00减5.00") }
        val created = synchronized(server.store()) { server.store().rows("huodong") { it["shopId"].asInt == shopId } }
        // Exactly one promotion exists for the shop, with type 0, the type this choice creates.
        assertEquals(listOf(0), created.map { it["type"].asInt })

        tap(ShopFixture.row(rows, "满30.00减5.00").findViewById(R.id.huodong_delete_btn))
        // Deleting first asks through AppTipDialogFragment; only its confirm button removes the
        // row from the screen and from the store.
        Screen.waitUntil { screen.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        (screen.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment)
            .mView.findViewById<android.view.View>(R.id.sure_text).performClick()
        Screen.waitUntil { !Screen.texts(rows).contains("满30.00减5.00") }
        assertTrue(synchronized(server.store()) { server.store().rows("huodong") { it["shopId"].asInt == shopId } }.isEmpty())
    }

    /** J29: the packaging fee is saved; the server refuses a fee over 100 and the screen stays. */
    @Test
    fun packagingFeeSaved() {
        val shopId = ShopFixture.login()[0]
        // The packagePrice extra of 1.0 fills the field, which shows it as 1.0.
        val intent = Intent(app, DianpuPeisongfeiActivity::class.java).putExtra("shopId", shopId).putExtra("packagePrice", 1.0)
        val screen = Robolectric.buildActivity(DianpuPeisongfeiActivity::class.java, intent).setup().get()
        val edit = screen.findViewById<EditText>(R.id.baozhuangfei_edit)
        assertEquals("1.0", edit.text.toString())
        edit.setText(".")
        tap(screen.findViewById(R.id.fabiao_text))
        // A lone dot counts as no fee and is refused on the screen.
        assertEquals("请输入包装费", ShopFixture.toast())
        edit.setText("150")
        tap(screen.findViewById(R.id.fabiao_text))
        // 150 gets past the screen's checks and the server refuses it; its message is shown as a
        // toast and the screen stays open.
        Screen.waitUntil { ShopFixture.toast() == "包装费应在0到100元之间" }
        assertFalse(screen.isFinishing)
        edit.setText("2.5")
        tap(screen.findViewById(R.id.fabiao_text))
        Screen.waitUntil { screen.isFinishing }
        // An exact comparison (delta 0) is fine because 2.5 is exactly representable as a double.
        assertEquals(2.5, ShopFixture.shop(shopId)["packagePrice"].asDouble, 0.0)
    }

    /** J28: promotion page: one choice per group; 立即购买 opens customer service. */
    @Test
    fun promotionPageChoicesAndBuy() {
        ShopFixture.login()
        val screen = open(DianpuTuiguangActivity::class.java)
        val d7 = screen.findViewById<android.view.View>(R.id.goumai_7day)
        val d15 = screen.findViewById<android.view.View>(R.id.goumai_15day)
        // The 7-day option is selected when the screen opens; picking 15 days clears it, so each
        // group holds one choice.
        assertTrue(d7.isSelected && !d15.isSelected)
        d15.performClick()
        assertTrue(!d7.isSelected && d15.isSelected)
        screen.findViewById<android.view.View>(R.id.weixinzhifu_text).performClick()
        // Choosing WeChat pay clears the balance option in the same group.
        assertFalse(screen.findViewById<android.view.View>(R.id.yue_shengyu_text).isSelected)
        tap(screen.findViewById(R.id.lijigoumai))
        // Throws if tapping 立即购买 did not start the customer service screen.
        ShopFixture.nextStarted(OnlineKefuActivity::class.java)
        assertEquals("店铺推广", text(screen, R.id.biaoti_text))
    }
}
