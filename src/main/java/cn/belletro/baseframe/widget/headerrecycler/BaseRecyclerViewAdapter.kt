/*
 * Base adapter holding a header count that HeaderRecyclerView writes in, so subclasses can read it
 * through hasHeaderView.
 */
package cn.belletro.baseframe.widget.headerrecycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that a HeaderRecyclerView can wrap. While the view shows a header row, adapter
 * positions of its holders are one higher than list indices, which hasHeaderView() tells.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Written only by HeaderRecyclerView.updateHeaderCount; internal, so only this module can set
     * it.
     */
    internal var headerCount = 0

    fun hasHeaderView(): Boolean = headerCount > 0
}
