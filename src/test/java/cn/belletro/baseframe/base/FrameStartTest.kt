/*
 * Follows the app's start screens: WelcomeActivity opens the guide or the splash depending on the
 * boolean "firstApp" in the "data" preferences. Each activity is built on its own, and started()
 * pops the next intent recorded on the application, so each assertion uses up exactly one start.
 * The first test depends on its order: the guide's skip button clears the flag before
 * WelcomeActivity is built again, and only then does the splash path appear.
 */
package cn.belletro.baseframe.base

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.flyappbusiness.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FrameStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This returns null when nothing was started, and each call removes the start it reports.
     */
    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className
    /**
     * The default of true makes a missing key count as a first run.
     */
    private fun firstApp() = app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("firstApp", true)

    /** J41: first run -> guide (3 pages); skip stores the flag and opens the main screen; later run -> splash -> main. */
    @Test
    fun firstRunGuideThenSplashOnLaterRuns() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(GuideActivity::class.java.name, started())

        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        val dots = guide.findViewById<LinearLayout>(R.id.point_layout)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, dots.childCount)
        assertTrue(Screen.texts(guide).contains("跳过"))
        assertTrue(firstApp())
        // Setting currentItem fires the page change at once, so the dot for page 1 is selected
        // without idling.
        pager.currentItem = 1
        assertTrue(dots.getChildAt(1).isSelected); assertFalse(dots.getChildAt(0).isSelected)
        pager.getChildAt(1).findViewById<View>(R.id.tiaoguo).performClick()
        // The skip button wrote false into the flag before it opened the main screen.
        assertFalse(firstApp())
        assertEquals(FrameMainActivity::class.java.name, started())
        assertTrue(guide.isFinishing)

        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(SplashActivity::class.java.name, started())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts nothing right away, because its hand-off to the main screen is
        // delayed.
        assertEquals(null, started())
        // Idling 1100 ms runs the delayed start; the splash then also finishes itself.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(FrameMainActivity::class.java.name, started())
        assertTrue(splash.isFinishing)
    }

    /** Last guide page: the dots hide and "立即体验" shows; it too stores the flag and opens the main screen. */
    @Test
    fun lastGuidePageTryNow() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 2
        // Idling lets the page change and its posted work run before the last page's views are
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val tryNow = pager.getChildAt(2).findViewById<View>(R.id.lijitiyan_text)
        assertEquals(View.VISIBLE, tryNow.visibility)
        assertEquals(View.INVISIBLE, guide.findViewById<View>(R.id.point_layout).visibility)
        // Going back to page 0 reverses the last page's state: the dots show again and the button
        // hides.
        pager.currentItem = 0
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.point_layout).visibility)
        assertEquals(View.INVISIBLE, tryNow.visibility)
        tryNow.performClick()
        assertFalse(firstApp())
        assertEquals(FrameMainActivity::class.java.name, started())
    }
}
