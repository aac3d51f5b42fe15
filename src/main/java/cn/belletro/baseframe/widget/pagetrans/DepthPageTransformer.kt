/*
 * Per-page ViewPager transform: pages fully off screen are hidden, the current and left pages are
 * reset to normal, and a page on the right is held in place while it fades and scales up.
 */
package cn.belletro.baseframe.widget.pagetrans

import android.view.View
import androidx.viewpager.widget.ViewPager

/** The page leaving to the left slides normally; the one behind fades in and grows from 75%. */
class DepthPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
            position < -1 || position > 1 -> page.alpha = 0f
            position <= 0 -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1 - position
                // Cancels the pager's own slide so the page stays put; at position 0.5 alpha is
                // 0.5 and scale is 0.875.
                page.translationX = page.width * -position
                val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position)
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
