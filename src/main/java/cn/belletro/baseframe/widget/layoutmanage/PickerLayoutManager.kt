/*
 * Lays rows out as a LinearLayoutManager and, after every layout and scroll step, rescales each
 * child by its distance from the view's center, while a LinearSnapHelper settles the nearest row
 * there. The first layout with items measures row 0 and pads the RecyclerView so the end rows can
 * be centered. Both scrollToPosition and the idle scroll state report the snapped row through the
 * listener.
 */
package cn.belletro.baseframe.widget.layoutmanage

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Wheel-style list: itemCount rows are visible, the middle row is the selection. Rows shrink to
 * scale (and fade when isAlpha) away from the middle; when scrolling stops, the middle row's
 * position goes to OnItemSelectedListener.
 */
class PickerLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView,
    orientation: Int,
    reverseLayout: Boolean,
    private val itemCount: Int,
    private val scale: Float,
    private val isAlpha: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    private val snapHelper = LinearSnapHelper()
    private var listener: OnItemSelectedListener? = null
    /**
     * Row height, or width when horizontal, in pixels; it stays 0 until a layout with items, and
     * that 0 is what gates the one-time padding setup.
     */
    private var itemSize = 0

    interface OnItemSelectedListener {
        fun onItemSelected(layoutManager: View, pos: Int)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The snap helper refuses to attach to a RecyclerView that already has a fling listener,
        // so any earlier one is cleared first.
        view.onFlingListener = null
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemSize == 0 && state.itemCount > 0) {
            // Padding of half the visible rows lets the first and last item reach the middle.
            val child = recycler.getViewForPosition(0)
            measureChildWithMargins(child, 0, 0)
            itemSize = if (orientation == VERTICAL) getDecoratedMeasuredHeight(child) else getDecoratedMeasuredWidth(child)
            // Integer division: itemCount 5 gives 2 rows of padding, so with 40 px rows the pad is
            // 80 px; an even itemCount such as 4 also gives 2.
            val pad = itemSize * (itemCount / 2)
            // Without this, rows scrolled into the padding area would be clipped instead of drawn.
            recyclerView.clipToPadding = false
            if (orientation == VERTICAL) recyclerView.setPadding(0, pad, 0, pad) else recyclerView.setPadding(pad, 0, pad, 0)
        }
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    /** Puts position in the middle row and reports it. */
    override fun scrollToPosition(position: Int) {
        // Offset 0 is measured from the padded start, and that padding is half the visible rows,
        // so the row lands in the middle slot.
        scrollToPositionWithOffset(position, 0)
        // Posted so the snap view is looked up after the scroll has been laid out, not before.
        recyclerView.post { notifySelected() }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifySelected()
    }

    private fun notifySelected() {
        // findSnapView picks the child nearest the center; with no children nothing is reported.
        // The first listener argument is that row view.
        val view = snapHelper.findSnapView(this) ?: return
        listener?.onItemSelected(view, getPosition(view))
    }

    private fun scaleChildren() {
        val vertical = orientation == VERTICAL
        val middle = (if (vertical) height else width) / 2f
        // Guards the division below while the view has no size yet.
        val range = Math.max(middle, 1f)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val center = if (vertical) (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            else (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val fraction = Math.min(Math.abs(middle - center) / range, 1f)
            // Example: height 200 gives middle 100; a child centered at 150 has fraction 0.5, and
            // with scale 0.6 it gets 1 - 0.4 * 0.5 = 0.8. Children half a view or more away get
            // exactly scale.
            val s = 1f - (1f - scale) * fraction
            child.scaleX = s
            child.scaleY = s
            if (isAlpha) child.alpha = s
        }
    }
}
