/*
 * setAdapter wraps the given adapter in WrapAdapter, which puts header views before its rows and
 * footer views after them in one position space. WrapAdapter forwards the inner adapter's change
 * notices with positions moved by headers.size. The view owns the header and footer lists, and
 * each view gets a view type of its own. setLayoutManager makes them full width in a grid. The
 * header count is pushed into a BaseRecyclerViewAdapter on setAdapter and on every addHeaderView,
 * so either call order keeps it current.
 */
package cn.belletro.baseframe.widget.headerrecycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView with header and footer views around the adapter's rows; the adapter is wrapped,
 * and its change notices are passed on shifted by the header count.
 */
class HeaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()
    /**
     * Null until setAdapter is called; until then the add and remove methods only change the lists
     * and notify nothing.
     */
    private var wrapper: WrapAdapter? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        wrapper = if (adapter == null) null else WrapAdapter(adapter as Adapter<ViewHolder>)
        // Runs after wrapper is assigned, because updateHeaderCount reads wrapper.inner.
        updateHeaderCount()
        super.setAdapter(wrapper)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        // The lookup reads headers and wrapper at call time, so it works whether the manager or
        // the adapter is set first.
        if (layout is GridLayoutManager) {
            // The manager's former lookup still answers for the inner rows.
            val old = layout.spanSizeLookup
            layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Converts a wrapped position to an inner index: with 2 headers, position 5
                    // asks the old lookup about inner item 3.
                    val inner = position - headers.size
                    val count = wrapper?.inner?.itemCount ?: 0
                    // Headers and footers take the whole row.
                    return if (inner < 0 || inner >= count) layout.spanCount else old.getSpanSize(inner)
                }
            }
        }
    }

    fun addHeaderView(view: View?) {
        // Null and duplicate views are ignored, so each view appears at most once.
        if (view == null || headers.contains(view)) return
        headers.add(view)
        updateHeaderCount()
        // A full refresh, since every inner position moves by one.
        wrapper?.notifyDataSetChanged()
    }

    fun addFooterView(view: View?) {
        if (view == null || footers.contains(view)) return
        footers.add(view)
        // Footers come after the inner rows and shift no positions, so the header count needs no
        // update.
        wrapper?.notifyDataSetChanged()
    }

    fun removeFooterView(view: View?) {
        // Notifies only if the view was actually in the list.
        if (footers.remove(view)) wrapper?.notifyDataSetChanged()
    }

    private fun updateHeaderCount() {
        (wrapper?.inner as? BaseRecyclerViewAdapter<*>)?.headerCount = headers.size
    }

    /**
     * Marks holders of header and footer views, so binding and recycling skip the inner adapter.
     */
    private class FixedHolder(view: View) : ViewHolder(view)

    private inner class WrapAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                // Shifts inner positions past the headers: with 2 headers, a change to inner item
                // 0 is reported at position 2.
                override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start + headers.size, count)
                override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(start + headers.size, count, payload)
                override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start + headers.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start + headers.size, count)
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) {
                    // Each moved item is reported on its own, with both ends shifted by
                    // headers.size.
                    for (i in 0 until count) notifyItemMoved(from + headers.size + i, to + headers.size + i)
                }
            })
        }

        /**
         * With 2 headers, 10 items and 1 footer: positions 0-1 are headers, 2-11 inner rows, 12
         * the footer.
         */
        override fun getItemCount(): Int = headers.size + inner.itemCount + footers.size

        override fun getItemViewType(position: Int): Int {
            val index = position - headers.size
            return when {
                // Each header and footer gets a distinct type from its index, e.g. header 1 is
                // 1000001. An inner type of 1000000 or more is taken for a header or footer
                // whenever a view exists at that index.
                index < 0 -> HEADER_TYPE + position
                // Position 12 with 2 headers and 10 items gives index 10, so the type is 2000000 +
                // 0 for footer 0.
                index >= inner.itemCount -> FOOTER_TYPE + index - inner.itemCount
                else -> inner.getItemViewType(index)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val fixed = when {
                // Footers are checked first, because footer types are also at least HEADER_TYPE.
                viewType >= FOOTER_TYPE -> footers.getOrNull(viewType - FOOTER_TYPE)
                viewType >= HEADER_TYPE -> headers.getOrNull(viewType - HEADER_TYPE)
                else -> null
            } ?: return inner.onCreateViewHolder(parent, viewType)
            (fixed.parent as? ViewGroup)?.removeView(fixed)
            // The view has just been detached from any previous parent, since a view may have only
            // one; views with no params get full width and wrapped height.
            if (fixed.layoutParams == null) fixed.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return FixedHolder(fixed)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val index = position - headers.size
            // Fixed holders need no binding; their views are shown as the caller gave them.
            if (holder !is FixedHolder && index >= 0 && index < inner.itemCount) inner.onBindViewHolder(holder, index)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            // Fixed holders were not created by the inner adapter, so it never sees them.
            if (holder !is FixedHolder) inner.onViewRecycled(holder)
        }
    }

    companion object {
        /**
         * Type bases leave room for up to 1000000 headers before footer types begin.
         */
        private const val HEADER_TYPE = 1_000_000
        private const val FOOTER_TYPE = 2_000_000
    }
}
