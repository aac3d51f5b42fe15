/*
 * An ImageView for grid cells that center-crops its picture and, while the flag is 1, paints a
 * small "GIF" badge in the bottom-right corner on top of it. setGifOrCt stores the flag and
 * redraws only when the value changes; onDraw draws the image first and then the box and text, and
 * any flag other than 1 draws nothing extra.
 */
package cn.belletro.baseframe.widget.imagepick

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

/** Nine-grid cell; setGifOrCt(1) marks the image as a GIF with a corner label, 0 clears it. */
class MyNineGridViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var gifOrCt = 0
    private val density = resources.displayMetrics.density
    /**
     * Text size is 11 dp in pixels, e.g. 33 px at density 3; this one paint draws both the badge
     * box and its text.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 11 * density }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setGifOrCt(gifOrCt: Int) {
        if (this.gifOrCt != gifOrCt) {
            this.gifOrCt = gifOrCt
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (gifOrCt != 1) return
        val pad = 3 * density
        val textWidth = paint.measureText("GIF")
        val right = width.toFloat()
        val bottom = height.toFloat()
        paint.color = Color.parseColor("#80000000")
        canvas.drawRect(right - textWidth - pad * 2, bottom - paint.textSize - pad * 2, right, bottom, paint)
        paint.color = Color.WHITE
        canvas.drawText("GIF", right - textWidth - pad, bottom - pad - paint.descent(), paint)
    }
}
