/*
 * getItemOffsets reserves space around each cell from its adapter position and the span count.
 * onDraw paints the strip below and the strip right of every visible child with one Paint. Builder
 * turns dimension and color resources into pixels and a color before construction. Column and row
 * maths assume every item spans one column.
 */
package cn.belletro.baseframe.widget.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between grid cells: horizontal px between columns, vertical px between rows (and under
 * the last row when showLastLine), painted in color.
 */
class GridItemDecoration private constructor(
    private val horizontal: Int,
    private val vertical: Int,
    color: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    /**
     * Layouts other than a grid count as one column, so every item forms its own row.
     */
    private fun spanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = spanCount(parent)
        // With 3 spans, position 7 is in column 1.
        val column = position % spans
        val count = parent.adapter?.itemCount ?: 0
        // Rows come from integer division: with 3 spans and 8 items the last row is (8 - 1) / 3 =
        // 2, so positions 6 and 7 are in it.
        val lastRow = position / spans == (count - 1) / spans
        // Each cell gives up the same width, so columns stay equally wide.
        outRect.left = column * horizontal / spans
        // With horizontal 30 and 3 spans, columns get (left, right) of (0, 20), (10, 10) and (20,
        // 0): each cell gives 20 px, and every gap between columns adds up to 30.
        outRect.right = horizontal - (column + 1) * horizontal / spans
        outRect.bottom = if (lastRow && !showLastLine) 0 else vertical
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The cast holds because RecyclerView gives each child its own LayoutParams.
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val l = child.left - lp.leftMargin.toFloat()
            val r = child.right + lp.rightMargin.toFloat()
            val b = child.bottom + lp.bottomMargin.toFloat()
            // Strip under the child, widened by horizontal so it also fills the corner where a
            // column gap meets a row gap.
            c.drawRect(l, b, r + horizontal, b + vertical, paint)
            // Strip right of the child over its full height, filling the column gap; it is drawn
            // for every child, last column included.
            c.drawRect(r, child.top.toFloat(), r + horizontal, b, paint)
        }
    }

    class Builder(private val context: Context) {
        private var horizontal = 0
        private var vertical = 0
        /**
         * Color 0 is fully transparent, so the strips stay invisible until setColorResource is
         * called.
         */
        private var color = 0
        private var showLastLine = true

        /**
         * getDimensionPixelSize rounds to whole pixels, giving at least 1 for a nonzero dimension.
         */
        fun setHorizontalSpan(dimenRes: Int) = apply { horizontal = context.resources.getDimensionPixelSize(dimenRes) }
        fun setVerticalSpan(dimenRes: Int) = apply { vertical = context.resources.getDimensionPixelSize(dimenRes) }
        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }
        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }
        fun build() = GridItemDecoration(horizontal, vertical, color, showLastLine)
    }
}
