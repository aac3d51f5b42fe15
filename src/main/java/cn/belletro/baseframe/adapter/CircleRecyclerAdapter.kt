/*
 * Adapts a shared list of CircleInfoBean.ListBean rows for a RecyclerView that may carry one
 * header view. getItemViewType picks one of twelve view-type ids for each row from the collect and
 * ShaiYan flags, the row's type, url, photo, originalList and vodList. onCreateViewHolder maps
 * that id to one of the constructor's layout resources, and the abstract getViewHolder wraps the
 * inflated view. onBindViewHolder wires tap and long-press callbacks, then hands the
 * header-adjusted list index to the abstract initView. The many flags and strings set through the
 * accessors are stored here for callers and subclasses to read.
 */
package cn.belletro.baseframe.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.bean.CircleInfoBean
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.widget.headerrecycler.BaseRecyclerViewAdapter
import cn.belletro.baseframe.widget.pagetrans.ViewPageSlideUtil

/**
 * The list is kept by reference, so changes the caller makes to it (and clear below) are seen by
 * both sides; call a notify method after changing it.
 */
abstract class CircleRecyclerAdapter(
    private val layoutResourceDongtai: Int,
    private val layoutResourceZhuanfadongtai: Int,
    private val layoutResourceZhuanfaWenzhang: Int,
    private val layoutResourceWenzhangThree: Int,
    private val layoutResourceWenzhangSingle: Int,
    private val layoutResourceVod: Int,
    private val layoutResourceAd: Int,
    private val layoutResourceBanner: Int,
    private val layoutResourceVodSingle: Int,
    private val layoutResourceShaiyan: Int,
    private val isShaiYan: Boolean,
    val list: MutableList<CircleInfoBean.ListBean>
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    private var mListener: OnItemClickListener? = null
    private var isUserInfo: Boolean = false
    /**
     * lateinit: reading this through getListFragment before setListFragment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listFragment: BaseFragment
    private var isLongClick: Boolean = false
    private var isCollect: Boolean = false
    /**
     * Set only through setIsCollect, together with deleteText; the getters throw until that call
     * has been made.
     */
    private lateinit var quanxuanText: TextView
    private lateinit var deleteText: TextView
    private var isShowHot: Boolean = false
    private var isShowSex: Boolean = false
    /**
     * A value of -1 means no position has been set yet; bannerPosition below uses the same
     * default.
     */
    private var mCurrentPosition: Int = -1
    private var isLastPage: Boolean = false
    private var keyword = ""
    private var wendaTitle: String = ""
    private var wendaNum = "0"
    private var isCareFragment = true
    private var bannerPosition: Int = -1
    private var viewPageSlideUtil: ViewPageSlideUtil? = null

    fun getBannerPosition(): Int {
        return bannerPosition
    }

    fun setBannerPosition(bannerPosition: Int) {
        this.bannerPosition = bannerPosition
    }

    fun getViewPageSlideUtil(): ViewPageSlideUtil? {
        return viewPageSlideUtil
    }

    fun setViewPageSlideUtil(viewPageSlideUtil: ViewPageSlideUtil) {
        this.viewPageSlideUtil = viewPageSlideUtil
    }

    fun getListFragment(): BaseFragment {
        return listFragment
    }

    fun setListFragment(listFragment: BaseFragment) {
        this.listFragment = listFragment
    }

    fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    fun setCurrentPosition(mCurrentPosition: Int) {
        this.mCurrentPosition = mCurrentPosition
    }

    fun isCollect(): Boolean {
        return isCollect
    }

    fun getQuanxuanText(): TextView {
        return quanxuanText
    }

    fun getDeleteText(): TextView {
        return deleteText
    }

    /**
     * Sets the collect mode and the two TextViews in one call, so both lateinit fields are filled
     * whenever collect mode is turned on.
     */
    fun setIsCollect(isCollect: Boolean, quanxuanText: TextView, deleteText: TextView) {
        this.isCollect = isCollect
        this.quanxuanText = quanxuanText
        this.deleteText = deleteText
    }

    fun isUserInfo(): Boolean {
        return isUserInfo
    }

    fun setIsUserInfo(isUserInfo: Boolean) {
        this.isUserInfo = isUserInfo
    }

    fun isShowHot(): Boolean {
        return isShowHot
    }

    fun setIsShowHot(isShowHot: Boolean) {
        this.isShowHot = isShowHot
    }

    fun isShowSex(): Boolean {
        return isShowSex
    }

    fun setIsShowSex(isShowSex: Boolean) {
        this.isShowSex = isShowSex
    }

    fun isCareFragment(): Boolean {
        return isCareFragment
    }

    fun setIsCareFragment(isCareFragment: Boolean) {
        this.isCareFragment = isCareFragment
    }

    fun isLastPage(): Boolean {
        return isLastPage
    }

    /**
     * Stored only; nothing else in this class reads it.
     */
    fun setIsLastpage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    fun getKeyWord(): String {
        return keyword
    }

    fun setKeyWord(keyword: String) {
        this.keyword = keyword
    }

    fun getWendaTitle(): String {
        return wendaTitle
    }

    fun setWendaTitle(wendaTitle: String) {
        this.wendaTitle = wendaTitle
    }

    fun getWendaNum(): String {
        return wendaNum
    }

    fun setWendaNum(wendaNum: String) {
        this.wendaNum = wendaNum
    }

    fun isLongClick(): Boolean {
        return isLongClick
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    /**
     * In collect mode only the photo rule applies. Otherwise a ShaiYan adapter always returns
     * ITEM_TYPE_SHAIYAN. Beyond that, the row's type decides the id.
     */
    override fun getItemViewType(position: Int): Int {
        val listBean = list[position]

        if (isCollect) {
            if (listBean.photo.isNullOrEmpty()) {
                return ITEM_TYPE_WENZHANG_SINGLE
            }
            // More than four photo entries and no url gives WENZHANG_THREE. For example, five
            // entries and an empty url give 4, but five entries with a url give 5. Four or fewer
            // entries always give WENZHANG_SINGLE.
            return if (DimensionUtil.splitToList(listBean.photo).size > 4) {
                if (TextUtils.isEmpty(listBean.url)) {
                    ITEM_TYPE_WENZHANG_THREE
                } else {
                    ITEM_TYPE_WENZHANG_SINGLE
                }
            } else {
                ITEM_TYPE_WENZHANG_SINGLE
            }
        } else if (isShaiYan) {
            return ITEM_TYPE_SHAIYAN
        }

        // Types 0 and 20–23 share this branch; a non-empty url on the row itself wins over any
        // originalList content and yields DONGTAI_VOD.
        return if (listBean.type == 0 || listBean.type == 20 || listBean.type == 22 || listBean.type == 21 || listBean.type == 23) {
            if (TextUtils.isEmpty(listBean.url)) {
                if (listBean.originalList == null || listBean.originalList.isEmpty()) {
                    ITEM_TYPE_DONGTAI
                } else {
                    // Only the last entry of originalList is examined. If that entry has type 0
                    // and a non-empty url, the result is ZHUANFA_DONGTAI_VOD (11). With type 0 and
                    // an empty url it is ZHUANFA_DONGTAI (2). Any other type gives
                    // ZHUANFA_WENZHANG (3).
                    if (listBean.originalList[listBean.originalList.size - 1].type == 0) {
                        if (TextUtils.isEmpty(listBean.originalList[listBean.originalList.size - 1].url)) {
                            ITEM_TYPE_ZHUANFA_DONGTAI
                        } else {
                            ITEM_TYPE_ZHUANFA_DONGTAI_VOD
                        }
                    } else {
                        ITEM_TYPE_ZHUANFA_WENZHANG
                    }
                }
            } else {
                ITEM_TYPE_DONGTAI_VOD
            }
        } else {
            if (listBean.type == 6) {
                ITEM_TYPE_DONGTAI
            } else if (listBean.type == 5) {
                // A type 5 row with a null or empty vodList gets the single layout; one with any
                // vodList entries gets ITEM_TYPE_VOD.
                if (listBean.vodList == null || listBean.vodList.isEmpty()) {
                    ITEM_TYPE_VOD_SINGLE
                } else {
                    ITEM_TYPE_VOD
                }
            } else if (listBean.type == 9) {
                ITEM_TYPE_AD
            } else if (listBean.type == 12) {
                ITEM_TYPE_BANNER
            } else {
                // Any type not matched above falls back to the same photo-count rule used in
                // collect mode.
                if (listBean.photo.isNullOrEmpty()) {
                    ITEM_TYPE_WENZHANG_SINGLE
                } else {
                    if (DimensionUtil.splitToList(listBean.photo).size > 4) {
                        if (TextUtils.isEmpty(listBean.url)) {
                            ITEM_TYPE_WENZHANG_THREE
                        } else {
                            ITEM_TYPE_WENZHANG_SINGLE
                        }
                    } else {
                        ITEM_TYPE_WENZHANG_SINGLE
                    }
                }
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false, so RecyclerView itself attaches the view. Ids
     * without a branch of their own, ITEM_TYPE_VOD included, fall through to layoutResourceVod.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = if (viewType == ITEM_TYPE_DONGTAI) {
            LayoutInflater.from(parent.context)
                .inflate(layoutResourceDongtai, parent, false)
        } else if (viewType == ITEM_TYPE_ZHUANFA_DONGTAI) {
            LayoutInflater.from(parent.context)
                .inflate(layoutResourceZhuanfadongtai, parent, false)
        } else if (viewType == ITEM_TYPE_ZHUANFA_WENZHANG) {
            LayoutInflater.from(parent.context)
                .inflate(layoutResourceZhuanfaWenzhang, parent, false)
        } else if (viewType == ITEM_TYPE_WENZHANG_THREE) {
            LayoutInflater.from(parent.context)
                .inflate(layoutResourceWenzhangThree, parent, false)
        } else if (viewType == ITEM_TYPE_WENZHANG_SINGLE) {
            LayoutInflater.from(parent.context)
                .inflate(layoutResourceWenzhangSingle, parent, false)
        } else if (viewType == ITEM_TYPE_AD) {
            LayoutInflater.from(parent.context).inflate(layoutResourceAd, parent, false)
        } else if (viewType == ITEM_TYPE_BANNER) {
            LayoutInflater.from(parent.context).inflate(layoutResourceBanner, parent, false)
        } else if (viewType == ITEM_TYPE_VOD_SINGLE) {
            LayoutInflater.from(parent.context).inflate(layoutResourceVodSingle, parent, false)
        } else if (viewType == ITEM_TYPE_DONGTAI_VOD) {
            // DONGTAI_VOD and ZHUANFA_DONGTAI_VOD reuse the VOD_SINGLE layout, so initView must
            // tell them apart by viewType or row data.
            LayoutInflater.from(parent.context).inflate(layoutResourceVodSingle, parent, false)
        } else if (viewType == ITEM_TYPE_ZHUANFA_DONGTAI_VOD) {
            LayoutInflater.from(parent.context).inflate(layoutResourceVodSingle, parent, false)
        } else if (viewType == ITEM_TYPE_SHAIYAN) {
            LayoutInflater.from(parent.context).inflate(layoutResourceShaiyan, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(layoutResourceVod, parent, false)
        }
        return getViewHolder(itemView)
    }

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is read when the tap happens, so setOnItemClickListener can be called after
        // binding. The index passed is computed the same way as getRealPosition.
        holder.itemView.setOnClickListener {
            // Taps on a row being removed (no list index) are dropped, as in BaseRecyclerAdapter.
            if (getRealPosition(holder) in 0 until list.size) mListener?.onItemClickListener(
                if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition, holder
            )
        }

        // The flag is read at bind time, so changing setIsLongClick affects only holders bound
        // afterwards.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (getRealPosition(holder) in 0 until list.size) mListener?.onItemLongClickListener(
                    if (hasHeaderView()) holder.adapterPosition - 1 else holder.adapterPosition, holder
                )
                // Returning true reports the long press as handled, so Android does not also fire
                // the tap listener.
                true
            }
        }
        // The index comes from the holder's current adapter position with the header offset
        // removed, not from the position argument.
        initView(holder, getRealPosition(holder))
    }

    // A header view takes the first adapter position, so list positions are shifted by one
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        // If adapterPosition is NO_POSITION (-1), this yields -1, or -2 with a header. The range
        // checks in the click handlers reject both values.
        return if (hasHeaderView()) {
            holder.adapterPosition - 1
        } else {
            holder.adapterPosition
        }
    }

    /**
     * Receives a list index in 0 until list.size for rows bound while attached; subclasses fill
     * the holder's views from list at that index.
     */
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Counts only list entries; the id chosen in getItemViewType indexes list directly with the
     * same position.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Empties the very list passed to the constructor, so the caller's reference becomes empty
     * too, then redraws everything.
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Only delegates to the superclass; add per-holder cleanup here if initView starts work that
     * must stop when a row is recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * View-type ids 1–12 are distinct; getItemViewType returns only these values, and
     * onCreateViewHolder relies on them staying unique.
     */
    companion object {
        val ITEM_TYPE_DONGTAI = 1
        val ITEM_TYPE_ZHUANFA_DONGTAI = 2
        val ITEM_TYPE_ZHUANFA_WENZHANG = 3
        val ITEM_TYPE_WENZHANG_THREE = 4
        val ITEM_TYPE_WENZHANG_SINGLE = 5
        val ITEM_TYPE_VOD = 6
        val ITEM_TYPE_AD = 7
        val ITEM_TYPE_BANNER = 8
        val ITEM_TYPE_VOD_SINGLE = 9
        val ITEM_TYPE_DONGTAI_VOD = 10
        val ITEM_TYPE_ZHUANFA_DONGTAI_VOD = 11
        val ITEM_TYPE_SHAIYAN = 12
    }

    /**
     * onItemLongClickListener has an empty default body, so implementers need only handle taps
     * unless long clicks are enabled.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }
}
