/*
 * Shows a paged list of entries for one shop, loaded through
 * HttpClient.getQianbaoMingxiList(shopId, pageNum) and bound into a RecyclerView. requestDongtai
 * handles every load: with isFirst true it restarts at page 1 and replaces the list, otherwise it
 * appends the next page. pageNum, isLastPage and mList are shared between the request callback and
 * the adapter, which holds the same mList object. The first load starts from initView, which must
 * build the adapter first because the callback uses mAdapter. Each row shows a date header only
 * when its date differs from the row above, and tapping a row opens a detail screen chosen by its
 * type.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.QianbaoMingxiListInfoBean
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.baseframe.util.toYearMonthDayVip
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_recycler_srl.*
import kotlinx.android.synthetic.main.item_qianbao_mingxi.view.*
import rx.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat

/**
 * 钱包明细页面
 */

class QianbaoMingxiActivity : AppBaseActivity() {
    /**
     * shopID
     */
    private var shopId: Int = 0

    /**
     * 适配器
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    /**
     * 列表当前页
     */
    private var pageNum = 1
    /**
     * 是否是最后一页
     */
    private var isLastPage = true
    /**
     * 钱包明细List集合
     */
    private val mList: ArrayList<BaseDataBean> = ArrayList()

    companion object {
        // Puts shopId into the Intent under the key "shopId", which onCreate reads back.
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, QianbaoMingxiActivity::class.java).putExtra("shopId", shopId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the current value of 0 is kept.
        shopId = intent.getIntExtra("shopId", shopId)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    /**
     * Only calls super, so returning to this screen does not reload the list.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "账户明细"

        // mList is passed by reference, so adding to or clearing mList and then notifying the
        // adapter is enough to update the rows.
        mAdapter = initMainRecyclerAdapter(this, recycler_view, mList)

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestDongtai(true)
            }
        })
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestDongtai(false)
            }
        })
        // Must run after mAdapter is assigned, because the success callback calls mAdapter.
        initData()

    }

    private fun initData() {
        // The loading state is shown only for this first load, not for a pull-to-refresh.
        showLoading()
        requestDongtai(true)
    }

    override fun retry() {
        super.retry()
        // A retry always reloads from page 1 and replaces the list.
        requestDongtai(true)
    }

    /**
     * 获取钱包明细列表
     */
    private fun requestDongtai(isFirst: Boolean) {
        // pageNum already points at the next unread page after each successful load. The initial
        // load asks for page 1 and moves pageNum to 2, the next load-more asks for page 2, and a
        // refresh starts again at 1.
        if (isFirst) {
            pageNum = 1
        }
        // The subscription is added to compositeSubscription so it is tracked with the activity's
        // other subscriptions.
        compositeSubscription.add(HttpClient.create()
                .getQianbaoMingxiList(shopId, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<QianbaoMingxiListInfoBean>(this@QianbaoMingxiActivity, this@QianbaoMingxiActivity) {
                    override fun next(response: BaseResponse<QianbaoMingxiListInfoBean>) {
                        showContentView()
                        val data = response.data
                        // Both indicators are closed on every response, whichever gesture started
                        // the request.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // When data is null, pageNum, isLastPage and the list are left unchanged.
                        data?.let {
                            // The page counter moves forward even when the returned list is empty.
                            pageNum++
                            isLastPage = it.isIsLastPage

                            // Load-more is turned off once the server reports the last page.
                            srl.setEnableLoadMore(!isLastPage)

                            if (isFirst) {
                                mList.clear()
                            }
                            // start is the old size, taken before appending. With 20 rows and a
                            // page of 10, rows 20 to 29 are reported as inserted.
                            val start = mList.size
                            mList.addAll(it.list ?: emptyList())

                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (it.list != null) {
                                    mAdapter.notifyItemRangeInserted(start, it.list.size)
                                }
                            }

                            // Shows the empty view only when no rows remain after this response.
                            if (mList.isEmpty()) {
                                showEmptyView()
                            }
                            // The footer is shown while on the last page and removed when more
                            // pages exist.
                            if (isLastPage) {
                                recycler_view.addFooterView(footerView)
                            } else {
                                recycler_view.removeFooterView(footerView)
                            }

                        }
                    }

                    // Passing false marks the refresh and the load-more as failed. pageNum is not
                    // advanced, so the next load-more asks for the same page again.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        srl.finishRefresh(false)
                        srl.finishLoadMore(false)
                    }
                })
        )
    }

    /**
     * 初始化列表adapter
     */

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_qianbao_mingxi, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    if (bean is QianbaoMingxiListInfoBean.ListBean) {
                        /**
                         * pre 前一条
                         * current 一条
                         */
                        val view = holder.itemView

                        // The first row always shows its date header.
                        if (position == 0) {
                            view.time_tip_text.visibility = View.VISIBLE
                        } else {
                            // previous is the row above this one (position - 1).
                            val previous = list[position - 1]
                            if (previous is QianbaoMingxiListInfoBean.ListBean) {
                                // Two rows share a header when the date strings from
                                // toYearMonthDayVip are equal. For two entries with the same
                                // formatted date, the lower row hides its header.
                                val current = bean.createTime.toYearMonthDayVip()
                                val pre = previous.createTime.toYearMonthDayVip()
                                if (current != pre) {//不等几，就是需要显示时间item
                                    view.time_tip_text.visibility = View.VISIBLE
                                } else {
                                    view.time_tip_text.visibility = View.GONE
                                }
                            }
                        }

                        //item时间
                        view.time_tip_text.text = bean.createTime.toYearMonthDayVip()

                        // The selected state marks negative amounts, and zero counts as not
                        // negative.
                        view.zhangdan_tip_img.isSelected = bean.money < 0.0

                        //订单描述
                        view.name_message.text = bean.description
                        view.time_message.text = bean.createTime.toYearMonthDayQianbao()

                        //金钱
                        val df = DecimalFormat("0.00")
                        // Non-negative amounts get an explicit plus sign, so 12.5 shows as +12.50
                        // and 0.0 as +0.00. Negative amounts already carry the minus sign from
                        // DecimalFormat, so -3.0 shows as -3.00.
                        if (bean.money >= 0.0) {
                            view.num_tip_text.text = "+${df.format(bean.money)}"
                        } else {
                            view.num_tip_text.text = df.format(bean.money)
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clicks that ClickThrottle reports as rapid are ignored.
                if (!ClickThrottle.isRapidClick()) {
                    val data = list[position]
                    if (data is QianbaoMingxiListInfoBean.ListBean) {
                        // Type 1 opens ZhangdanDetailActivity, and type 0 or any other type opens
                        // OrderDetailActivity. In every case a null or empty target does nothing.
                        if (data.type == 0) {
                            if (!data.target.isNullOrEmpty()) {
                                OrderDetailActivity.newInstance(baseActivity, data.target)
                            }
                        } else if (data.type == 1) {
                            if (!data.target.isNullOrEmpty()) {
                                ZhangdanDetailActivity.newInstance(baseActivity, data.target)
                            }
                        } else {
                            if (!data.target.isNullOrEmpty()) {
                                OrderDetailActivity.newInstance(baseActivity, data.target)
                            }
                        }
                    }
                }
            }

        })

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(baseActivity)
                .setShowLastLine(false)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setColorResource(R.color.gray_e1)
                .build())
        // A change duration of 0 stops change animations. The !! throws if the RecyclerView has no
        // item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The caller stores this adapter in mAdapter, and the request callback uses it to send
        // change notifications.
        return adapter
    }
}
