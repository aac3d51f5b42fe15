/*
 * Shows one shop's statistics for a date range as six rows in a pull-to-refresh list. The type
 * argument given to newInstance picks a preset range in initView, which formats the start and end
 * dates as yyyy-MM-dd and displays them. Tapping either date opens a bounded picker; a new
 * selection updates the range and reloads. requestDongtai fetches one summary bean for the range
 * and puts that same bean into mList six times, and the adapter from initOrderRecyclerAdapter uses
 * each row's position to choose which field to show. initView must run before any request, since
 * it assigns both date strings and mAdapter.
 */
package cn.belletro.flyappbusiness.module.tongji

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
import cn.belletro.baseframe.util.NetworkMonitor
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.baseframe.widget.wheelview.TimePickerView
import cn.belletro.flyappbusiness.R
import com.bigkoo.pickerview.listener.OnDismissListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import rx.android.schedulers.AndroidSchedulers

/**
 * 商户统计
 * */
class ShangHuStatisticsFragment : BaseFragment() {

    /**
     * Selects the preset date range in initView and stays 0 when the fragment has no arguments.
     */
    private var type: Int? = 0
    /**
     * Reset to 1 on a first load and incremented after each successful response, but the request
     * itself never sends it.
     */
    private var pageNum = 1

    /**
     * Start of the range as yyyy-MM-dd text, assigned in initView and replaced by picker
     * selections; requestDongtai reads it, so no request may run before initView.
     */
    private lateinit var str_start: String

    private lateinit var str_end: String

    /**
     * Every successful response sets this to true, which keeps load-more disabled.
     */
    private var isLastPage = true

    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>

    /**
     * The adapter holds this same list, so requestDongtai refills it in place and then notifies
     * the adapter instead of building a new list.
     */
    private val mList: ArrayList<BaseDataBean> = ArrayList()

