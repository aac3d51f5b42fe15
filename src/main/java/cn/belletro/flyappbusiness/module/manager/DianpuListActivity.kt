/*
 * Shows the merchant's shops in a list where the user can switch the active shop, open a shop's
 * details, or start adding one. initView builds the RecyclerView adapter over mList and sets up
 * the refresh layout and the add button. It then calls initData, which shows loading and fetches
 * the list through requestDongtai. Tapping the select button on a row that is not the current shop
 * calls requestQiehuanShop. On success, that method stores the new shop id, posts a
 * RefreshShopEvent and closes the screen. A delivered RefreshShopEvent makes eventInfo reload the
 * list.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.ShopDetailInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.main.SettingFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DianpuListActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this screen from the given context; nothing is returned to the caller.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, DianpuListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * The adapter must be created before initData runs, because requestDongtai's success callback
     * uses the lateinit mAdapter and would throw if it were still unset.
     */
    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "切换门店"
        mAdapter = initMainRecyclerAdapter(mContext, findViewById(R.id.recycler_view), mList)
        // Pull-to-refresh is switched off here, so reloads come from initData, retry and eventInfo
        // rather than from this refresh listener.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                requestDongtai(true)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                requestDongtai(false)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl).setBackgroundColor(resources.getColor(
            R.color.gray_f8))
        findViewById<HeaderRecyclerView>(R.id.recycler_view).setBackgroundColor(resources.getColor(
            R.color.gray_f8))
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "添加"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        // ClickThrottle drops rapid repeat taps so a double tap does not open the base info screen
        // twice; the screen is opened with 0 as its id argument.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if (ClickThrottle.isRapidClick())
                return@setOnClickListener
            DianpuBaseInfoActivity.newInstance(mContext, 0)
        }
        initData()
    }

    private fun initData() {
        showLoading()
        requestDongtai(true)
    }

    /**
     * After the base retry handling, the list is fetched again from the first page.
     */
    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * Runs on the main thread because it leads to view updates; it also fires for the event this
     * screen posts in requestQiehuanShop, which finishes right after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SettingFragment.RefreshShopEvent) {
        requestDongtai(true)
    }

    /**
     * Reset to 1 on a first load and increased after each successful response, but never passed to
     * getShopList, which takes no arguments.
     */
    private var pageNum = 1
    private var isLastPage = true
    /**
     * The adapter gets this same list instance, so every change here must be followed by a notify
     * call on mAdapter.
     */
    private val mList = ArrayList<BaseDataBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>

    /**
     * With isFirst true the result replaces mList; with false it is appended after the existing
     * rows.
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) pageNum = 1

        // The subscription is kept in compositeSubscription, and results are observed on the main
        // thread so the callbacks can touch views directly.
        compositeSubscription.add(HttpClient.create().getShopList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<ShopDetailInfoBeanBusiness>>(
                        mContext,
                        this@DianpuListActivity) {
                    override fun next(response: BaseResponse<List<ShopDetailInfoBeanBusiness>>) {
                        showContentView()
                        val data: List<ShopDetailInfoBeanBusiness>? = response.data
                        // If the response has null data, nothing below runs: the list is unchanged
                        // and the refresh and load-more indicators are not finished.
                        data?.let {
                            pageNum++
                            isLastPage = true
                            // isLastPage was just set to true, so load-more ends up disabled after
                            // every successful response.
                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                            if (isFirst) {
                                mList.clear()
                            }
                            // The old size is captured before addAll so the insert range is right.
                            // For example, 5 existing rows plus 3 new shops gives
                            // notifyItemRangeInserted(5, 3).
                            val size = mList.size
                            mList.addAll(data)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                mAdapter.notifyItemRangeInserted(size, data.size)
                            }
                            // An empty response on a first load clears mList, so this check
                            // switches to the empty view.
                            if (mList.isEmpty()) showEmptyView()

                            // With isLastPage true, the footer view is added to the recycler each
                            // time a response succeeds.
                            if (isLastPage) {
                                findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(footerView)
                            } else {
                                findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(footerView)
                            }
                        }
                    }

                    // Passing false ends the refresh and load-more animations as failed, so the
                    // indicators stop spinning after an error.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                    }
                }))

    }


    /**
     * Builds the shop row adapter over the shared list and wires row clicks to the shop detail
     * screen. It also sets up the vertical layout manager and divider on the given recycler.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity,
                                        recyclerView: RecyclerView,
                                        list: ArrayList<BaseDataBean>)
            : BaseRecyclerAdapter<BaseDataBean> {
        //设置adapter
        val adapter: BaseRecyclerAdapter<BaseDataBean> =
                object : BaseRecyclerAdapter<BaseDataBean>(
                        R.layout.item_dianpu_qiehuan, list) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            // Position is used directly as an index into list, so rows and list
                            // entries must stay in the same order.
                            val bean = list[position]
                            when (bean) {
                                is ShopDetailInfoBeanBusiness -> {
                                    holder.itemView.findViewById<TypeFaceTextView>(R.id.dianpu_name_text).text =
                                            bean.name
                                    // Only the first row shows the title tip.
                                    holder.itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text).visibility =
                                            if (position == 0) View.VISIBLE else View.GONE
                                    // Shared preferences are read on every bind, so the selected
                                    // mark follows the id saved by requestQiehuanShop.
                                    holder.itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected =
                                            bean.id == mContext.sharedPreferences().getShopId()

                                    holder.itemView.findViewById<ImageButton>(R.id.select_tip_img).setOnClickListener {
                                        val selectTipImg = holder.itemView.findViewById<ImageButton>(R.id.select_tip_img)
                                        // Choosing a different shop sends the switch request;
                                        // choosing the one already active just closes the screen.
                                        if (!selectTipImg.isSelected) {
                                            requestQiehuanShop(bean.id)
                                        } else {
                                            finish()
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
        // A row tap, as opposed to the select button, opens the base info screen for that shop
        // with true as the extra flag.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (ClickThrottle.isRapidClick()) return
                val bean = list[position]
                when (bean) {
                    is ShopDetailInfoBeanBusiness -> {
                        DianpuBaseInfoActivity.newInstance(baseActivity, bean.id, true)
                    }
                }

            }
        })

        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a dp_05 divider in gray_e1 with dp_12 margins between rows, and none after the
        // last row.
        val decoration = LinearItemDecoration.Builder(baseActivity)
                .setShowLastLine(false)
                .setSpan(R.dimen.dp_05)
                .setMarginResource(R.dimen.dp_12)
                .setColorResource(R.color.gray_e1)
                .build()

        recyclerView.addItemDecoration(decoration)
        (recyclerView.itemAnimator)!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }


    /**
     * Shows a progress state, then asks the server to switch to shopId. On failure, only the base
     * error handling runs and the screen stays open.
     */
    private fun requestQiehuanShop(shopId: Int) {
        show(true)
        compositeSubscription.add(
                HttpClient.create().switchShop(shopId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(
                                mContext,
                                this@DianpuListActivity) {
                            override fun next(response: BaseResponse<String>) {
                                show(false)
                                // The id is saved before the event is posted so that subscribers
                                // reading getShopId in response already see the new shop.
                                mContext.sharedPreferences().setShopId(shopId)
                                EventBus.getDefault().post(SettingFragment.RefreshShopEvent())
                                finish()
                            }

                            override fun showError(errorInfo: String) {
                                super.showError(errorInfo)
                            }
                        })
        )
    }

}
