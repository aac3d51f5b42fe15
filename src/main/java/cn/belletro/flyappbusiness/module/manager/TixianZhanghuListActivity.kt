/*
 * Shows a refreshable, pageable list screen whose rows use item_tixianzhanghu and are filled with
 * empty BaseDataBean entries. onCreate runs initView, which builds the adapter over the shared
 * dataList, wires pull-to-refresh and load-more on srl to requestDongtai, and shows an "添加" action
 * that opens TixianZhanghuAddActivity. initView then calls initData, which shows the loading state
 * and requests the first page. Every request changes dataList and then notifies the adapter, so
 * the list and the adapter must stay the same object. Other screens open this one through the
 * companion newInstance.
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
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_recycler_srl.*

/**
 * 提现账户列表
 */
class TixianZhanghuListActivity: AppBaseActivity() {

    // Assigned once in initView; the safe call in requestDongtai skips the notify if the adapter
    // does not exist yet.
    private var adapter: BaseRecyclerAdapter<BaseDataBean>? = null
    //页码
    private var pageNum = 1
    private var isLastPage = true
    // This exact instance is handed to the adapter, so adding to it or clearing it changes the
    // rows once notifyDataSetChanged runs.
    private val dataList: ArrayList<BaseDataBean> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "提现账户"
        val recyclerView = recycler_view
        // The adapter is created before the listeners and before initData, so every request path
        // finds it set.
        adapter = initMainRecyclerAdapter(this, recyclerView, dataList)
        //下拉刷新
        srl.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestDongtai(true)
            }
        })
        //上拉加载更多
        srl.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestDongtai(false)
            }
        })
        srl.setBackgroundColor(resources.getColor(R.color.gray_f0))
        recycler_view.setBackgroundColor(resources.getColor(R.color.gray_f0))
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "添加"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps in quick succession return early, so a burst of taps opens the add screen
                // only once.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
                TixianZhanghuAddActivity.newInstance(this@TixianZhanghuListActivity)
            }
        })
        // Runs last so that the first request can notify the adapter and finish srl, which are
        // both ready by now.
        initData()
    }

    private fun initData(){
        // requestDongtai ends with showContentView, which replaces this loading state.
        showLoading();
        requestDongtai(true)
    }
    override fun retry() {
        super.retry()
        // A retry reloads from page one and drops any rows already shown.
        requestDongtai(true)
    }
    // A refresh request (true) resets pageNum to 1 and empties dataList, while load-more (false)
    // keeps both. Each call appends ten empty BaseDataBean entries to dataList, ends the refresh or
    // load-more and then switches to the content view.
    private fun requestDongtai(isFirst: Boolean){
        if(isFirst){ pageNum = 1; dataList.clear() }
        //占位数据
        for (i in 0..9){
            dataList.add(BaseDataBean());
        }
        adapter?.notifyDataSetChanged()
        // Both finish calls run whichever gesture started the request, so one method serves
        // refresh and load-more alike.
        srl.finishRefresh()
        srl.finishLoadMore()
        showContentView()
    }


    /**
     * 主页初期化
     */
    private fun initMainRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        recyclerView.setPadding(0, DimensionUtil.dp2px(12f), 0, 0)
        val adapter: BaseRecyclerAdapter<BaseDataBean> = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_tixianzhanghu, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val userInfoBean = list[position]
                    val view = viewHolder.itemView
                }
            }
        }
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of zero stops the change animation, so rows do not cross-fade on each
        // notifyDataSetChanged; the !! throws if no item animator is set.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    companion object {
        /**
         * 新成立实例
         */
        fun newInstance(mContext: Context) {
            // The intent carries no extras; a non-Activity context would also need
            // FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
            val intent = Intent(mContext, TixianZhanghuListActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
