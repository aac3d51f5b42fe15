/*
 * Lets a row ask for a manual drag of its view holder to begin, since the touch helper does not
 * start drags on long press.
 */
package cn.belletro.flyappbusiness.module.manager.helper

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(holder: RecyclerView.ViewHolder?)
}
