/*
 * hasLine decides from each child's adapter position whether a divider belongs under it.
 * getItemOffsets reserves span px below such children, and onDraw paints strips of the same height
 * at their bottoms, so space and paint always agree. Builder turns dimension and color resources
 * into pixels and a color before building.
 */
package cn.belletro.baseframe.widget.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Divider of span px under each row (not the last one unless showLastLine), inset left / right. */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val left: Float,
    private val right: Float,
    color: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Children with no adapter position (NO_POSITION) get no line. With 5 items and
        // showLastLine false, positions 0-3 get one and 4 does not.
        return position != RecyclerView.NO_POSITION && (showLastLine || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(view, parent)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            // Adding translationY keeps the divider with its item while the item animates.
            val top = child.bottom.toFloat() + child.translationY
            // Inset by left and right inside the parent's padding; the strip is span px tall.
            c.drawRect(parent.paddingLeft + left, top, parent.width - parent.paddingRight - right, top + span, paint)
        }
    }

    class Builder(private val context: Context) {
        /**
         * A 1 px divider by default when setSpan is not called.
         */
        private var span = 1
        private var left = 0f
        private var right = 0f
        /**
         * Color 0 is transparent until setColorResource is called.
         */
        private var color = 0
        private var showLastLine = true

        fun setSpan(dimenRes: Int) = apply { span = context.resources.getDimensionPixelSize(dimenRes) }
        fun setLeftPadding(px: Float) = apply { left = px }
        fun setRightPadding(px: Float) = apply { right = px }
        /** The same inset on both sides. */
        fun setMarginResource(dimenRes: Int) = apply {
            // getDimension keeps fractional pixels, unlike the rounded getDimensionPixelSize used
            // for span.
            left = context.resources.getDimension(dimenRes)
            right = left
        }
        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }
        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }
        fun build() = LinearItemDecoration(span, left, right, color, showLastLine)
    }
}
