/*
 * Shows a paged list of entries fetched from the server, with pull-to-refresh, load-more, and a
 * tap that opens a detail screen. initView builds the adapter over the shared items list, wires
 * the refresh and load-more gestures to requestList, and then loads the first page. requestList
 * reads and advances the shared page counter. On success it either replaces or appends the rows,
 * then updates load-more and the footer from the server's last-page flag. On failure it only ends
 * the refresh and load-more animations, marking them as failed.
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
import cn.belletro.baseframe.bean.GonggaoListBeanBusiness
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_recycler_srl.*
import kotlinx.android.synthetic.main.item_gonggao.view.*
import rx.android.schedulers.AndroidSchedulers

class GonggaoListActivity : AppBaseActivity() {

    /**
     * Holds the next page to request. A refresh resets it to 1, and every non-null response
     * increments it, so after the first page loads a load-more asks for page 2.
     */
    private var page = 1
    /**
     * Starts as true but is overwritten by the first successful response. It drives whether
     * load-more is enabled and whether the footer is shown.
     */
    private var lastPage = true

    /**
     * This same list instance is handed to the adapter. Mutating it and then calling a notify
     * method is how new rows reach the screen.
     */
    private val items = ArrayList<BaseDataBean>()
    private lateinit var adapter: BaseRecyclerAdapter<BaseDataBean>

    override fun getLayoutId(): Int {
        return  R.layout.activity_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return  srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        biaoti_text.text = "公告列表"

        // Must run before loadFirstPage, because the response handler calls methods on the
        // lateinit adapter.
        adapter = createAdapter(mContext, recycler_view, items)


        srl.setOnRefreshListener {
            requestList(refresh = true)
        }
        srl.setOnLoadMoreListener {
            requestList(refresh = false)
        }
        loadFirstPage()
    }

    /**
     * 加载第一页数据
     */
    private fun loadFirstPage() {
        showLoading()
        requestList(refresh = true)
    }

    override fun retry() {
        super.retry()
        // A retry always restarts from the first page and discards any paging progress.
        requestList(refresh = true)
    }

    private fun requestList(refresh: Boolean) {
        if (refresh) {
            page = 1
        }

        // The subscription is added to compositeSubscription so it is held alongside the
        // activity's other subscriptions.
        compositeSubscription.add(HttpClient.create().getGonggaoList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GonggaoListBeanBusiness>(mContext, this) {
                    override fun next(response: BaseResponse<GonggaoListBeanBusiness>) {
                        hideLoading()
                        val data = response.data
                        // Both finish calls run whichever gesture started the request, so neither
                        // indicator stays spinning.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // A null data payload leaves the rows, page counter, and footer untouched,
                        // and only the loading indicators are stopped.
                        if (data != null) {
                            page++
                            lastPage = data.isIsLastPage
                            srl.setEnableLoadMore(!lastPage)
                            if (refresh) {
                                items.clear()
                            }
                            // Read after any clear, so it is 0 on refresh. For example, with 20
                            // rows a load-more returning 10 notifies an insert of 10 rows starting
                            // at position 20.
                            val oldSize = items.size
                            items.addAll(data.list ?: emptyList())
                            // A refresh has replaced every row, so a full rebind is used instead
                            // of a ranged insert.
                            if(refresh){
                                adapter.notifyDataSetChanged()
                            } else {
                                if(data.list != null){
                                    adapter.notifyItemRangeInserted(oldSize, data.list.size)
                                }
                            }
                            // The empty view appears only when no rows remain after the merge, not
                            // merely when the latest page was empty.
                            if (items.isEmpty()) {
                                showEmptyView()
                            }
                            // The footer marks that no further pages exist and is taken away again
                            // while more pages remain.
                            if (lastPage) {
                                recycler_view.addFooterView(footerView)
                            } else {
                                recycler_view.removeFooterView(footerView)
                            }
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        // Passing false marks the refresh or load-more as failed. page is not
                        // advanced, so the next load-more requests the same page again.
                        srl.finishRefresh(false)
                        srl.finishLoadMore(false)
                    }
                }))
    }

    private fun createAdapter(activity: BaseActivity, recycler_view: RecyclerView
                              , items: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {

        val adapter: BaseRecyclerAdapter<BaseDataBean>
        adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_gonggao, items) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val dataBean = items.get(position)
                    // Only ListBean entries are bound; any other element keeps the views as
                    // inflated.
                    if (dataBean is GonggaoListBeanBusiness.ListBean) {
                        val bean = dataBean
                        val itemView = holder.itemView
                        itemView.name_message.text = bean.title
                        itemView.time_message.text = bean.createTime.toYearMonthDayQianbao()
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Repeated taps that ClickThrottle reports are ignored, so the detail screen is not
                // opened twice.
                if (ClickThrottle.isRapidClick()) {
                    return
                }

                // position indexes the shared items list, so it matches the row that was bound
                // there.
                val dataBean = items[position]
                if (dataBean is GonggaoListBeanBusiness.ListBean) {
                    val bean = dataBean
                    GonggaoDetailActivity.newInstance(
                            mContext,
                            bean.title,
                            bean.content,
                            bean.createTime.toYearMonthDayQianbao()
                    )
                }
            }
        })

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds a thin divider between rows with no inset and no line after the last row.
        recycler_view.addItemDecoration(
                LinearItemDecoration.Builder(activity)
                        .setShowLastLine(false)
                        .setSpan(R.dimen.dp_05)
                        .setLeftPadding(0f)
                        .setRightPadding(0f)
                        .setColorResource(R.color.gray_e1)
                        .build())
        // Throws if the RecyclerView has no item animator. A zero change duration removes the
        // change animation when rows are rebound.
        val itemAnimator = recycler_view.itemAnimator!!
        itemAnimator.changeDuration = 0
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        return adapter
    }

    companion object {

        /**
         * Starts the activity directly instead of returning an instance.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, GonggaoListActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
