/*
 * Abstract RecyclerView adapter over a caller-supplied list of T, where the row at position 0 is
 * inflated from layoutResource and every other row from layoutResource2. Subclasses build the
 * holder in getViewHolder and fill it in initView, while the adapter attaches a click listener
 * and, when enabled, a long-click listener that report header-adjusted positions. addDatas and
 * clear change the shared list and redraw everything. The keyword and last-page flag are only
 * stored for callers here.
 */
package cn.belletro.baseframe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cn.belletro.baseframe.widget.headerrecycler.BaseRecyclerViewAdapter

/**
 * The list is held by reference and getItemCount reads its size, so changes made outside addDatas
 * or clear need a notify call.
 */
abstract class DouYinItemRecyclerAdapter<T> (val layoutResource: Int, val layoutResource2: Int, val list: MutableList<T>) : BaseRecyclerViewAdapter<ViewHolder>() {
    private var keyword: String = ""
    /**
     * 判断是否是长按点击模式
     */
    private var isLongClick = false
    private var isLastPage = true

    companion object {
        val ITEM_TYPE_INFO = 1
        val ITEM_TYPE_PLAY = 2
    }

    fun isLastPage(): Boolean {
        return isLastPage
    }

    fun setIsLastpage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    fun getKeyWord(): String {
        return keyword
    }

    fun setKeyWord(keyword: String) {
        this.keyword = keyword
    }

    fun isLongClick(): Boolean {
        return isLongClick
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * 添加新数据
     */
    fun addDatas(data: List<T>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 清空数据
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    abstract fun getViewHolder(view: View): ViewHolder

    abstract fun initView(holder: ViewHolder, position: Int)

    /**
     * 点击监听
     */
    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: ViewHolder)

        fun onItemLongClickListener(position: Int, holder: ViewHolder) {
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only position 0 is the info type, e.g. three items give types 1, 2, 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_INFO
        } else {
            ITEM_TYPE_PLAY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = if (viewType == ITEM_TYPE_INFO) {
            LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(layoutResource2, parent, false)
        }
        return getViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //点击监听
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                // adapterPosition is read when the click happens, and one is subtracted when a
                // header exists, e.g. adapter position 3 is reported as 2.
                mListener?.onItemClickListener(if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition, holder)
            }
        }
        //长按点击监听
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener?.onItemLongClickListener(if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition, holder)
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
        // initView gets the raw bind position, not the header-adjusted one.
        initView(holder, position)
    }

    /**
     * 回收holder
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }
}
