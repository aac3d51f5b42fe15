/*
 * Covers the util package under Robolectric: area options loaded from an asset, date helpers, RSA
 * signing, keep-alive services, map navigation intents, a Gson bean, link movement instances,
 * network monitor callbacks and HTML image spans. The activity act is built lazily, the first time
 * a test uses it, so tests that never touch it skip activity set-up. The tests share no state
 * beyond the Robolectric application, which is set up again for each test.
 */
package cn.belletro.baseframe.util

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.service.LocalService
import cn.belletro.baseframe.service.RemoteService
import cn.belletro.baseframe.service.TimeTickReceiver
import cn.belletro.baseframe.util.alipay.AlipaySigner
import cn.belletro.baseframe.util.alipay.Base64Helper
import cn.belletro.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.belletro.baseframe.widget.wheelview.listener.OnOptionsSelectListener
import cn.belletro.flyappbusiness.Screen
import com.baidu.mapapi.model.LatLng
import com.lzy.ninegrid.ImageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FrameUtilTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test instance for every test, so each test that uses act gets its own
     * activity.
     */
    private val act by lazy { Robolectric.buildActivity(FrameMainActivity::class.java).setup().get() }

    /** J43: OptionData loads the three-level area list from addr.json; the picker hands back the chosen province/city/district. */
    @Test
    fun areaPickerFromAsset() {
        val od = OptionData()
        // getAreaList fills three parallel lists: provinces, the cities of each province, and the
        // districts of each city.
        od.getAreaList(act)
        assertEquals("北京市", od.areaList1[0].name)
        for (i in od.areaList1.indices) {
            // Level two at index i must equal province i's children, and level three at i, j must
            // equal city j's children, so the lists mirror the tree.
            assertEquals(od.areaList1[i].child, od.areaList2[i])
            for (j in od.areaList2[i].indices) assertEquals(od.areaList2[i][j].child, od.areaList3[i][j])
        }
        // Picks the first province whose first city has at least two districts, so district index
        // 1 exists at [p][0][1]; indexOfFirst would give -1 if none did.
        val p = od.areaList1.indexOfFirst { it.child.size > 0 && it.child[0].child.size > 1 }
        var picked = ""
        // The picker opens at province p, city 0 and district 1, and the listener joins the three
        // chosen names.
        InputUtil.showOptionsPicker(act, p, 0, 1, od.areaList1, od.areaList2, od.areaList3,
            OnOptionsSelectListener { o1, o2, o3, _, _ -> picked = od.areaList1[o1].name + od.areaList2[o1][o2].name + od.areaList3[o1][o2][o3].name })
        // Pressing "确定" in the picker dialog confirms the current selection, which should be the
        // one it opened with.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertEquals(od.areaList1[p].name + od.areaList2[p][0].name + od.areaList3[p][0][1].name, picked)
        // loading again refills the option lists instead of adding copies
        od.getAreaList(act)
        assertEquals(listOf("男", "女"), od.mListSex)
        // The height list holds 101 entries, and the first of the max lists equals the min list.
        assertEquals(101, od.mListShengaoMin.size)
        assertEquals(od.mListShengaoMin, od.mListShengaoMax[0])
    }

    private fun clickText(root: View, text: String) {
        // A depth-first search that returns the first TextView whose text matches exactly; if
        // nothing matches, !! fails the test.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    /** DateUtils: relative labels, round trips and the refusals (bad text -> -1, future birthday -> 0). */
    @Test
    fun dateUtilsResults() {
        val now = System.currentTimeMillis()
        // 59 seconds ago still reads "刚刚", while exactly one hour reads "1小时前".
        assertEquals("刚刚", DateUtils.formatTimeAgo(now - 59_000))
        assertEquals("1小时前", DateUtils.formatTimeAgo(now - 3_600_000))
        // Three days plus a minute counts as "3天前"; at five days the label falls back to the plain
        // date from formatDate.
        assertEquals("3天前", DateUtils.formatTimeAgo(now - 3 * 86_400_000L - 60_000))
        assertEquals(DateUtils.formatDate(now - 5 * 86_400_000L), DateUtils.formatTimeAgo(now - 5 * 86_400_000L))
        assertEquals("今天", DateUtils.formatDayLabel(now))
        // A day last year is shown as year-06-03, while today is shown as "今天".
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, 5); set(Calendar.DAY_OF_MONTH, 3) }
        assertEquals("${lastYear.get(Calendar.YEAR)}-06-03", DateUtils.formatDayLabel(lastYear.timeInMillis))
        // Parsing and formatting the leap day 2024-02-29 13:45:10 gives back the same text, and
        // reformatToMinute drops the seconds.
        val t = DateUtils.parseDateTimeToMillis("2024-02-29 13:45:10")
        assertEquals("2024-02-29 13:45:10", DateUtils.formatDateTime(java.util.Date(t)))
        assertEquals("2024-02-29 13:45", DateUtils.reformatToMinute("2024-02-29 13:45:10"))
        // Text in another pattern makes parseDateTimeToMillis return -1.
        assertEquals(-1L, DateUtils.parseDateTimeToMillis("29.02.2024"))
        // Thirty years ago plus two days: that birthday has not come yet this year, so the age is
        // 29.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, 2) }
        assertEquals(29, DateUtils.getAge(birth.time))
        // a birthday after February counts by month and day, whether or not either year is a leap year
        val today = Calendar.getInstance()
        // Takes the nearest year in the last eight that is divisible by 4; eight consecutive years
        // always contain one. For example, 2025 gives 2024 and years = 1.
        val leap = (1..8).map { today.get(Calendar.YEAR) - it }.first { it % 4 == 0 }
        val years = today.get(Calendar.YEAR) - leap
        val onDay = (today.clone() as Calendar).apply { set(Calendar.YEAR, leap) }
        // This is only checked from March on, where the birthday's month and day come after
        // February.
        if (today.get(Calendar.MONTH) >= Calendar.MARCH) assertEquals(years, DateUtils.getAge(onDay.time))
        // A birthday three days in the future gives 0, not a negative age.
        assertEquals(0, DateUtils.getAge(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3) }.time))
        assertEquals("双鱼座", DateUtils.getZodiacSign(DateUtils.parseDate("2024-02-29")))
    }

    /** AlipaySigner: SHA1/SHA256 RSA signatures that the public key verifies; a bad key gives null. */
    @Test
    fun alipaySignatures() {
        // A new 1024-bit RSA pair is made each run, and its PKCS#8 private key bytes are
        // Base64-encoded into the form sign takes.
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val key = Base64Helper.encode(pair.private.encoded)
        val content = "app_id=2021&biz_content={\"total_amount\":\"9.90\"}"
        // verifies checks a Base64 signature against the same content bytes with the pair's public
        // key.
        fun verifies(alg: String, sig: String?) = Signature.getInstance(alg).run {
            initVerify(pair.public); update(content.toByteArray()); verify(Base64Helper.decode(sig))
        }
        assertTrue(verifies("SHA1WithRSA", AlipaySigner.sign(content, key)))
        // Passing true to signWithAlgorithm yields a SHA256WithRSA signature, while sign yields
        // SHA1WithRSA.
        assertTrue(verifies("SHA256WithRSA", AlipaySigner.signWithAlgorithm(content, key, true)))
        // A string that does not decode to a valid private key makes sign return null instead of
        // throwing.
        assertNull(AlipaySigner.sign(content, "bm90IGEga2V5"))
    }

    /** LocalService/RemoteService hold one TIME_TICK receiver while running; a tick restarts both; destroy lets go. */
    @Test
    fun keepAliveServicesHoldTimeTick() {
        // Counts only the registered receivers that are TimeTickReceiver instances listening for
        // ACTION_TIME_TICK.
        fun ticks() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is TimeTickReceiver && it.intentFilter.hasAction(Intent.ACTION_TIME_TICK) }
        // Starting LocalService twice still leaves one receiver for it, so the two services hold
        // exactly 2 between them.
        val local = Robolectric.buildService(LocalService::class.java).create().startCommand(0, 1).startCommand(0, 2)
        val remote = Robolectric.buildService(RemoteService::class.java).create().startCommand(0, 1)
        assertEquals(2, ticks())
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        ShadowLooper.idleMainLooper()
        // generateSequence pops started services until the queue gives null, collecting every
        // service the tick started.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(started.containsAll(listOf(LocalService::class.java.name, RemoteService::class.java.name)))
        // Destroying both services unregisters their receivers, so the count drops back to 0.
        local.destroy(); remote.destroy()
        assertEquals(0, ticks())
    }

    /** MapAppNavigator: Baidu route passes coordinates as given, Amap converts BD09 to GCJ-02; start 0.0 is left out. */
    @Test
    fun mapRoutes() {
        // The route uri keeps the coordinates exactly as given and Uri-encodes the place names.
        MapAppNavigator.openBaiduMapRoute(act, 22.54, 114.05, "店铺", 22.55, 114.06, "顾客")
        var i = shadowOf(act).nextStartedActivity
        assertEquals("com.baidu.BaiduMap", i.`package`)
        assertEquals("baidumap://map/direction?mode=driving&origin=latlng:22.54,114.05|name:${Uri.encode("店铺")}&destination=latlng:22.55,114.06|name:${Uri.encode("顾客")}", i.data.toString())
        // A start of 0.0, 0.0 leaves the origin out, so the uri holds only the converted
        // destination.
        MapAppNavigator.openAmapRoute(act, 0.0, 0.0, "店铺", 22.55, 114.06, "顾客")
        i = shadowOf(act).nextStartedActivity
        val g = MapAppNavigator.convertBd09ToGcj02(LatLng(22.55, 114.06))
        assertEquals("com.autonavi.minimap", i.`package`)
        assertEquals("amapuri://route/plan?sourceApplication=sampleapp&dlat=${g.latitude}&dlon=${g.longitude}&dname=${Uri.encode("顾客")}&dev=0&t=0", i.data.toString())
        // installed means known to the package manager
        assertFalse(MapAppNavigator.isAmapInstalled())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        assertTrue(MapAppNavigator.isAmapInstalled())
    }

    /** Upload keys keep the file's own extension; a paged order bean takes its page-number list. */
    @Test
    fun uploadExtensionAndPagedBean() {
        // The extension is returned with its leading dot.
        assertEquals(".mp4", getExtensionName("/data/user/0/cn.belletro.flyappbusiness/cache/v1.mp4"))
        // Gson fills navigatepageNums and the nested list from JSON.
        val bean = com.google.gson.Gson().fromJson("{\"total\":2,\"navigatepageNums\":[1,2],\"list\":[{\"id\":\"7\"}]}", cn.belletro.baseframe.bean.GetOrderListTakeTaxiBean::class.java)
        assertEquals(listOf(1, 2), bean.navigatepageNums)
        assertEquals("7", bean.list[0].id)
    }

    /** Each screen's link movement keeps its own handler: taps in one never reach another's. */
    @Test
    fun linkMovementKeepsEachHandler() {
        val first = android.os.Handler(android.os.Looper.getMainLooper())
        // getInstance with different handlers returns different instances, so one screen's handler
        // is never swapped for another's.
        val m1 = MessageLinkMovementMethod.getInstance(first, ClickableSpan::class.java)
        val m2 = MessageLinkMovementMethod.getInstance(android.os.Handler(android.os.Looper.getMainLooper()), ImageSpan::class.java)
        assertTrue(m1 !== m2)
        // The private field handler is read by reflection to confirm that m1 kept the exact
        // handler it was given.
        assertTrue(MessageLinkMovementMethod::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(m1) === first)
    }

    /** NetworkMonitor: loss, then a reconnect flagged as such; wifi/mobile switches. */
    @Test
    fun networkMonitorCallbacks() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Builds NetworkInfo of the given type, either fully connected or fully disconnected.
        fun info(type: Int, on: Boolean) = ShadowNetworkInfo.newInstance(
            if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
            if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        val events = ArrayList<String>()
        val m = NetworkMonitor(act)
        m.setConnectionListener(object : NetworkMonitor.NetworkConnectionListener {
            override fun onNetworkLost() { events.add("lost") }
            override fun onNetworkAvailable(wasDisconnected: Boolean) { events.add("available:$wasDisconnected") }
        })
        m.setNetworkSwitchListener(object : NetworkMonitor.NetworkSwitchListener {
            override fun onSwitchToMobile() { events.add("mobile") }
            override fun onSwitchToWifi() { events.add("wifi") }
            override fun onNetworkUnchanged() { events.add("same") }
        })
        m.register()
        // state installs both type infos and makes wifi active before mobile. It then clears
        // events, broadcasts CONNECTIVITY_ACTION and idles so the monitor's receiver runs.
        fun state(wifi: Boolean, mobile: Boolean) {
            val w = info(ConnectivityManager.TYPE_WIFI, wifi); val mo = info(ConnectivityManager.TYPE_MOBILE, mobile)
            cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, w); cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mo)
            cm.setActiveNetworkInfo(if (wifi) w else if (mobile) mo else null)
            events.clear()
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            ShadowLooper.idleMainLooper()
        }
        // Losing every network reports "lost", and the switch listener sees no change of type.
        state(false, false); assertEquals(listOf("lost", "same"), events)
        // Mobile coming back after the loss is flagged wasDisconnected true; moving from mobile
        // straight to wifi is flagged false.
        state(false, true); assertEquals(listOf("available:true", "mobile"), events)
        state(true, false); assertEquals(listOf("available:false", "wifi"), events)
        m.unregister()
    }

    /** Html images: the getter sizes each image to the text width; a tap on an image opens the preview of all images at that one. */
    @Test
    fun htmlImagesScaleAndOpenPreview() {
        // Two 200x100 PNG files give images with a 2:1 width-to-height ratio.
        val files = (1..2).map { n ->
            File(app.cacheDir, "p$n.png").apply { outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val tv = TextView(act)
        act.setContentView(tv)
        val html = "图一<img src=\"${files[0].path}\">图二<img src=\"${files[1].path}\">"
        // The getter supplies the drawables and the tag handler adds a ClickableSpan for each img
        // tag.
        tv.text = Html.fromHtml(html, HtmlImageGetter(act, tv), HtmlImageTagHandler(act, tv))
        val text = tv.text as Spanned
        // The spans are sorted by start offset, so index 1 is the second image.
        val clicks = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, clicks.size)
        clicks[1].onClick(tv)
        val i = shadowOf(act).nextStartedActivity
        assertEquals(MyImagePreviewActivity::class.java.name, i.component!!.className)
        // CURRENT_ITEM is the tapped image's index, and IMAGE_INFO lists both paths in document
        // order.
        assertEquals(1, i.getIntExtra("CURRENT_ITEM", -1))
        @Suppress("UNCHECKED_CAST")
        assertEquals(files.map { it.path }, (i.getSerializableExtra("IMAGE_INFO") as List<ImageInfo>).map { it.bigImageUrl })
        // The expected width is the screen width minus 36 dp.
        val width = act.resources.displayMetrics.widthPixels - DimensionUtil.dp2px(36f)
        val d = text.getSpans(0, text.length, ImageSpan::class.java)[0].drawable
        // The drawable's bounds are set after loading finishes, so the test waits until they are
        // non-zero.
        Screen.waitUntil { d.bounds.width() > 0 }
        assertEquals(width, d.bounds.width())
        // The height keeps the 2:1 ratio within 2 px; a width of 1000 would give 500.
        assertEquals(width / 2.0, d.bounds.height().toDouble(), 2.0)
    }
}
