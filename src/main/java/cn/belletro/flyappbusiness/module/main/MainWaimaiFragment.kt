/*
 * Shows one tab of a shop's delivery order list, filtered by an order status given at creation,
 * where -1 stands for the all-orders list. Orders are fetched page by page through requestDongtai,
 * which both the pull-to-refresh and load-more listeners call: a refresh resets pageNum to 1 and
 * replaces mList, while a load-more appends to it. Each row's buttons pick an action from the
 * order's status and this tab's status. Confirm dialogs or a detail sheet then lead to
 * requestUpdateOrderStatus, requestDeleteOrder or requestPrintOrder, which find the row in mList
 * again by order id and notify the shared adapter. Becoming visible, an EventBus refresh event and
 * retry all reload from the first page, through either clickBottomRefresh or requestDongtai(true).
 */
package cn.belletro.flyappbusiness.module.main

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.BaseSheetDialogFragment
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.bean.OrderListInfoBusinessBean
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.layoutmanage.ScrollLinearLayoutManager
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.jpush.JPushBean
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.dialog.WaimaiZhankaiGoodDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Keeps the tab's filter (status and shopId), the paging cursor and the single mList that the
 * adapter, every row listener and every request callback read and change.
 */
class MainWaimaiFragment : BaseFragment() {

    /**
     * Order status this tab lists, read from the newInstance arguments. The value -1 marks the
     * all-orders tab, which changes left-button visibility and text, what several left-button
     * branches do, and whether a status update rewrites or removes a row. It stays 0 if the
     * fragment has no arguments.
     */
    private var status = 0
    /**
     * Shop whose orders are requested. It is replaced from shared preferences when a
     * RefreshShopEvent arrives, so later refreshes and pages query the new shop.
     */
    private var shopId = 0

    /**
     * Assigned in initView from initOrderRecyclerAdapter. Every request callback calls notify
     * methods on it, so it must be set before any response is handled; reading an unset lateinit
     * throws.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    private var isFirstVisible = true

    /**
     * Page to request next. A refresh resets it to 1, and every non-null page response adds one,
     * so after pages 1 and 2 have loaded it holds 3.
     */
    private var pageNum = 1
    /**
     * Last-page flag from the latest response. It turns load-more off and puts the footer on the
     * list. It starts as true and holds that value until the first response arrives.
     */
    private var isLastPage = true

    /**
     * Backing list, handed to the adapter by reference. Each insert, removal or status change made
     * here is followed by the matching adapter notify call, so adapter positions stay in step with
     * it.
     */
    private val mList = ArrayList<BaseDataBean>()

