/*
 * Lists a shop's order comments for one status, page by page, inside a SmartRefreshLayout:
 * pull-down reloads page 1 and pull-up appends the next page into mList, which the adapter shares.
 * requestDongtai keeps paging state: pageNum restarts at 1 on a first load and rises after each
 * non-null response, while isLastPage toggles load-more and the footer. changeTextStatus switches
 * an edit mode by setting isShowBianji on every comment bean. In edit mode, long presses flip
 * isSelect and keep mListId in step, and requestDeleteComment sends those ids and then prunes the
 * selected rows. A RefreshCommentListEvent either reloads from the top (commentId 0) or patches
 * one comment's reply text in place.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import cn.belletro.baseframe.util.NetworkMonitor
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * 点评Fragment
 */
class CommentFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate and sent with both the list request and the delete
     * request.
     */
    var shopId = 0
    /**
     * Filter passed to getOrderCommentList; it is only set in onCreate and stays 0 when no
     * arguments were given.
     */
    private var status = 0
    /**
     * Host's edit button label, captured by changeTextStatus; it stays null until that first call,
     * which is why the delete callback uses ?. on it.
     */
    private var bianjiText: TextView? = null

    /**
     * Looks the refresh layout up in mView, so mView must already be inflated when this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    companion object {
        /**
         * The keys "shopId" and "status" must match the ones onCreate reads; keeping them in
         * arguments lets them survive when the fragment is recreated.
         */
        fun newInstance(shopId: Int, status: Int): CommentFragment {
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putInt("shopId", shopId)
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            shopId= arguments!!.getInt("shopId")
            status = arguments!!.getInt("status")
        }
    }


    /**
     * Assigned in initView; eventInfo and both request callbacks use it, so they must not run
     * before initView has run.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    private var isFirstVisible = true
    /**
     * Next page to request; 1-based, reset to 1 by a first load and incremented only after a
     * response with non-null data.
     */
    private var pageNum = 1
    /**
     * Copied from the latest response; it drives setEnableLoadMore and whether the footer is
     * shown.
     */
    private var isLastPage = true
    /**
     * Backing list shared with the adapter, so every change here needs a matching notify call.
     */
    val mList = ArrayList<BaseDataBean>()
    /**
     * Holds the selected comment beans, not ids; requestDeleteComment joins their ids, and the
     * long-press handler compares its size with the list size for the select-all label.
     */
    val mListId = ArrayList<BaseDataBean>()


    /**
     * Does nothing when the fragment is not user-visible. Otherwise it scrolls to the top and
     * starts a refresh at once, which calls requestDongtai(true) through the refresh listener.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        //如果不是当前展示的Fragment不进行刷新
        if (!userVisibleHint) {
            return
        }
        //刷新
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // Lowers the header drag limit to 1.0 for the programmatic refresh, then sets it back to
        // 2.5 so manual pulls can drag further again.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }


    /**
     * 切换当前fragment的可见状态
     * */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the views are initialised, the visibility change is ignored.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * initData starts the first page request, and that request's callback touches mView and
     * mAdapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 接收评论列表刷新事件 eventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCommentListEvent) {
        // commentId 0 is the event's default value, and the delete callback posts it that way. A
        // new refresh is skipped while a load is already showing.
        if (event.commentId == 0) {
            //删除或新发评论 刷新第一页
            if (!isLoading) {
                clickBottomRefresh()
            }
        } else {
            //更新回复内容
            for (bean in mList) {
                if (bean is OrderCommentListInfoBean.ListBean) {
                    if (bean.id == event.commentId) {
                        if (bean.replayComment == null) {
                            bean.replayComment =
                                OrderCommentListInfoBean.ListBean()
                        }
                        bean.replayComment.content =
                            event.content
                        mAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }

        }
    }


    /**
     * 点评类，修改评论列表或者回复的实体类
     */
    class RefreshCommentListEvent {
        var content: String = ""
        /**
         * Leaving this at 0 makes eventInfo reload the list, so a reply update must carry the
         * comment's nonzero id.
         */
        var commentId: Int = 0
    }


    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
    }


    /**
     * 初始化view 接口在view创建之时就进行使用可以进行view的查找
     * 对view进行赋值、初始化、设置一些控件的内容等
     * */
    override fun initView(mView: View) {
        //删除按钮
        mView.findViewById<TypeFaceTextView>(R.id.delete_text)
                .setOnClickListener(DeleteClickListener(mView, this))
        //全选按钮
        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
            .setOnClickListener(SelectAllClickListener(mView, this))

        // The adapter is built over mList itself, so later changes to mList are what it displays.
        mAdapter = initShopCommentRecyclerAdapter(
                mContext,
            mView.findViewById <HeaderRecyclerView>(R.id.recycler_view), mList
        )

        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnRefreshListener { it -> requestDongtai(true) }
        //上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnLoadMoreListener { it -> requestDongtai(false) }
    }


    /**
     * Joins the selected ids with commas. For example, beans with ids 12 then 7 give "12,7". With
     * nothing selected, the request is sent with an empty ids string.
     */
    fun requestDeleteComment() {
        //展示加载布局
        showLoading(true)
        var ids = ""
        //拼接评论ID
        for (bean in mListId) {
            if (bean is OrderCommentListInfoBean.ListBean) {
                // The first id goes in without a leading comma, and every later id is prefixed
                // with one.
                if (TextUtils.isEmpty(ids)) {
                    ids += bean.id
                } else {
                    ids += "," + bean.id
                }
            }
        }

        // The subscription is tied to the activity's compositeSubscription, and the result is
        // observed on the main thread because the callback changes views.
        mContext.compositeSubscription.add(
            HttpClient.create().deleteComments(shopId,ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {

                    // Posts a RefreshCommentListEvent with commentId 0, then leaves edit mode and
                    // removes the selected rows locally.
                    override fun next(response: BaseResponse<String>) {
                        //通知删除成功
                        EventBus.getDefault().post(RefreshCommentListEvent())
                        //隐藏加载布局
                        this@CommentFragment.showLoading(false)
                        //隐藏删除布局 取消全选状态
                        mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
                            .visibility = View.GONE
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                            .text = "全选"
                        mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                            .isSelected = false
                        mView.findViewById<TypeFaceTextView>(R.id.delete_text)
                            .isSelected = false
                        bianjiText?.text = "编辑"
                        mListId.clear()
                        //清除选择状态
                        var i = mList.size - 1
                        while (i >= 0) {
                            val bean = mList[i]
                            if (bean is OrderCommentListInfoBean.ListBean) {
                                bean.isShowBianji = false
                                if (bean.isSelect) {
                                    //删除选中评论
                                    mList.removeAt(i)
                                }
                            }
                            i--
                        }
                        mAdapter.notifyDataSetChanged()
                        // When every row was deleted, the empty view is shown instead of a blank
                        // list.
                        if (mList.isEmpty()) {
                            showEmptyView()
                        }
                        bianjiVisibility()
                    }
                })
        )
    }

    /**
     * 初始化数据时需要加载的数据在此请求
     * */
    private fun initData() {
        // Shows the loading state, then requests page 1.
        showLoading()
        requestDongtai(true)
    }

    override fun retry(){
        // Without a network connection, retry returns before the base retry and the reload.
        if(!NetworkMonitor.isNetworkAvailable(mContext)){
            return
        }
        super.retry()
        requestDongtai(true)
    }

    /**
     * isFirst resets pageNum to 1 and clears the list when the response arrives. A failed or null
     * response leaves pageNum unchanged, so the next load asks for the same page again.
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        mContext.compositeSubscription.add(
            HttpClient.create().getOrderCommentList(shopId,status,pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<OrderCommentListInfoBean>(
                    mContext,
                    this
                ) {

                    override fun next(response: BaseResponse<OrderCommentListInfoBean>) {
                        //隐藏提示布局
                        showContentView()
                        val responseList = response.data
                        // Both indicators are finished whichever of them started the request.
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                            .finishRefresh()
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                            .finishLoadMore()
                        // Null data leaves the list, paging and footer untouched; only the content
                        // view and the indicators are updated.
                        if (responseList != null) {
                            pageNum ++
                            isLastPage = responseList.isIsLastPage
                            //加载框
                            mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                .setEnableLoadMore(!isLastPage)
                            if (isFirst) {
                                mList.clear()
                            }
                            // Position where the new rows start. For example, with 10 rows already
                            // present and 10 more received, this notifies an insertion of 10 rows
                            // at 10.
                            val preSize = mList.size
                            mList.addAll(responseList.list ?: emptyList())
                            // A first page replaces the whole list, so a full refresh is needed
                            // rather than a range insert.
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (responseList.list != null) {
                                    mAdapter.notifyItemRangeInserted(
                                        preSize,
                                        responseList.list.size
                                    )
                                }
                            }
                            if (mList.isEmpty()) {
                                showEmptyView()
                            }
                            bianjiVisibility()
                            // The footer is shown only once the last page is reached and is
                            // removed while more pages remain.
                            if (isLastPage) {
                                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .addFooterView(footerView)
                            } else {
                                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .removeFooterView(footerView)
                            }
                        }

                    }

                    // Passing false marks the refresh or load-more as failed so its animation
                    // stops; the list and pageNum are kept.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                            .finishRefresh(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                            .finishLoadMore(false)
                    }
                })


        )

    }

    /**
     * Acts only while the fragment is attached and mContext is a CommentListActivity. The edit
     * button is hidden when mList is empty and shown otherwise.
     */
    private fun bianjiVisibility(){
        //根据列表是否为空设置Activity上编辑按钮的显隐
        if (activity != null) {
            val activity = mContext
            if (activity is CommentListActivity) {
                activity.setBianjiVisibility(if (mList.isEmpty()) View.GONE else View.VISIBLE)
            }
        }
    }

    /**
     * Plain clicks do nothing. A long press toggles selection, but only on comment beans that are
     * in edit mode (isShowBianji).
     */
    private fun initShopCommentRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        val adapter: BaseRecyclerAdapter<BaseDataBean>
        adapter = ShopCommentAdapter(this, list, baseActivity,
            R.layout.item_shop_comment,list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(i: Int, holder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[i]
                if (bean is OrderCommentListInfoBean.ListBean) {
                    //判断是否展示编辑状态
                    val view = holder.itemView
                    if (bean.isShowBianji) {
                        // The row's select_tip_img state decides the toggle, and bean.isSelect and
                        // mListId are set to match it. Because a bean is added only when it was
                        // unselected, mListId gets no duplicates.
                        if (view.findViewById<ImageButton>(R.id.select_tip_img)
                                .isSelected
                        ) {
                            view.findViewById<ImageButton>(R.id.select_tip_img)
                                .isSelected = false
                            bean.isSelect = false
                            mListId.remove(bean)
                        } else {
                            view.findViewById<ImageButton>(R.id.select_tip_img)
                                .isSelected = true
                            bean.isSelect = true
                            mListId.add(bean)
                        }
                        if (mListId.size > 0) {
                            //有选中，展示删除按钮
                            mView.findViewById<TypeFaceTextView>(R.id.delete_text)
                                .isSelected = true
                            // Compares the selected count with every row in the list. For example,
                            // 3 of 3 selected shows "清空", and 2 of 3 shows "全选".
                            if (mListId.size == list.size) {
                                //全选，显示取消全选
                                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                    .isSelected = true
                                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                    .text = "清空"
                            } else {
                                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                    .isSelected = false
                                mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                    .text = "全选"
                            }
                        } else {
                            //无选中，展示灰色删除按钮
                            mView.findViewById<TypeFaceTextView>(R.id.delete_text)
                                .isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                .isSelected = false
                            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
                                .text = "全选"
                        }
                    }
                }
            }
        })
        // rows are picked by long press while in edit mode
        adapter.setIsLongClick(true)
        //获取有多个item的布局
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds an 8dp gap between rows in gray_e1, with no side padding and no line after the last
        // row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(
                mContext
            )
                .setSpan(R.dimen.dp_8)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        //解决局部刷新 闪烁问题
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setAdapter(adapter)
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment
    }


    /**
     * 还原RecyclerView删除按钮点击文字
     */
    fun returnSubTitle(): String {
        // The label follows the delete bar's visibility: "完成" while edit mode is on and "编辑"
        // otherwise.
        return if (mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
            "完成"
        } else {
            "编辑"
        }
    }

    /**
     * Image loader for the XPopup image viewer, using Glide.
     */
    class ImageLoader : XPopupImageLoader {
        override fun loadImage(
            position: Int, url: Any,
            imageView: ImageView
        ) {
            // Shows the shadow placeholder while the image loads at its original size.
            Glide.with(imageView).load(url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable._xpopup_shadow)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                // submit().get() blocks until Glide has downloaded the file, so this call must not
                // run on the main thread. Any exception is printed and gives null.
                return Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * 切换RecyclerView编辑状态
     */
    fun changeTextStatus(textview: TextView) {
        // The label is stored even when the list is empty, but an empty list leaves edit mode
        // unchanged.
        bianjiText = textview
        if (mList.isEmpty()) {
            return
        }
        // A visible delete bar means edit mode is on, so this branch leaves it and clears every
        // row's edit and selection flags.
        if (mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility == View.VISIBLE) {
            //隐藏删除按钮
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
            //取消全选状态
            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
            textview.text = "编辑"
            //取消条目选中状态
            mListId.clear()
            for (bean in mList){
                if(bean is OrderCommentListInfoBean.ListBean){
                    bean.isShowBianji = false
                    bean.isSelect = false
                }
            }

        } else {
            //显示删除按钮
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
            //取消全选状态
            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TypeFaceTextView>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TypeFaceTextView>(R.id.delete_text).isSelected = false
            //取消条目选中状态
            mListId.clear()
            //显示条目编辑状态
            for (bean in mList){
                if(bean is OrderCommentListInfoBean.ListBean){
                    bean.isShowBianji = true
                }
            }
            // Entering edit mode starts with no rows selected, because mListId was cleared above.
            textview.text = "完成"
        }
        // A full refresh makes every row redraw its edit and selection state.
        mAdapter.notifyDataSetChanged()
    }
}
