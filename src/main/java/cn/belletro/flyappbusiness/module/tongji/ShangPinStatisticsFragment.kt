/*
 * Shows one shop's order statistics, one row per item, as a paged list over a date range. The
 * "type" argument stored by newInstance and read back in onCreate decides the default range.
 * initView turns that range into startDate and endDate, wires the refresh layout and the two date
 * pickers, and then starts the first load. requestDongtai sends the dates and pageNum, then
 * replaces or extends the shared list and notifies the adapter. Picking a new date reloads from
 * page one. The lateinit dates and adapter must be set in initView before any request runs.
 */
package cn.belletro.flyappbusiness.module.tongji

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.ApiService
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderTongjiBeanHorseman
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.NetworkMonitor
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.baseframe.widget.wheelview.TimePickerView
import cn.belletro.flyappbusiness.R
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_shang_pin_statistics.view.*
import kotlinx.android.synthetic.main.item_tongji_sp.view.*
import rx.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * *商品统计*
 */
class ShangPinStatisticsFragment : BaseFragment() {
    companion object {
        /**
         * The type goes into the arguments Bundle, which Android restores when the fragment is
         * recreated; onCreate reads it back from there.
         */
        fun newInstance(type: Int): ShangPinStatisticsFragment {
            val fragment = ShangPinStatisticsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    //第几页
    private var pageNum = 1
    //是否是最后一页
    private var isLastPage = true

    private var headerView: View? = null

    /**
     * Assigned in initView before initData runs, so the response callback can always notify it.
     */
    private lateinit var adapter: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Stays 0 (today's range) when the fragment has no arguments.
     */
    private var type: Int? = 0
    /**
     * Backing list handed to the adapter, which reads it directly; requestDongtai clears it and
     * appends to it in place rather than replacing it.
     */
    private val list = ArrayList<BaseDataBean>()

    /**
     * Both hold "yyyy-MM-dd" text and are sent unchanged as request parameters; the pickers
     * overwrite them.
     */
    private lateinit var startDate: String
    private lateinit var endDate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent.
        arguments?.let { type = it.getInt("type") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shang_pin_statistics
    }

    /**
     * The refresh layout is the view handed to the base class as the empty-state layout.
     */
    override fun getEmptyLayout(): View = mView.srl

    override fun initView(mView: View) {
        // The header goes in before the adapter is attached.
        headerView = ShangPinHeaderLayout(mContext)
        mView.recycler_view.addHeaderView(headerView)
        adapter = initOrderRecyclerAdapter(mContext, mView.recycler_view, list)
        mContext.initRefreshLayout(mView.srl, mView.recycler_view)
        mView.srl.setOnRefreshListener { requestDongtai(true) }
        mView.srl.setOnLoadMoreListener {
            requestDongtai(false)
        }
        mView.srl.setBackgroundColor(mView.getResources().getColor(R.color.gray_f0))
        mView.recycler_view.setBackgroundColor(mView.getResources().getColor(R.color.gray_f0))

        // Every range ends no later than yesterday, except 0, which is just today. For 1 it is
        // yesterday only. For 2 it is seven days, today-7 to today-1. For 3 it is thirty days,
        // today-30 to today-1. For 4 it is a custom range that starts as today-2 to today-1.
        when (type) {
      0 -> {
        startDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        endDate = startDate
        // Only the today range hides tv_tishi.
        mView.tv_tishi.visibility = View.GONE
      }
      1 -> {
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, -1)
        startDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.time)
        endDate = startDate
      }
      2 -> {
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, -7)
        val end = Calendar.getInstance()
        end.add(Calendar.DATE, -1)
        startDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.time)
        endDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
      }
      3 -> {
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, -30)
        val end = Calendar.getInstance()
        end.add(Calendar.DATE, -1)
        startDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.time)
        endDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
      }
      4 -> {
        // Only the custom range makes select_date visible.
        mView.select_date.visibility = View.VISIBLE
        //自定义间隔
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, -2)
        val end = Calendar.getInstance()
        end.add(Calendar.DATE, -1)
        startDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.time)
        endDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
      }
        }
        mView.tv_date_start.text = startDate
        mView.tv_date_end.text = endDate
        mView.tv_date_start.setOnClickListener {
            // The upper bound is the end date currently shown, so a start later than that end
            // cannot be picked.
            val dateStr = mView.tv_date_start.text.toString()
            //区间选择
            showDatePicker(dateStr, "2020-08-01", mView.tv_date_end.text.toString(), 1)
        }
        // The end picker is bounded below by the start date currently shown and above by
        // yesterday, so the end can never come before the start or reach today.
        mView.tv_date_end.setOnClickListener {
            // This local Calendar shadows the endDate field, so the field is not changed here.
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.DATE, -1)
            val endDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(endDate.time)
            val dateStr = mView.tv_date_end.text.toString()
            //区间选择
            showDatePicker(dateStr, mView.tv_date_start.text.toString(), endDateStr, 2)
        }
        // Must come after the dates are set, because the first request reads them.
        initData()
    }

    private fun initData() {
        // The loading state is cleared by hideLoading in the response callback.
        showLoading()
        requestDongtai(true)

    }

    override fun onResume() {
        super.onResume()
        if (!isInitView) return
    }

    override fun retry() {
        // Without a network the base retry is skipped and no request is made.
        if (!NetworkMonitor.isNetworkAvailable(mContext)) return
        super.retry()
        requestDongtai(true)
    }

    /**
     * 选择日期, flag 为 1 时设置开始日期, 否则设置结束日期
     */
    private fun showDatePicker(current: String, earliest: String, latest: String, flag: Int) {
        //时间选择器
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        // An empty string leaves the Calendar at the current time. Otherwise
        // SimpleDateFormat.parse throws ParseException on text that does not match "yyyy-MM-dd".
        if (!TextUtils.isEmpty(current)) {
            calendar.time = sdf.parse(current)
        }
        val startDate = Calendar.getInstance()
        if (!TextUtils.isEmpty(earliest)) {
            startDate.time = sdf.parse(earliest)
        }
        val endDate = Calendar.getInstance()
        if (!TextUtils.isEmpty(latest)) {
            endDate.time = sdf.parse(latest)
        }

        // On confirmation the picked date is written to both the TextView and the field.
        // requestDongtai(true) then reloads from page one, replacing the list.
        val timePickerView = InputUtil.showTimePicker(mContext, TimePickerView.OnTimeSelectListener { date, v ->
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
            LogUtil.show("TimePickView->>$f", "TimePickView")

            if (flag == 1) {
                mView.tv_date_start.text = f
                // The qualifier is needed because the local Calendar named startDate shadows the
                // field.
                this@ShangPinStatisticsFragment.startDate = f
            } else {
                mView.tv_date_end.text = f
                this@ShangPinStatisticsFragment.endDate = f
            }
            requestDongtai(true)
        }, calendar, startDate, endDate)
        //增加时间选择器隐藏的接口回调
        timePickerView.setOnDismissListener(com.bigkoo.pickerview.listener.OnDismissListener { })
        timePickerView.show()
    }

    /**
     * 动态列表
     */
    private fun requestDongtai(isFirst: Boolean) {
        // A refresh restarts at page 1. A load-more uses the pageNum already advanced by the
        // previous successful response.
        if (isFirst) {
            pageNum = 1
        }
        // The subscription joins the activity's compositeSubscription. Results are handled on the
        // main thread because the callback touches views and the list.
        mContext.compositeSubscription.add(HttpClient.create().getShopOrders(mContext.sharedPreferences().getShopId(), startDate, endDate, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<OrderTongjiBeanHorseman>>(mContext, this) {
                    override fun next(response: BaseResponse<List<OrderTongjiBeanHorseman>>) {
                        hideLoading()
                        val dongtaiList = response.data
                        // When data is null, nothing below runs, so pageNum, the list and the
                        // load-more state stay as they were.
                        if (dongtaiList != null) {
                            // pageNum only advances after a successful page, so the next load-more
                            // asks for the following page. A page shorter than ApiService.pageSize
                            // marks the end: with a page size of 10, a reply of 7 rows sets
                            // isLastPage and disables load-more.
                            pageNum++
                            isLastPage = dongtaiList.size < ApiService.pageSize
                            mView.srl.setEnableLoadMore(!isLastPage)
                            mView.srl.finishRefresh()
                            mView.srl.finishLoadMore()

                            if (isFirst) {
                                // A refresh drops the old rows before the new page is added.
                                list.clear()
                            }
                            // oldSize is where the new rows start. For example, 20 existing rows
                            // plus 10 new ones notify an insertion of 10 items at position 20.
                            val oldSize = list.size
                            list.addAll(dongtaiList)
                            if (isFirst) {
                                adapter.notifyDataSetChanged()
                            } else {
                                adapter.notifyItemRangeInserted(oldSize, dongtaiList.size)
                            }
                            // Only an empty list after merging shows the empty view. An empty
                            // load-more page on a non-empty list does not.
                            if (list.isEmpty()) {
                                showEmptyView()
                            }
                            // The footer is shown only once the last page has loaded and is
                            // removed while more pages remain.
                            if (isLastPage) {
                                mView.recycler_view.addFooterView(footerView)
                            } else {
                                mView.recycler_view.removeFooterView(footerView)
                            }
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        // Passing false reports a failed refresh or load to the refresh layout, so
                        // both end without success.
                        mView.srl.finishRefresh(false)
                        mView.srl.finishLoadMore(false)
                    }
                }))
    }

    private fun initOrderRecyclerAdapter(mContext: BaseActivity, recycler: HeaderRecyclerView, mData: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // 12dp of top padding sits above the first row.
        recycler.setPadding(0, DimensionUtil.dp2px(12f), 0, 0)
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_tongji_sp, mData) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemData = mData[position]
                    // Rows that are not OrderTongjiBeanHorseman are left unbound.
                    if (itemData is OrderTongjiBeanHorseman) {
                        holder.itemView.run {
                            val df = DecimalFormat("0.00")
                            // The rank is zero-padded to four digits by prefixing "000" and
                            // keeping the last four characters. Position 0 gives "0001", and
                            // position 11 gives "00012", then "0012".
                            title_tip_name.text = "000${position + 1}".takeLast(4) + "." + itemData.oname
                            title_tip_ordernum.text = itemData.ordernum.toString()
                            // DecimalFormat("0.00") always shows two decimals, so 5 becomes "5.00"
                            // and 3.456 becomes "3.46", after the money symbol.
                            price_tip_totalPrice.text = "${DimensionUtil.getMoneySymbol()}${df.format(itemData.totalPrice)}"
                        }
                    }
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler.addItemDecoration(LinearItemDecoration.Builder(mContext).setMarginResource(R.dimen.dp_12).setSpan(R.dimen.dp_1).setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // With a zero change duration, a rebound row updates with no cross-fade.
        recycler.itemAnimator!!.changeDuration = 0
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
