/*
 * Drives MainActivity against the StubServer to check the update offer. openMain stores a login
 * and sets the install right and the storage permissions. It then launches the screen and waits
 * until an app/getUpgradeInfo request with type=2 was sent. withUpgrade changes one field of the
 * server's upgrade record for the length of a block, so one server can give the same-version and
 * forced-update cases. The download is run by building MyService from the intent the app started.
 */
package cn.belletro.flyappbusiness

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import cn.belletro.baseframe.widget.download.MyService
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.login.Steps
import com.google.gson.JsonObject
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Touching the lazy property starts the server before any activity is built, so the first
     * request already has an answer.
     */
    init { Screen.server }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the main screen with a stored login and the given install right; returns once getUpgradeInfo was answered. */
    private fun openMain(canInstall: Boolean = true, storage: Boolean = true): MainActivity {
        Steps.storeLogin()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(canInstall)
        if (storage) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The count taken before launch lets the wait recognise this launch's request among
        // requests of the same path left by earlier tests on the shared server.
        val asked = Steps.requests("app/getUpgradeInfo").size
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.waitUntil { Steps.requests("app/getUpgradeInfo").size > asked }
        // Extra idling after the request lets its answer be handled and any dialog it leads to be
        // shown before the caller checks.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertTrue(Steps.requests("app/getUpgradeInfo").last().contains("type=2"))
        return main
    }

    /** Runs [block] with the server's upgrade record changed, then puts it back (the server is shared). */
    private fun withUpgrade(key: String, value: Any, block: () -> Unit) {
        val info: JsonObject = Screen.server.store().`object`("upgrade").getAsJsonObject("2")
        val old = info.get(key)
        // The store is locked because the server answers on its own threads; Boolean and Number
        // need different addProperty overloads.
        synchronized(Screen.server.store()) { if (value is Boolean) info.addProperty(key, value) else info.addProperty(key, value as Number) }
        // The finally puts the old element back even when an assertion inside block fails, so
        // later tests see the seeded record.
        try { block() } finally { synchronized(Screen.server.store()) { info.add(key, old) } }
    }

    /** J7: a newer version on the server offers the update once storage is allowed (one offer for the two permissions);
     *  accepting downloads the file from the server once and starts the install. */
    @Test
    fun newerVersionDownloadsAndInstalls() {
        // Storage is not granted yet, so no offer may appear before the permission result arrives.
        val main = openMain(storage = false)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val asked = shadowOf(main).lastRequestedPermission
        // Grants exactly the permissions the screen asked for, then reports them all as granted,
        // since zero is PERMISSION_GRANTED for every entry of the IntArray.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        // Filtering every shown dialog by the offer's title checks that the two permissions did
        // not produce two offers.
        val offers = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { shadowOf(it).title == "发现新版本 1.0.35" }
        assertEquals(1, offers.size)
        val dialog = offers[0]
        assertTrue(dialog.isShowing)
        val downloads = Steps.requests("GET /files/app.apk").size
        Steps.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        var start: Intent? = null
        // Skips started services without a download URL until the update's one is found; if they
        // run out first, the !! fails.
        while (start == null) start = shadowOf(app).nextStartedService!!.takeIf { it.hasExtra(MyService.EXTRA_URL) }
        assertEquals("http://www.shop.example/files/app.apk", start.getStringExtra(MyService.EXTRA_URL))

        // The service is created and given its start command by hand from the captured intent.
        Robolectric.buildService(MyService::class.java, start).create().startCommand(0, 1)
        var install: Intent? = null
        // Keeps the first ACTION_VIEW activity seen; other started activities are dropped while
        // waiting.
        Screen.waitUntil { install = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: install; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // Exactly one more GET of the file shows the download ran once.
        assertEquals(downloads + 1, Steps.requests("GET /files/app.apk").size)
        val file = java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update_35.apk")
        // The saved file must equal the server's bytes.
        assertArrayEquals(Screen.server.file("/files/app.apk"), file.readBytes())
    }

    /** J7 rules: the same version offers nothing; a forced update can be neither cancelled nor put off, and neither
     *  can its unknown-sources prompt. */
    @Test
    fun sameVersionSilentForcedUpdateCannotBeDismissed() {
        // Setting SoftType to 34 gives the same-version case, in which no alert dialog may be
        // shown.
        withUpgrade("SoftType", 34) {
            openMain()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
        // With ForceUpdating true the offer must be uncancelable, have no visible negative button
        // and survive a back press.
        withUpgrade("ForceUpdating", true) {
            openMain()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertFalse(shadowOf(dialog).isCancelable)
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
            dialog.onBackPressed()
            assertTrue(dialog.isShowing)

            // A launch without install rights shows the unknown-sources tip, which must be just as
            // impossible to dismiss.
            val main = openMain(canInstall = false)
            val tip = main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
            assertTrue(Screen.texts(tip.requireView()).contains("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限"))
            assertFalse(tip.isCancelable)
            assertFalse(tip.requireView().findViewById<android.view.View>(R.id.cancel_text).isShown)
        }
    }
}
