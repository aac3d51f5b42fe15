/*
 * Bridges ItemTouchHelper to an ItemTouchHelperAdapter. getMovementFlags allows the gestures, and
 * onMove and onSwiped pass each one on as adapter positions. The callback itself changes no data;
 * the adapter does.
 */
package cn.belletro.flyappbusiness.module.manager.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Vertical drag moves a row, a sideways swipe dismisses it; both are passed on to the adapter. */
class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    /**
     * Drag directions come first and swipe directions second. START and END follow the layout
     * direction, so swiping also works in right-to-left layouts.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    // Drags start from the row's long-press listener, not from the helper.
    override fun isLongPressDragEnabled(): Boolean = false

    /**
     * ItemTouchHelper keeps the dragged row at the target only when the adapter returns true.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    /**
     * direction is never read, so a swipe to either side dismisses the row.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }
}
