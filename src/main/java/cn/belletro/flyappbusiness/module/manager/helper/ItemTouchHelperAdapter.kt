/*
 * Contract through which the drag-and-swipe callback hands row moves and dismissals to the adapter
 * that owns the data.
 */
package cn.belletro.flyappbusiness.module.manager.helper

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}
