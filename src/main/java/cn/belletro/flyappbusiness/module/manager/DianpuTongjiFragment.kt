/*
 * Shows store statistics as a four-row list for one shop. Each load fetches a single statistics
 * object, either by status or, for status 3, by the month shown in a label. That object is
 * repeated four times so that each row renders a different figure chosen by its position.
 * onCreateView builds the layout and loads at once. Pull-to-refresh, load-more, retry and the
 * month picker all go through loadOrders. On success, loadOrders replaces orderList in place,
 * updates the shared pageNum and isLastPage, and settles the refresh indicators.
 */
package cn.belletro.flyappbusiness.module.manager

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderTongjiBeanHorseman
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.baseframe.widget.wheelview.TimePickerView
import cn.belletro.flyappbusiness.R
import cn.belletro.baseframe.util.NetworkMonitor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import rx.android.schedulers.AndroidSchedulers

/**
 * 门店统计子Fragment
 */
class DianpuTongjiFragment : BaseFragment() {

    companion object {
        /**
         * Stores status in the arguments under the key "status", which onCreate reads back. A
         * fragment created without arguments keeps the default of 1.
         */
        fun newInstance(status: Int) = DianpuTongjiFragment().also {
            it.arguments = Bundle().apply {
                putInt("status", status)
            }
        }
    }

    /**
     * Defaults to 1 when no arguments are set. Status 3 (本月) switches to the monthly query with a
     * month selector.
     */
    private var status = 1
    private var isFirstVisible = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * pageNum resets to 1 on a full reload and increments after each successful response.
     * isLastPage is set true on every success, so load-more is switched off once a result arrives.
     */
    private var pageNum = 1
    private var isLastPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt returns 0 if the key is absent, so a bundle without "status" yields status
        // 0 rather than 1.
        arguments?.let {
            status = it.getInt("status")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Only the page currently visible to the user reacts to the bottom-tab refresh.
        if (!userVisibleHint) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is lowered to 1f only around the programmatic autoRefresh(0) and then
        // restored to 2.5f for manual pulls.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view is initialised are ignored.
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private lateinit var adapter: BaseRecyclerAdapter<BaseDataBean>
    private val orderList = ArrayList<BaseDataBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // loadOrders reads views and the adapter from mView, so the layout must be set up before
        // the first load.
        initRootLayout()
        loadInitialData()
        return mView
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_srl
    }


