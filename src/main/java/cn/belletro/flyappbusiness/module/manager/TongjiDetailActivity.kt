/*
 * Shows a pull-to-refresh, load-more list of detail rows. Both gestures and the retry action go
 * through requestDongtai, which fills the shared mList locally and then ends the refresh state.
 * initView must run before any request, because it creates mAdapter and installs the listeners.
 * The adapter draws straight from mList, so every change to the list is followed by
 * notifyDataSetChanged.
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
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_recycler_srl.*
import kotlinx.android.synthetic.main.item_qianbao_mingxi.view.*

class TongjiDetailActivity : AppBaseActivity() {

    // Set once in initView. requestDongtai uses it, so calling it before initView would throw
    // because the property is not yet initialized.
    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    private var pageNum = 1
    private var isLastPage = true
    // The adapter holds this same list instance, so clearing or adding here changes what it draws
    // once it is notified.
    private val mList: ArrayList<BaseDataBean> = ArrayList()

    // Hands the refresh layout to the base class as the view used for its empty and content
    // states.
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the only place initView is called, and it runs after super.onCreate.
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text!!.text = "统计详情"
        val activity = this
        mAdapter = initMainRecyclerAdapter(activity,recycler_view,mList)

        srl!!.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestDongtai(true)
            }
        })
        srl!!.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestDongtai(false)
            }
        })

        initData()
    }

    private fun initData() {
        // The loading state begun here is ended by showContentView at the end of requestDongtai.
        showLoading()
        requestDongtai(true)
    }

    override fun retry() {
        super.retry()
        // A retry restarts from the first page, so it clears the list rather than adding to it.
        requestDongtai(true)
    }

    // isFirst is true for the first load, pull-to-refresh and retry, and false for load-more. Only
    // a first load resets pageNum to 1 and empties the list.
    private fun requestDongtai(isFirst: Boolean){
        if (isFirst){
            pageNum = 1
            mList.clear()
        }

        // Fills the list with placeholder rows
        for (i in 0..9){
            mList.add(BaseDataBean())
        }
        // Each call adds ten rows, so a first load gives 10 rows and each load-more after it adds
        // 10 more (10, then 20, then 30).
        mAdapter.notifyDataSetChanged()
        // Both states are ended because one method serves both refresh and load-more.
        srl!!.finishRefresh()
        srl!!.finishLoadMore()
        showContentView()
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        val adapter : BaseRecyclerAdapter<BaseDataBean> = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_qianbao_mingxi,list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    val bean = list[position]
                    holder.itemView.time_tip_text!!.text = "有效订单"
                    // Only absolute positions 0 and 5 show the tip. With 20 rows, rows 10 and 15
                    // stay hidden. The else branch is needed because recycled views may still
                    // carry VISIBLE from an earlier row.
                    if (position==0||position==5){
                        holder.itemView.time_tip_text!!.visibility = View.VISIBLE
                    }else{
                        holder.itemView.time_tip_text!!.visibility = View.GONE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped here, before anything else runs.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The divider is drawn between rows but not after the last one, with no left or right
        // padding.
        val listDecoration = LinearItemDecoration.Builder(baseActivity).setShowLastLine(false).setSpan(R.dimen.dp_05).setLeftPadding(0f).setRightPadding(0f).setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(listDecoration)
        // A change duration of zero turns off the change animation, so rows are not animated when
        // notifyDataSetChanged redraws them.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Starts the activity with a bare intent, with no extras and no result expected.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, TongjiDetailActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
