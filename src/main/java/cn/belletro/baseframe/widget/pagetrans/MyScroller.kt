/*
 * A decelerating Scroller whose every scroll lasts one fixed duration, whatever length the caller
 * asks for; attachTo swaps it into a ViewPager by reflection.
 */
package cn.belletro.baseframe.widget.pagetrans

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/** Scroller with a slower page turn (duration ms), put into a ViewPager's private mScroller. */
class MyScroller(context: Context, private val duration: Int = 800) : Scroller(context, DecelerateInterpolator()) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The passed duration is ignored in favor of this.duration, the constructor value, which
        // is 800 ms by default.
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    /** If the field cannot be set the pager keeps its own scroller. */
    fun attachTo(viewPager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            // The field is private, so access checks must be lifted before set.
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