    /**
     * Hands the refresh layout, which wraps the list, to the base class as the view its empty
     * state works with.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * The layout holds the srl refresh layout and the recycler_view list, which the rest of the
     * class looks up by id in mView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }

    companion object {

        // ==================== 根据外卖状态新建Fragment ====================

        fun newInstance(shopId: Int, status: Int): MainWaimaiFragment {
            // The values travel in the arguments Bundle, so they survive the framework recreating
            // the fragment. onCreate reads them back under the same keys "status" and "shopId".
            val fragment = MainWaimaiFragment()
            val args = Bundle().run {
                putInt("status", status)
                putInt("shopId", shopId)
                this
            }
            fragment.arguments = args
            return fragment
        }
    }

    // ==================== onCreate ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments both fields keep their default 0, so the tab would request orders of
        // status 0 for shop 0.
        arguments?.let { bundle ->
            status = bundle.getInt("status")
            shopId = bundle.getInt("shopId")
        }
    }

    // ==================== 加载数据 ====================

    override fun clickBottomRefresh() {
        // Reloads from page 1 by triggering the refresh layout instead of calling requestDongtai
        // directly. The header animation and the finishRefresh call in the response therefore
        // always come as a pair.
        super.clickBottomRefresh()

        // Returns until the base class has built the views, because every step below looks them up
        // in mView.
        if (!isInitView) return

        // 列表滚到顶部
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // SmartRefreshLayout works out how far autoRefresh pulls the header from the max drag rate
        // set at the time of the call. The rate is therefore lowered to 1 just for this
        // programmatic refresh. autoRefresh(0) starts at once and fires the OnRefreshListener set
        // in initView, which calls requestDongtai(true).
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        // 刷新列表
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        // Puts back the larger rate so that pulling with a finger can still drag the header
        // further than the automatic refresh did.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    // ==================== EventBus ====================

    // 推送后刷新外卖列表的事件
    class RefreshPushWaiMaiListEvent {
        /**
         * Push payload carried by the event. The handler below does not read it; it only reloads.
         */
        var bean: JPushBean? = null
    }

    // @Desc 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshPushWaiMaiListEvent) {
        // The Subscribe mode runs this on the main thread, so views can be touched. If the views
        // are not built yet, clickBottomRefresh returns at once.
        clickBottomRefresh()
    }

    // @Desc 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SettingFragment.RefreshShopEvent) {
        // 获取shopid
        shopId = mContext.sharedPreferences().getShopId()
        // 加载数据
        clickBottomRefresh()
    }

    // ==================== setUserVisibleHint ====================

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility hints can arrive before the base class has built the root layout. Returning
        // here keeps clickBottomRefresh from touching views that do not exist yet.
        if (!isInitRoot) return

        // Each time the tab becomes visible after the root exists, not only the first time, it
        // reloads from page 1. Switching back to a tab therefore shows fresh orders.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
            // 加载数据
            clickBottomRefresh()
        }
    }

    // ==================== onDestroy ====================

    override fun onDestroy() {
        super.onDestroy()
    }

    // ==================== 初始化View ====================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // 初始化根布局
        initRootLayout()

        // initData starts the first page request as soon as the root layout is built, so the list
        // loads even before any visibility hint arrives.
        initData()
        return mView
    }

    /**
     * Connects the adapter, the refresh layout and its two listeners. Both listeners end in
     * requestDongtai and differ only in whether paging restarts at page 1.
     */
    override fun initView(mView: View) {
        // OrderList RecyclerView Adapter
        mAdapter = initOrderRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)
        // srl
        mContext.initRefreshLayout(
                mView.findViewById(R.id.srl),
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))

        /*
         * 本类事件
         */

        // 刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-down restarts at page 1, and its response replaces the contents of mList.
                requestDongtai(true)
            }

        })

        // 加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A pull-up requests pageNum as the last response left it and appends the result.
                // It cannot fire once the last page has turned load-more off.
                requestDongtai(false)
            }

        })

        // The refresh layout and the list share the same grey, so the 12dp top padding set in
        // initOrderRecyclerAdapter matches the area around it.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
    }

    // ==================== 初始化数据 ====================

    private fun initData() {
        // 订单列表 网络请求
        requestDongtai(true)
    }

    // ==================== onResume ====================

    override fun onResume() {
        super.onResume()

        if (!isInitView) return
    }

    // ==================== Retry ====================

    // @Describe fragment更新数据
    override fun retry() {
        // Only a logged-in user reloads. Otherwise neither the base retry nor the request runs.
        if (!mContext.isLogin()) return

        super.retry()

        // 加载数据
        requestDongtai(true)
    }

    // ==================== 网络请求 ====================

    // @Describe 获取订单信息
    private fun requestDongtai(isFirst: Boolean) {
        // 下拉刷新：从第一页开始
        if (isFirst) {
            // Load-more leaves pageNum as the previous successful response advanced it.
            pageNum = 1
        }

        // The subscription is collected in the host activity's compositeSubscription. observeOn
        // moves results to the main thread because next() touches views and the adapter.
        mContext.compositeSubscription.add(
                HttpClient.create().getOrderList(pageNum, status, shopId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<OrderListInfoBusinessBean>(mContext, this@MainWaimaiFragment) {
                            // Handles a successful response for either gesture. Both finish calls
                            // are made because the same callback serves refresh and load-more, and
                            // the call for the idle one has no visible effect.
                            override fun next(response: BaseResponse<OrderListInfoBusinessBean>) {
                                hideLoading()
                                val bean = response.data
                                // 停止刷新 加载
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                                // When data is null, only the animations stop; pageNum,
                                // isLastPage, mList and the footer all stay as they were.
                                bean?.let {
                                    // pageNum only moves forward here, after a page has arrived,
                                    // so a failed load-more asks for the same page again next
                                    // time.
                                    pageNum++
                                    isLastPage = bean.isIsLastPage

                                    // On the last page, load-more is switched off, so onLoadMore
                                    // cannot ask for a page past the end. A later refresh that
                                    // reports more pages switches it back on.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)

                                    // 下拉刷新：清除数据
                                    if (isFirst) {
                                        // mList is cleared only once the refresh response arrives,
                                        // so the old rows stay on screen while the request is in
                                        // flight.
                                        mList.clear()
                                    }
                                    // The start index is the size before appending. For example,
                                    // with 20 rows and a page of 10, rows 20 to 29 are reported as
                                    // inserted.
                                    val start = mList.size
                                    mList.addAll(bean.list ?: emptyList())
                                    // 下拉刷新：notifyDataSetChanged
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    }
                                    // 上拉加载：notifyItemRangeInserted
                                    else if (bean.list != null) {
                                        // A ranged insert keeps the existing rows and the scroll
                                        // position instead of rebinding everything. The count
                                        // comes from bean.list, the same list just appended; a
                                        // null list inserts nothing and sends no notification.
                                        mAdapter.notifyItemRangeInserted(start, bean.list.size)
                                    }
                                    // 数据一个都没有 处理
                                    if (mList.isEmpty()) {
                                        // Checked after either path, so a first page with no
                                        // orders switches to the empty state.
                                        showEmptyView()
                                    }

                                    // The footer goes on only for the last page and comes off
                                    // otherwise, so a refresh that now reports more pages removes
                                    // it again.
                                    if (isLastPage) {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                                .addFooterView(footerView)
                                    }
                                    else {
                                        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                                .removeFooterView(footerView)
                                    }
                                }
                            }

                            // Ends both gestures with success set to false so the layout shows a
                            // failed finish. mList, pageNum and isLastPage are not touched, so the
                            // next attempt asks for the same page.
                            override fun showError(errorInfo: String) {
                                super.showError(errorInfo)

                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                            }
                        }))
    }

    // @Describe 更新订单状态
    private fun requestUpdateOrderStatus(info: OrderDetailInfoBean, pos: Int, newStatus: Int) {
        // The loading indicator is turned off in next() once the server accepts the change.
        showLoading(true)
        mContext.compositeSubscription.add(
                HttpClient.create().updateOrderStatus(info.orderId, newStatus).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(mContext, this@MainWaimaiFragment) {
                            override fun next(response: BaseResponse<String>) {
                                this@MainWaimaiFragment.showLoading(false)

                                // The row is found again by order id: a refresh may have replaced
                                // the list since it was tapped.
                                val index = mList.indexOfFirst { (it as? OrderDetailInfoBean)?.orderId == info.orderId }
                                // Example: on tab 0, confirming status 2 removes the row because
                                // the order no longer matches the tab. On the all tab (-1) the
                                // same change rewrites the row's status instead. An order already
                                // missing from mList (index -1) changes nothing here.
                                if (this@MainWaimaiFragment.status == -1 && index >= 0) {
                                    // 全部订单：订单仍在列表中，只更新状态
                                    (mList[index] as OrderDetailInfoBean).status = newStatus
                                    // notifyItemChanged rebinds the row through initView, which
                                    // works out its labels, button visibility and click actions
                                    // again from the new status. The zero change duration set when
                                    // the list is built keeps this from cross-fading.
                                    mAdapter.notifyItemChanged(index)
                                } else if (index >= 0) {
                                    // 数据删除处理
                                    mList.removeAt(index)
                                    // 数据刷新
                                    mAdapter.notifyItemRemoved(index)
                                }
                                // Runs whichever branch ran, so removing the last row of a status
                                // tab shows the empty state.
                                if (mList.isEmpty()) {
                                    showEmptyView()
                                }

                                // 订单状态变为2时，通知切换到第二个tab
                                if (newStatus == 2) {
                                    // Status 2 is what the right button sends from statuses 0 and
                                    // 1 after confirmation. Setting it therefore posts a
                                    // ChangeTabEvent with tab index 1 for the tab host to act on.
                                    EventBus.getDefault().let { event ->
                                        val changeTabEvent = MainWaimaiTabFragment.ChangeTabEvent()
                                        changeTabEvent.tab = 1
                                        event.post(changeTabEvent)
                                    }
                                }
                            }
                        }))
    }

    /**
     * Asks the server for the order's print content and passes it to MainActivity in an
     * OrderPrintEvent. This fragment does no printing itself, and nothing in mList changes.
     */
    private fun requestPrintOrder(info: OrderDetailInfoBean) {
        showLoading(true)
        mContext.compositeSubscription.add(
                HttpClient.create().printOrder(info.orderId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(mContext, this@MainWaimaiFragment) {
                            override fun next(response: BaseResponse<String>) {
                                this@MainWaimaiFragment.showLoading(false)

                                val str = response.data
                                // If data is null, no event is posted. The content travels in a
                                // JPushBean because that is the type of OrderPrintEvent's bean
                                // field.
                                str?.let {
                                    val event = MainActivity.OrderPrintEvent()
                                    val bean = JPushBean()
                                    bean.content = str
                                    event.bean = bean

                                    // 请求打印
                                    EventBus.getDefault().post(event)
                                }
                            }
                        }))
    }

    // @Describe 删除订单
    private fun requestDeleteOrder(info: OrderDetailInfoBean, pos: Int) {
        // Deletes the order on the server, then drops it from mList. The row is found by order id
        // rather than by the position captured when the row was tapped.
        showLoading(true)
        mContext.compositeSubscription.add(
                HttpClient.create().deleteOrder(info.orderId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(mContext, this@MainWaimaiFragment) {
                            override fun next(response: BaseResponse<String>) {
                                this@MainWaimaiFragment.showLoading(false)

                                // Found again by order id, as in requestUpdateOrderStatus.
                                val index = mList.indexOfFirst { (it as? OrderDetailInfoBean)?.orderId == info.orderId }
                                // If the order is already gone from mList, for example after a
                                // refresh, nothing is removed and no notification is sent.
                                if (index >= 0) {
                                    // 数据删除处理
                                    mList.removeAt(index)
                                    // 数据刷新
                                    mAdapter.notifyItemRemoved(index)
                                }
                                if (mList.isEmpty()) {
                                    showEmptyView()
                                }
                            }
                        }))
    }

    // ==================== 根据订单状态 刷新左右按钮 ====================

    // @Describe 左侧按钮显示与否
    // @Return   0:显示 8:不显示
    // @Desc     全部订单页面（status == -1）始终显示
    private fun getOrderStatusLeftBtnVisibility(status: Int): Int {
        // Example: an order with status 7 on tab 7 gets GONE, while the same order on the all tab
        // gets VISIBLE from the override below. Statuses outside 0 to 11 fall through to VISIBLE.
        var visibility = when (status) {
            0 -> View.VISIBLE
            1 -> View.VISIBLE
            2 -> View.VISIBLE
            3 -> View.VISIBLE
            4 -> View.VISIBLE
            5 -> View.GONE
            6 -> View.GONE
            7 -> View.GONE
            8 -> View.GONE
            9 -> View.GONE
            10 -> View.GONE
            11 -> View.GONE

            else -> View.VISIBLE
        }

        // 全部界面处理
        if (this.status == -1) {
            visibility = View.VISIBLE
        }

        return visibility
    }


    /**
     * Picks the left button label from the order status. For statuses 5 to 11 the choice also
     * depends on whether this is the all-orders tab. A status outside 0 to 11 keeps the initial
     * value.
     */
    private fun getOrderStatusLeftBtnText(status: Int): String {
        var str = ""
        when (status) {
            0 -> str = ""
            1 -> str = ""
            2 -> str = ""
            3 -> str = ""
            4 -> str = ""
            5 -> str = if (this.status == -1) "" else ""
            6 -> str = if (this.status == -1) "" else ""
            7 -> str = if (this.status == -1) "" else ""
            8 -> str = if (this.status == -1) "" else ""
            9 -> str = if (this.status == -1) "" else ""
            10 -> str = if (this.status == -1) "" else ""
            11 -> str = if (this.status == -1) "" else ""
        }

        return str
    }

    // @Describe 右侧按钮显示与否
    // @Return   0:显示 8:不显示
    private fun getOrderStatusRightBtnVisibility(status: Int): Int {
        // The status is not consulted: the right button area is visible for every order.
        return View.VISIBLE
    }

    /**
     * Label for the right button by order status. Status 3 gets the no-rider label, and statuses
     * outside 0 to 11 keep the initial value.
     */
    private fun getOrderStatusRightBtnText(status: Int): String {
        var str = ""
        when (status) {
            0 -> str = ""
            1 -> str = ""
            2 -> str = ""
            3 -> str = "暂无骑手接单"
            4 -> str = ""
            5 -> str = ""
            6 -> str = ""
            7 -> str = ""
            8 -> str = ""
            9 -> str = ""
            10 -> str = ""
            11 -> str = ""
        }

        return str
    }

    // @Describe 骑手状态文字（依据当前列表的状态）
    private fun getRiderStatus(status: Int): String {
        // The branch is chosen by this tab's status field, not by the argument. Tab statuses
        // outside 0 to 12 keep the initial value.
        var str = ""
        when (this.status) {
            0 -> str = ""
            1 -> str = ""
            2 -> str = ""
            3 -> str = ""
            4 -> str = ""
            5 -> str = ""
            6 -> str = ""
            7 -> str = ""
            8 -> str = ""
            9 -> str = ""
            10 -> str = ""
            11 -> str = ""
            12 -> str = ""
        }

        return str
    }

    /**
     * Row status label, looked up from the order's own status. Statuses outside 0 to 11 keep the
     * initial value.
     */
    private fun getOrderStatusStr(status: Int): String {
        var str = ""
        when (status) {
            0 -> str = ""
            1 -> str = ""
            2 -> str = ""
            3 -> str = ""
            4 -> str = ""
            5 -> str = ""
            6 -> str = ""
            7 -> str = ""
            8 -> str = ""
            9 -> str = ""
            10 -> str = ""
            11 -> str = ""
        }

        return str
    }

    // ==================== OrderList RecyclerView Adapter ====================

    private fun initOrderRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // 列表顶部边距
        recyclerView.setPadding(0, DimensionUtil.dp2px(12f), 0, 0)

        // A local lateinit shadows the field because listeners created inside the adapter body
        // call mAdapter.getRealPosition. Those calls run only on clicks, after the assignment has
        // finished; the 12dp top padding is applied just before.
        lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
        // Each row inflates R.layout.waimai_item and reads from list, which is the same mList
        // instance that initView passes in.
        mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.waimai_item, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Runs on every bind, including when a recycled view is bound to another order. Every
            // text and click listener below is therefore set again for the order now at this
            // position.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Only MainViewHolder rows are bound; other holder types are returned untouched.
                if (holder !is MainViewHolder) {
                    return
                }

                // 订单列表 信息结构；确认框回调用它，即用户点的那单，列表此后刷新也不变
                val b = list[position]

                (b as? OrderDetailInfoBean)?.let { bean ->
                    holder.itemView.run {
                        // 订单编号
                        findViewById<TypeFaceTextView>(R.id.order_bianhao_text).text = bean.shopIndex.toString()

                        // 送出状态 title
                        findViewById<TypeFaceTextView>(R.id.songchu_zhuangtai_text).text = ""

                        // 订单状态
                        findViewById<TypeFaceTextView>(R.id.order_status_text).text = getOrderStatusStr(bean.status)

                        // 姓名
                        findViewById<TypeFaceTextView>(R.id.order_username_text).text = bean.userLinkman

                        // 下单次数
                        findViewById<TypeFaceTextView>(R.id.xiadan_cishu_text).text = if (bean.shopOrderAmount == 0) "" else "" + bean.shopOrderAmount + ""

                        // 支付状态
                        findViewById<TypeFaceTextView>(R.id.order_fukuan_status_text).text = ""

                        // 点击用户 - 拨打电话
                        findViewById<TypeFaceTextView>(R.id.order_userphone_text).text = bean.userMobile
                        // Dials the customer's mobile number through DimensionUtil.callPhone.
                        // ClickThrottle drops a tap that comes too soon after the previous one, so
                        // a double tap starts only one call.
                        findViewById<TypeFaceTextView>(R.id.order_userphone_text).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // 防止重复点击
                                if (ClickThrottle.isRapidClick()) {
                                    return
                                }
                                DimensionUtil.callPhone(baseActivity, b.userMobile)
                            }
                        })

                        // 收货地址
                        findViewById<TypeFaceTextView>(R.id.order_shouhuo_address_text).text =bean.userArea + bean.userAddress

                        // 包装费
                        findViewById<TypeFaceTextView>(R.id.order_baozhuang_text).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(bean.packagePrice)

                        // 预计收入
                        findViewById<TypeFaceTextView>(R.id.order_yuji_shouru_text).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format((bean.actualPaymentSum - bean.packagePrice))

                        // 预计扣费：平台服务费
                        if (!bean.platformCommission.isNullOrEmpty() && bean.platformCommission.toDoubleOrNull() != null) {
                            // platformCommission is a string, shown only when it parses as a
                            // double: "1.5" appears as 1.50 after the money symbol, while null,
                            // empty or non-numeric text skips the setter. Amounts use the "0.00"
                            // pattern, as does the income above, where actualPaymentSum 30 minus
                            // packagePrice 2 shows 28.00.
                            findViewById<TypeFaceTextView>(R.id.order_yuji_koufei_text).text = ("" + DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(bean.platformCommission.toDouble()))
                        }

                        // 实际支付
                        findViewById<TypeFaceTextView>(R.id.order_shiji_zhifu_text).text = (DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(bean.shopSaleIncome))

                        // 预计补贴
                        if (!bean.subsidies.isNullOrEmpty() && bean.subsidies.toDoubleOrNull() != null) {
                            // subsidies follows the same rule as platformCommission: it is set
                            // only when the string is non-empty and parses as a double.
                            findViewById<TypeFaceTextView>(R.id.order_yuji_butie_text).text = (DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(bean.subsidies.toDouble()))
                        }

                        // 下单时间
                        findViewById<TypeFaceTextView>(R.id.xiadan_time_text).text = bean.createTime.toYearMonthDayQianbao()



                        // 点击订单号复制
                        findViewById<TypeFaceTextView>(R.id.order_id_text).text = bean.orderId
                        // Copies b's order id to the system clipboard as plain text. b is the
                        // order bound when this listener was set, and a toast confirms the copy.
                        findViewById<TypeFaceTextView>(R.id.copy_order_id).setOnClickListener {
                            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = b.orderId
                            mContext.showToast("订单编号已复制")
                        }

                        // 按钮区域处理
                        findViewById<FrameLayout>(R.id.order_left_text_layout).visibility = getOrderStatusLeftBtnVisibility(bean.status)
                        // The left area follows getOrderStatusLeftBtnVisibility; the right area is
                        // visible for every status.
                        findViewById<FrameLayout>(R.id.order_right_text_layout).visibility = getOrderStatusRightBtnVisibility(bean.status)
                        // The second left button shows only for status 2. Its click below confirms
                        // and then sets status 8.
                        findViewById<LinearLayout>(R.id.order_left_text_layout1).visibility = if (bean.status == 2) View.VISIBLE else View.GONE

                        // 按钮 左侧：依据状态显示文字
                        findViewById<TypeFaceTextView>(R.id.order_left_text).let {
                            it.text = getOrderStatusLeftBtnText(bean.status)

                            it.isSelected = it.text.toString() == ""
                        }

                        // 按钮 右侧：依据状态显示文字
                        findViewById<TypeFaceTextView>(R.id.order_right_text).let {
                            it.text = getOrderStatusRightBtnText(bean.status)
                        }



                        // 骑手显示与否
                        //      骑手不存在 隐藏骑手信息、隐藏骑手分割线
                        //      骑手存在 显示骑手信息、显示骑手分割线
                        if (bean.horseman != 0 && bean.horsemans != null) {
                            // The rider block needs both a non-zero horseman and a non-null
                            // horsemans object. Otherwise the block and its separator are hidden
                            // together.
                            findViewById<FrameLayout>(R.id.fengexian_img_layout0).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.rider_layout).visibility = View.VISIBLE
                            findViewById<TypeFaceTextView>(R.id.rider_username_text).text = bean.horsemans.nickname
                            findViewById<TypeFaceTextView>(R.id.rider_userphone_text).text = bean.horsemans.phone
                            // The rider status text comes from getRiderStatus.
                            findViewById<TypeFaceTextView>(R.id.rider_fukuan_status_text).text = getRiderStatus(bean.status)
                        } else {
                            findViewById<FrameLayout>(R.id.fengexian_img_layout0).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.rider_layout).visibility = View.GONE
                        }



                        // 点击‘骑手’ - 拨打电话
                        findViewById<TypeFaceTextView>(R.id.rider_userphone_text).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // 防止重复点击
                                if (ClickThrottle.isRapidClick()) {
                                    return
                                }
                                // Reads b.horsemans when tapped, the same object whose phone
                                // number the row shows while the rider block is visible.
                                DimensionUtil.callPhone(mContext, b.horsemans.phone)
                            }
                        })



                        // 点击左侧第二个按钮
                        findViewById<TypeFaceTextView>(R.id.order_left_text1).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // 防止重复点击
                                if (ClickThrottle.isRapidClick()) {
                                    return
                                }
                                // 确认dialog
                                val dialog = AppTipDialogFragment.newInstance("")
                                // Confirming sends status 8 for b, the order this row was bound to
                                // when the listener was set, even if the list has been refreshed
                                // since.
                                dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // 更新订单状态
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = b
                                        if (info is OrderDetailInfoBean) {
                                            requestUpdateOrderStatus(info, pos, 8)
                                        }
                                    }
                                })
                                // Shown with the activity's fragment manager and tagged with the
                                // dialog class name; the same pattern is used for every confirm
                                // and detail dialog below.
                                val fm = baseActivity.supportFragmentManager
                                dialog.show(fm, AppTipDialogFragment::class.java.name)
                            }
                        })

                        // 点击左侧按钮
                        findViewById<TypeFaceTextView>(R.id.order_left_text).setOnClickListener(object : View.OnClickListener {
                            // The action follows b.status, the status at bind time. After a status
                            // change the row is rebound through notifyItemChanged, so this
                            // listener is replaced by one for the new status.
                            override fun onClick(v: View) {
                                // 防止重复点击
                                if (ClickThrottle.isRapidClick()) {
                                    return
                                }

                                // 依据订单状态 处理逻辑
                                when (b.status) {
                                    // Statuses 0 and 1 both open a confirm dialog and then set
                                    // status 8.
                                    0 -> {
                                        // 确认后更新订单状态
                                        val dialog = AppTipDialogFragment.newInstance("")
                                        dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                val pos = mAdapter.getRealPosition(holder)
                                                val info = b
                                                if (info is OrderDetailInfoBean) {
                                                    requestUpdateOrderStatus(info, pos, 8)
                                                }
                                            }
                                        })
                                        val fm = baseActivity.supportFragmentManager
                                        dialog.show(fm, AppTipDialogFragment::class.java.name)
                                    }
                                    1 -> {
                                        // 确认后更新订单状态
                                        val dialog = AppTipDialogFragment.newInstance("")
                                        dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                val pos = mAdapter.getRealPosition(holder)
                                                val info = b
                                                if (info is OrderDetailInfoBean) {
                                                    requestUpdateOrderStatus(info, pos, 8)
                                                }
                                            }
                                        })
                                        val fm = baseActivity.supportFragmentManager
                                        dialog.show(fm, AppTipDialogFragment::class.java.name)
                                    }
                                    // Statuses 2 to 4 print at once, with no confirm dialog. Here
                                    // the order is read from list at the holder's current position
                                    // rather than taken from b.
                                    2 -> {
                                        // 打印订单 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            requestPrintOrder(info)
                                        }
                                    }
                                    3 -> {
                                        // 打印订单 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            requestPrintOrder(info)
                                        }
                                    }
                                    4 -> {
                                        // 打印订单 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            requestPrintOrder(info)
                                        }
                                    }
                                    // Status 5 prints only on the all-orders tab. On any other tab
                                    // this branch does nothing, and
                                    // getOrderStatusLeftBtnVisibility hides the left area there.
                                    5 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        }
                                    }
                                    // Statuses 6, 7, 8, 10 and 11 print on the all-orders tab and
                                    // otherwise ask for confirmation before deleting. Status 9
                                    // differs: it sets status 11 instead.
                                    6 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后删除订单
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestDeleteOrder(info, pos)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                    7 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后删除订单
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestDeleteOrder(info, pos)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                    8 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后删除订单
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestDeleteOrder(info, pos)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                    // Off the all-orders tab, status 9 confirms a change to status
                                    // 11 rather than a delete.
                                    9 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后更新订单状态
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestUpdateOrderStatus(info, pos, 11)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.getSupportFragmentManager()
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                    10 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后删除订单
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestDeleteOrder(info, pos)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                    11 -> {
                                        // 全部界面处理
                                        if (this@MainWaimaiFragment.status == -1) {
                                            // 打印订单 获取数据
                                            val pos = mAdapter.getRealPosition(holder)
                                            val info = list[pos]
                                            if (info is OrderDetailInfoBean) {
                                                requestPrintOrder(info)
                                            }
                                        } else {
                                            // 确认后删除订单
                                            val dialog = AppTipDialogFragment.newInstance("")
                                            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    val pos = mAdapter.getRealPosition(holder)
                                                    val info = b
                                                    if (info is OrderDetailInfoBean) {
                                                        requestDeleteOrder(info, pos)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, AppTipDialogFragment::class.java.name)
                                        }
                                    }
                                }
                            }
                        })

                        // 点击右侧按钮
                        findViewById<TypeFaceTextView>(R.id.order_right_text).setOnClickListener(object : View.OnClickListener {
                            // Right button: the action follows b.status at bind time, like the
                            // left button, and the same throttle applies.
                            override fun onClick(v: View) {
                                // 防止重复点击
                                if (ClickThrottle.isRapidClick()) {
                                    return
                                }

                                // 依据订单状态 处理逻辑
                                when (b.status) {
                                    // Statuses 0 and 1 confirm and then set status 2. That update
                                    // also posts the event that switches to the tab at index 1.
                                    0 -> {
                                        // 确认后更新订单状态
                                        val dialog = AppTipDialogFragment.newInstance("")
                                        dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                // 更新订单状态 获取数据
                                                val pos = mAdapter.getRealPosition(holder)
                                                val info = b
                                                if (info is OrderDetailInfoBean) {
                                                    requestUpdateOrderStatus(info, pos, 2)
                                                }
                                            }
                                        })
                                        val fm = baseActivity.supportFragmentManager
                                        dialog.show(fm, AppTipDialogFragment::class.java.name)
                                    }
                                    1 -> {
                                        // 确认后更新订单状态
                                        val dialog = AppTipDialogFragment.newInstance("")
                                        dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                // 更新订单状态 获取数据
                                                val pos = mAdapter.getRealPosition(holder)
                                                val info = b
                                                if (info is OrderDetailInfoBean) {
                                                    requestUpdateOrderStatus(info, pos, 2)
                                                }
                                            }
                                        })
                                        val fm = baseActivity.supportFragmentManager
                                        dialog.show(fm, AppTipDialogFragment::class.java.name)
                                    }
                                    // Status 2 moves straight to status 3 with no confirm dialog,
                                    // taking the order from list at the holder's current position.
                                    2 -> {
                                        // 更新订单状态 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            requestUpdateOrderStatus(info, pos, 3)
                                        }
                                    }
                                    // Status 3 opens the detail sheet for the order. The result
                                    // code it returns picks delete (-10), print (-100) or a status
                                    // update to the returned value.
                                    3 -> {
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            // 订单详情界面 处理
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                // Every value other than -10 and -100 goes to
                                                // requestUpdateOrderStatus as the new status, with
                                                // pos captured when the sheet was opened.
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    // Statuses 4 and 5 dial the rider's phone number read from
                                    // b.horsemans, without a throttle-free path: the check above
                                    // still applies.
                                    4 -> {
                                        // 电话骑手
                                        DimensionUtil.callPhone(mContext, b.horsemans.phone)
                                    }
                                    5 -> {
                                        // 电话骑手
                                        DimensionUtil.callPhone(mContext, b.horsemans.phone)
                                    }
                                    // Statuses 6 to 11 open the same detail sheet with the same
                                    // result handling as status 3.
                                    6 -> {
                                        // 订单详情界面 处理
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    7 -> {
                                        // 订单详情界面 处理
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    8 -> {
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            // 订单详情界面 处理
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    9 -> {
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            // 订单详情界面 处理
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })

                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    10 -> {
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            // 订单详情界面 处理
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                    11 -> {
                                        // 获取数据
                                        val pos = mAdapter.getRealPosition(holder)
                                        val info = list[pos]
                                        if (info is OrderDetailInfoBean) {
                                            // 订单详情界面 处理
                                            val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(info, status)
                                            dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                                                override fun onCancelClick(result: Int) {
                                                    // -10 删除订单，-100 打印订单，其余更新订单状态
                                                    if (result == -10) {
                                                        requestDeleteOrder(info, pos)
                                                    } else if (result == -100) {
                                                        requestPrintOrder(info)
                                                    }
                                                    else {

                                                        requestUpdateOrderStatus(info, pos, result)
                                                    }
                                                }
                                            })
                                            val fm = baseActivity.supportFragmentManager
                                            dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

        // @Info 列表Item点击事件
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // A tap elsewhere on the row opens the detail sheet. i is the index the adapter
            // passes, and b is read from list at that index when tapped.
            override fun onItemClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                if (ClickThrottle.isRapidClick()) {
                    return
                }

                // 订单列表 信息结构
                val b = list[i]

                (b as? OrderDetailInfoBean)?.let { bean ->
                    // 订单详情界面 处理
                    val dialog = WaimaiZhankaiGoodDialogFragment.newInstance(bean, status)
                    dialog.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
                        // Uses the same result codes as the right-button sheet: -10 deletes, -100
                        // prints, and any other value becomes b's new status.
                        override fun onCancelClick(result: Int) {
                            // -10 删除订单，-100 打印订单，其余更新订单状态
                            if (result == -10) {
                                requestDeleteOrder(b, i)
                            } else if (result == -100) {
                                requestPrintOrder(b)
                            }
                            else {

                                requestUpdateOrderStatus(b, i, result)
                            }
                        }
                    })
                    val fm = baseActivity.supportFragmentManager
                    dialog.show(fm, WaimaiZhankaiGoodDialogFragment::class.java.name)
                }
            }
        })

        // A vertical ScrollLinearLayoutManager built on the activity lays out the rows.
        val layoutManager = ScrollLinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes notifyItemChanged redraw a row in place without the default
        // cross-fade. This is the path the all-orders tab takes when a status changes.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        // The adapter is attached after the layout manager and then returned, so initView can
        // store it in the field that the request callbacks notify.
        recyclerView.setAdapter(mAdapter)

        return mAdapter
    }
}
