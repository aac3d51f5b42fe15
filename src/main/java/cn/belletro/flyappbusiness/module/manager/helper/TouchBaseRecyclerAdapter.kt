/*
 * Base RecyclerView adapter for a list whose rows can be clicked and, when enabled, dragged after
 * a long press. Subclasses supply the holder and the binding: onCreateViewHolder inflates
 * layoutResource and passes the view to getViewHolder, and onBindViewHolder attaches the click and
 * long-press listeners before calling initView. The adapter also keeps paging, sorting, keyword
 * and comment-count state for its screen, which it stores but does not read itself. addDatas and
 * clear change the shared list and then redraw every row. The two-argument setTotal must run
 * before the one-argument form, since only it sets the count label.
 */
package cn.belletro.flyappbusiness.module.manager.helper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.widget.headerrecycler.BaseRecyclerViewAdapter

/**
 * The row count is list.size, and the list is the caller's own instance. Changes made to it
 * outside addDatas and clear appear only after a notify call.
 */
abstract class TouchBaseRecyclerAdapter<T>(val layoutResource: Int, val list: MutableList<T>, dragStartListener: OnStartDragListener) :
    BaseRecyclerViewAdapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    private var itemClickListener: OnItemClickListener? = null
    private var isLongClick: Boolean = false
    /**
     * Set only by setTotal(total, textview). Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countTextView: TextView
    private var total: Int = 0

    private var isLastPage = false

    /**
     * getListFragment throws UninitializedPropertyAccessException until setListFragment has been
     * called.
     */
    private lateinit var listFragment: BaseFragment
    private var keyId: Int = 0
    private var isAddReply = false
    private var isDongtai: Boolean = true

    private var keyword = ""



    /**
     * Paging starts at 1. Only the setters change it.
     */
    private var pageNum = 1

    private var contentComment: CharSequence = ""
    /**
     * Holds one of the companion constants and defaults to SORT_HOT.
     */
    private var sortStatus:Int = SORT_HOT

     val dragStartListener: OnStartDragListener

     abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun initView(viewHolder: RecyclerView.ViewHolder, position: Int)

    init {

        this.dragStartListener = dragStartListener
    }

    fun getListFragment(): BaseFragment {
        return listFragment
    }

    fun setListFragment(listFragment: BaseFragment) {
        this.listFragment = listFragment
    }

    fun getContentComment(): CharSequence {
        return contentComment
    }

    fun setContentComment(contentComment: CharSequence) {
        this.contentComment = contentComment
    }

    fun getSortStatus(): Int {
        return sortStatus
    }

    fun setSortStatus(sortStatus: Int) {
        this.sortStatus = sortStatus
    }

    fun getTotal(): Int {
        return total
    }

    @SuppressLint("SetTextI18n")
    fun setTotal(total: Int, textview: TextView) {
        this.total = total
        this.countTextView = textview
        // With total 12, the label reads 评论区(12).
        textview.text = "评论区($total)"
    }

    @SuppressLint("SetTextI18n")
    fun setTotal(total: Int) {
        this.total = total
        // Reuses the label saved by the two-argument overload, so it fails if that overload has
        // not run.
        countTextView.text = "评论区($total)"
    }

    fun getKeyId(): Int {
        return keyId
    }

    fun setKeyId(keyId: Int) {
        this.keyId = keyId
    }

    fun getPageNum(): Int {
        return pageNum
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun isLastPage(): Boolean {
        return isLastPage
    }

    fun setIsLastpage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    fun isAddReply(): Boolean {
        return isAddReply
    }

    fun setIsAddReply(isAddReply: Boolean) {
        this.isAddReply = isAddReply
    }

    fun isDongtai(): Boolean {
        return isDongtai
    }

    fun setIsDongtai(isDongtai: Boolean) {
        this.isDongtai = isDongtai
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

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Appends after the existing items and refreshes the whole list, not just the inserted range.
     */
    fun addDatas(data: List<T>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)

        return getViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row position is computed when the click happens, not when the row is bound, so it
        // stays correct after moves. A header row or NO_POSITION gives a value outside 0 to
        // size-1, and then no callback fires.
        holder.itemView.setOnClickListener {
            if (getRealPosition(holder) in 0..(list.size - 1))
                if (itemClickListener != null) {
                    // Uses the same header offset as getRealPosition. With a header, adapter
                    // position 3 is reported as position 2.
                    itemClickListener?.onItemClickListener(if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition, holder)
                }
        }
        // The drag listener is attached while this is true and removed otherwise, so a recycled
        // holder does not keep it.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                dragStartListener.onStartDrag(holder)
                true
            }
        } else {
            holder.itemView.setOnLongClickListener(null)
        }

        initView(holder, position)
    }
    /**
     * Adapter positions count the header, so one is subtracted when a header exists. With a
     * header, position 0 maps to -1.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The long-click callback has an empty default body, so implementers need only supply the
     * click handler.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)
        fun onEmojiBack()
    }

    companion object {
        val SORT_HOT = 0
        val SORT_TIME = 1
    }

}
