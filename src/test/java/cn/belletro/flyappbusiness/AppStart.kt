/*
 * Walks the app from its launcher activity the way a device would, printing what each screen
 * shows. It starts the StubServer, creates the Picasso content provider by hand, then builds each
 * activity the previous one asked to start. For each one it prints the visible texts of its window
 * and of any dialog still showing. The loop follows the chain through nextStartedActivity and
 * stops when no activity was started or after five screens.
 */
package cn.belletro.flyappbusiness

import android.app.Activity
import android.content.Intent
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment

/**
 * The start: runs the manifest's Application and launcher activity under Robolectric against the
 * stand-in server, and prints what each screen shows, following the screens the app opens by itself.
 * Not part of the test run; started by the README's start command (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("stand-in server on port ${Screen.server.port()}")
        val app = RuntimeEnvironment.getApplication()
        // Without this provider, the image-loading calls made while activities are built would
        // have no provider behind them.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso") // the host's part: a device creates the manifest's providers
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var intent: Intent? = launch
        var shown = 0
        // The cap of five ends the walk even if two activities keep starting each other.
        while (intent != null && shown < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Twenty rounds of 100 ms looper time plus 50 ms real sleep let server answers from
            // other threads reach the main thread before the texts are read.
            repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
            println("== ${cls.simpleName}")
            Screen.texts(activity).forEach { println("  $it") }
            // Only a dialog that is still showing is printed; a dismissed one is skipped.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
                println("  -- dialog"); Screen.texts(d.window!!.decorView).forEach { println("    $it") }
            }
            // Takes the next activity intent the app started; null ends the loop.
            intent = shadowOf(app).nextStartedActivity
            shown++
        }
    }
}