    /**
     * 初始化界面
     */
    override fun initView(mView:View) {
        // The adapter is bound to orderList itself. loadOrders clears and refills that same list
        // and calls notifyDataSetChanged, which is how new figures reach the screen.
        adapter = createOrderAdapter(mContext, mView.findViewById(R.id.recycler_view), orderList)
        mContext.initRefreshLayout(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view))
        // A pull resets to page 1. Load-more passes false and keeps pageNum, but the next success
        // disables load-more again.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadOrders(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadOrders(false)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
        // Only the monthly page (status 3, "本月") shows the month selector. It starts on the current month in
        // "yyyy-MM", the same pattern the picker parses and the request sends.
        if (status == 3) {
            mView.findViewById<LinearLayout>(R.id.select_date).visibility = View.VISIBLE
            mView.findViewById<TypeFaceTextView>(R.id.tv_date).text = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
            mView.findViewById<TypeFaceTextView>(R.id.tv_date).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Seeds the picker with the month currently shown in the label.
                    showDatePicker(mView.findViewById<TypeFaceTextView>(R.id.tv_date).text.toString())
                }

            })
        }
    }

    /**
     * 日期选择器
     */
    private fun showDatePicker(date: String) {
        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        var calendar = Calendar.getInstance()
        // With an empty label the calendar stays at the current time. Otherwise the yyyy-MM text
        // is parsed, giving the first day of that month.
        if (!TextUtils.isEmpty(date)) {
            calendar.time = sdf.parse(date)
        }
        var picker = InputUtil.showTimePicker(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // The chosen date is written back to the label in the same yyyy-MM pattern before
                // reloading, because loadOrders reads the month from that label.
                var month = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date)
                mView.findViewById<TypeFaceTextView>(R.id.tv_date).text = month
                        loadOrders(true)
            }
        },calendar, type = booleanArrayOf(true, true, false))
        // Dismissing the picker does nothing: PickerDismissListener has an empty body.
        picker.setOnDismissListener(PickerDismissListener)
        picker.show()
    }

    /**
     * 加载到初始数据
     */
    private fun loadInitialData() {
        // The loading view shown here is hidden in next once a response arrives.
        showLoading()
        loadOrders(true)
    }

    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) return

    }

    override fun retry() {
        // Reloads only when the network is available.
        if (!NetworkMonitor.isNetworkAvailable(mContext)) return
        super.retry()
        loadOrders(true)
    }

    private fun loadOrders(isLoadAll: Boolean) {
        // A full reload always starts again from page 1.
        if (isLoadAll) pageNum = 1
        // Status 3 sends the shop id, the status and the label's month text. Every other status
        // sends only the shop id and the status.
        var observable = if (status==3) HttpClient.create().getStatisticsByMonth(mContext.sharedPreferences().getShopId(), status,mView.findViewById<TypeFaceTextView>(R.id.tv_date).text.toString())else HttpClient.create().getStatistics(mContext.sharedPreferences().getShopId(), status)
        // The subscription is held by the activity's compositeSubscription. Results are observed
        // on the Android main thread, where next and showError touch the views.
        mContext.compositeSubscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<OrderTongjiBeanHorseman>(mContext, this) {
                    override fun next(response: BaseResponse<OrderTongjiBeanHorseman>) {
                        hideLoading()
                        // When data is null, only the loading view is hidden; the list and the
                        // refresh indicators are left as they were.
                        response.data?.let { page ->
                            pageNum++
                            isLastPage = true
                            mView.let {
                                it.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
                                it.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                it.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                            }
                            orderList.clear()
                            // 0..3 is inclusive, so the same object is added four times. Each of
                            // positions 0 to 3 then shows a different field of it in the adapter.
                            for (index in 0..3) {
                                orderList.add(page)
                            }
                            // A full notify is used because the whole list has been replaced.
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // Both indicators finish with success false, and the list keeps its previous
                    // contents.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                    }
                }))
    }

    private fun createOrderAdapter(activity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<BaseDataBean>):
            BaseRecyclerAdapter<BaseDataBean> {
        // Adds 12dp of top padding above the first row.
        recyclerView.setPadding(0, DimensionUtil.dp2px(12f), 0, 0);
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_tongji, list) {
            
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Rows carry no per-row data; the position alone picks the title and the
                    // field. Position 0 shows totalIncom, 1 shows totalShopIncome, 2 shows
                    // orderNum and 3 shows invalidOrderNum.
                    var bean = list[position]
                    if (bean is OrderTongjiBeanHorseman){
                        holder.itemView.apply {
                            // Money values use the pattern "0.00" after the currency symbol, so
                            // 12.5 becomes the symbol followed by "12.50". Order counts are shown
                            // as plain integers.
                            val df = DecimalFormat("0.00")
                            when (position) {
                                0 -> {
                                    findViewById<TypeFaceTextView>(R.id.title_tip_text).setText("营业总额")
                                    findViewById<TypeFaceTextView>(R.id.price_tip_text).setText(DimensionUtil.getMoneySymbol() + df.format(bean.totalIncom))
                                }
                                1 -> {
                                    findViewById<TypeFaceTextView>(R.id.title_tip_text).setText("总收入")
                                    findViewById<TypeFaceTextView>(R.id.price_tip_text).setText(DimensionUtil.getMoneySymbol() + df.format(bean.totalShopIncome))
                                }
                                2 -> {
                                    findViewById<TypeFaceTextView>(R.id.title_tip_text).setText("有效订单量")
                                    findViewById<TypeFaceTextView>(R.id.price_tip_text).setText(bean.orderNum.toString())
                                }
                                3 -> {
                                    findViewById<TypeFaceTextView>(R.id.title_tip_text).setText("无效订单量")
                                    findViewById<TypeFaceTextView>(R.id.price_tip_text).setText(bean.invalidOrderNum.toString())
                                }
                                else -> {
                                    findViewById<TypeFaceTextView>(R.id.title_tip_text).setText("损失营业额")
                                    findViewById<TypeFaceTextView>(R.id.price_tip_text).setText(DimensionUtil.getMoneySymbol() + df.format(bean.invalidTotalNum))
                                }
                            }
                        }

                    }

                }
            }
        }
        // Row taps are accepted but trigger nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws 1dp gray dividers with a 12dp margin between rows and none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setMarginResource(R.dimen.dp_12)
                .setSpan(R.dimen.dp_1)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A change duration of 0 makes notifyDataSetChanged redraw rows without a change
        // animation. The !! throws if the RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.setAdapter(adapter)
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
