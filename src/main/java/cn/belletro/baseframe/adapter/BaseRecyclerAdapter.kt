/*
 * Drives a RecyclerView from a caller-owned list by inflating one layout resource per row and
 * handing holder creation and binding to subclasses through getViewHolder and initView. Click and
 * long-click handlers map the holder's adapter position past an optional header before calling the
 * OnItemClickListener. The class also stores paging, keyword, sort and comment-count state for its
 * owners, and sends addDatas and clear through notifyAdapterDataSetChanged.
 */
package cn.belletro.baseframe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.widget.headerrecycler.BaseRecyclerViewAdapter

abstract class BaseRecyclerAdapter<T> : BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private var mListener: OnItemClickListener? = null

    /**
     * Appends to the same list passed to the constructor, so the caller's list grows too.
     */
    fun addDatas(data: List<T>) {
        list.addAll(data)
        notifyAdapterDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyAdapterDataSetChanged()
    }

    /**
     * Paging starts at page 1 and counts as the last page until an owner says otherwise.
     */
    private var pageNum: Int = 1
    private var isLastPage: Boolean = true
    private var isLongClick: Boolean = false

    val layoutResource: Int
    val list: MutableList<T>
    private var keyId:Int=0
    private var keyword:String=""
    private var contentComment: CharSequence = ""
    private var isDongtai=false
    private var total:Int=0
    private lateinit var textview: TextView
    private var isAddReply:Boolean=false
    private lateinit var listFragment: BaseFragment
    /**
     * Holds SORT_HOT or SORT_TIME and defaults to hot; the adapter stores this value but never
     * reads it.
     */
    private var sortStatus:Int= SORT_HOT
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
    fun getTotal():Int{
        return total
    }
    /**
     * Keeps the label so the one-argument overload can refresh it later; call this form first.
     */
    fun setTotal(total: Int, textview: TextView){
        this.total=total
        this.textview =textview
        textview.text="评论区($total)"
    }
    /**
     * Throws UninitializedPropertyAccessException if the two-argument setTotal has not set the
     * label yet.
     */
    fun setTotal(total: Int){
        this.total=total
        textview.text="评论区($total)"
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
    companion object{
        val SORT_HOT = 0
        val SORT_TIME =1
    }

    /**
     * Stores the list reference rather than a copy, so this adapter and the caller share changes.
     */
    constructor(layoutResource: Int, list: MutableList<T>) {
        this.layoutResource = layoutResource
        this.list = list
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params and RecyclerView adds it itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        return getViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // Reads the position when the click happens, not when the row was bound, so it stays
            // correct after inserts. It also drops the header row (-1) and an unplaced holder
            // (NO_POSITION -1, or -2 with a header).
            if (getRealPosition(holder)>=0&&getRealPosition(holder)<=list.size-1){
                mListener?.onItemClickListener(getRealPosition(holder),holder)
            }
        }
        // The long-click listener is attached only if the flag is already true at bind time, so
        // call setIsLongClick before rows are bound.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (getRealPosition(holder)>=0&&getRealPosition(holder)<=list.size-1){
                    mListener?.onItemLongClickListener(getRealPosition(holder),holder)
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                true
            }
        }
        initView(holder, position)
    }
    // Position in the data list, skipping the header row when one is shown
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        // For example, with a header shown, adapter position 3 maps to data index 2, and the
        // header itself maps to -1.
        return if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * Counts only data items; any header row is added outside this method.
     */
    override fun getItemCount(): Int = list.size


    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        /**
         * The empty default lets a listener handle just single clicks.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }
    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)
        fun onEmojiBack()
    }

    /**
     * Open so subclasses can change how addDatas and clear refresh the view.
     */
    open fun notifyAdapterDataSetChanged() {
        super.notifyDataSetChanged()
    }
}
