package cn.belletro.baseframe.widget

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag to reorder list (the adapter shows list); swipe removes the row. Dragging is started by the
 * adapter (ItemTouchHelper.startDrag), not by the helper's own long press.
 */
class MyItemTouchHelperCallBack<T>(
    context: Context,
    private val list: MutableList<T>,
    private val adapter: RecyclerView.Adapter<*>,
    private val isSwipe: Boolean,
    private val isDrag: Boolean
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = if (isDrag) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipe = if (isSwipe) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = isSwipe

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (from !in list.indices || to !in list.indices) return false
        Collections.swap(list, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position !in list.indices) return
        list.removeAt(position)
        adapter.notifyItemRemoved(position)
    }
}