    companion object {
        // The type is stored in the arguments Bundle under "type" so it survives fragment
        // recreation, and onCreate reads it back.
        fun newInstance(type: Int): ShangHuStatisticsFragment {
            val fragment = ShangHuStatisticsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.fragment_shang_hu_statistics

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun initView(mView: View) {
        mAdapter = initOrderRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)

        mContext.initRefreshLayout(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view))
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestDongtai(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener { requestDongtai(false) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).setBackgroundColor(mView.resources.getColor(R.color.gray_f0))
        // Each branch sets both strings; a type outside 0 to 4 leaves them unassigned and the
        // reads below would throw. Ranges are relative to today: 0 is today only, 1 is yesterday
        // only, 2 runs from seven days ago to yesterday (seven days inclusive), 3 runs from thirty
        // days ago to yesterday (thirty days), and 4 runs from two days ago to yesterday and also
        // reveals the date selection row.
        when (type) {
            0 -> {
                str_start = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                str_end = str_start
                mView.findViewById<TypeFaceTextView>(R.id.tv_tishi).visibility = View.GONE
            }
            1 -> {
                val start = Calendar.getInstance()
                start.add(Calendar.DATE, -1)
                str_start = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.time)
                str_end = str_start
            }
            2 -> {
                val start = Calendar.getInstance()
                start.add(Calendar.DATE, -7)
                val end = Calendar.getInstance()
                end.add(Calendar.DATE, -1)
                str_start = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.time)
                str_end = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
            }
            3 -> {
                val start = Calendar.getInstance()
                start.add(Calendar.DATE, -30)
                val end = Calendar.getInstance()
                end.add(Calendar.DATE, -1)
                str_start = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.time)
                str_end = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
            }
            4 -> {
                mView.findViewById<LinearLayout>(R.id.select_date).visibility = View.VISIBLE
                val start = Calendar.getInstance()
                start.add(Calendar.DATE, -2)
                val end = Calendar.getInstance()
                end.add(Calendar.DATE, -1)
                str_start = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.time)
                str_end = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time)
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.tv_date_start).text = str_start
        mView.findViewById<TypeFaceTextView>(R.id.tv_date_end).text = str_end
        mView.findViewById<TypeFaceTextView>(R.id.tv_date_start).setOnClickListener {
            // The start picker is bounded from 2020-08-01 through the end date currently shown, so
            // a start later than that end cannot be picked.
            showDatePicker(mView.findViewById<TypeFaceTextView>(R.id.tv_date_start).text.toString(), "2020-08-01", mView.findViewById<TypeFaceTextView>(R.id.tv_date_end).text.toString(), 1)
        }
        // The end picker is bounded from the shown start date through yesterday, so neither today
        // nor a day before the start can be picked.
        mView.findViewById<TypeFaceTextView>(R.id.tv_date_end).setOnClickListener {
            val end = Calendar.getInstance()
            end.add(Calendar.DATE, -1)
            showDatePicker(mView.findViewById<TypeFaceTextView>(R.id.tv_date_end).text.toString(), mView.findViewById<TypeFaceTextView>(R.id.tv_date_start).text.toString(), SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end.time), 2)
        }

        initData()
    }

    /**
     * Shows the loading state first, then requests the first page; the response or error callbacks
     * take the view out of loading.
     */
    private fun initData() {
        showLoading()
        requestDongtai(true)
    }

    override fun onResume() {
        super.onResume()
        // The check returns early but nothing follows it, so resuming never triggers a reload
        // either way.
        if (!userVisibleHint) {
            return
        }
    }

    override fun retry() {
        // Without a network the retry does nothing and the current view stays; otherwise the base
        // retry runs first, then a first-page reload.
        if (!NetworkMonitor.isNetworkAvailable(mContext)) {
            return
        }
        super.retry()
        requestDongtai(true)
    }

    /**
     * strdate is the initially selected day, and startdate and enddate bound the picker; selectid
     * 1 writes the start date and any other value writes the end date. An empty string leaves that
     * calendar at the current moment.
     */
    private fun showDatePicker(strdate: String, startdate: String, enddate: String, selectid: Int) {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar: Calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(strdate)) {
            calendar.time = sdf.parse(strdate)
        }

        val startcalendar: Calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(startdate)) {
            startcalendar.time = sdf.parse(startdate)
        }

        val endcalendar: Calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(enddate)) {
            endcalendar.time = sdf.parse(enddate)
        }

        val timePickerView = InputUtil.showTimePicker(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                val time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                if (selectid == 1) {
                    mView.findViewById<TypeFaceTextView>(R.id.tv_date_start).text = time
                    str_start = time
                } else {
                    mView.findViewById<TypeFaceTextView>(R.id.tv_date_end).text = time
                    str_end = time
                }
                // After either date changes, the list reloads from the first page with the new
                // range.
                requestDongtai(true)
            }
        }, calendar, startcalendar, endcalendar)
        timePickerView.setOnDismissListener(DismissListener)
        timePickerView.show()
    }

    /**
     * Dismissing the picker needs no action, so this listener does nothing.
     */
    private object DismissListener : OnDismissListener {
        override fun onDismiss(o: Any?) {

        }
    }

    /**
     * isFirst is true for refreshes, date changes and retries and false for load more, but both
     * send the same request for the whole range; only pageNum differs.
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        val httpService = HttpClient.create()
        // The shop id comes from shared preferences and is sent with both date strings; results
        // are observed on the main thread so the callbacks can touch views directly.
        val observable = httpService.getShopTongji(mContext.sharedPreferences().getShopId(), str_start, str_end)
        mContext.compositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<OrderTongjiBeanHorseman>(mContext, this) {
                    override fun next(t: BaseResponse<OrderTongjiBeanHorseman>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            pageNum++
                            isLastPage = true
                            // Load more is always disabled after a successful response, and both
                            // the refresh and load-more indicators are finished whichever one
                            // started the request.
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                            mList.clear()
                            // The same bean is added six times, at positions 0 to 5, because the
                            // adapter shows one field per position rather than one bean per row.
                            for (i in 0..5) {
                                mList.add(data)
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        // Passing false finishes both indicators as failed, while the list keeps
                        // its previous contents.
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                    }
                }))
    }

    /**
     * Pads the list 12dp at the top and builds an adapter that renders each row from its position;
     * it also installs the layout manager, dividers and animator setting before attaching the
     * adapter.
     */
    private fun initOrderRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        recyclerView.setPadding(0, DimensionUtil.dp2px(12f), 0, 0)
        val adapter: BaseRecyclerAdapter<BaseDataBean> = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_tongji, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    // The list is typed as BaseDataBean, so rows holding any other bean type are
                    // left unbound.
                    if (bean is OrderTongjiBeanHorseman) {
                        val itemView = holder.itemView
                        // Amounts show two fixed decimals after the money symbol, so 12.5 becomes
                        // 12.50 and 3 becomes 3.00; the two order counts at positions 4 and 5 use
                        // toString with no formatting.
                        val dtf = DecimalFormat("0.00")
                        when (position) {
                            0 -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "营业总额"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = DimensionUtil.getMoneySymbol() + dtf.format(bean.actualPaymentSum)
                            }
                            1 -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "活动补贴"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = DimensionUtil.getMoneySymbol() + dtf.format(bean.subsidies)
                            }
                            2 -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "平台服务费"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = DimensionUtil.getMoneySymbol() + dtf.format(bean.platformCommission)
                            }
                            3 -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "总收入"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = DimensionUtil.getMoneySymbol() + dtf.format(bean.saleIncome)
                            }
                            4 -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "有效订单量"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = bean.vitalCountsum.toString()
                            }
                            else -> {
                                itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).text = "无效订单量"
                                itemView.findViewById<TypeFaceTextView>(R.id.price_tip_text).text = bean.invitalCountsum.toString()
                            }
                        }
                    }
                }
            }
        }

        val llm = LinearLayoutManager(baseActivity)
        llm.orientation = LinearLayoutManager.VERTICAL
        // Dividers are dp_1 thick in gray_e1 with dp_12 margins, and none is drawn after the last
        // row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setMarginResource(R.dimen.dp_12)
                .setSpan(R.dimen.dp_1)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // Setting the change duration to zero stops in-place row updates from animating; the !!
        // throws if the list has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = llm
        recyclerView.setAdapter(adapter)
        return adapter
    }

    /**
     * Only delegates to the base class; the subscriptions stay owned by mContext's
     * compositeSubscription.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
