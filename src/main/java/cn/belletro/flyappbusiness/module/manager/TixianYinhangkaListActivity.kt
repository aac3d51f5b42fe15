/*
 * Shows the current shop's bank cards and lets the user unbind a card or request a withdrawal to
 * it; the username and amount arrive as intent extras. The list is reloaded from the first page on
 * create, on resume, on pull-to-refresh, on load-more and on retry, and each reply replaces the
 * shared list that the adapter draws from. Unbinding waits for a confirm dialog and then removes
 * the card locally by id, while a long press submits the withdrawal. Every request is added to
 * compositeSubscription and handled on the main thread through HttpObserver.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import rx.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.ApiService
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.YinhangkaInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TixianYinhangkaListActivity : AppBaseActivity() {

    /**
     * Reset to 1 by every first-page request and incremented after each reply that carries data.
     */
    private var pageNum = 1
    /**
     * Set from the size of each reply; it switches load-more on or off and decides whether the
     * footer is shown.
     */
    private var isLastPage = true
    /**
     * The adapter is given this same instance, so adding to or removing from it and then calling
     * notify is enough to update the rows; deleteBankCard also searches it by card id.
     */
    private val list:ArrayList<BaseDataBean> = ArrayList()
    /**
     * Sent with every withdrawal exactly as received, together with money below; both are read in
     * onCreate before initView runs.
     */
    private var username = ""
    private var money = ""
    override fun getRelativeWho(): Int {
        return 1
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = intent.getStringExtra("username")
        money = intent.getStringExtra("money")
        initView()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_tixian_yinhangka_list
    }
    /**
     * Assigned in initView; list replies and unbind replies call notify on it, so it must be set
     * before any request is sent.
     */
    private lateinit var adapter : BaseRecyclerAdapter<BaseDataBean>
    override fun initView() {
        (findViewById<View>(R.id.biaoti_text) as TypeFaceTextView).text = "银行卡列表"
        // The adapter is built before the listeners are attached and before loadInitialData, so
        // the first reply already has an adapter to notify.
        adapter = initMainRecyclerAdapter(this, (findViewById<View>(R.id.recycler_view) as HeaderRecyclerView), list)
        initRefreshLayout(findViewById<View>(R.id.srl) as SmartRefreshLayout, (findViewById<View>(R.id.recycler_view) as HeaderRecyclerView))


        (findViewById<View>(R.id.srl) as SmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh asks for the first page, which clears the list before the new cards
            // are added.
            override fun onRefresh(it: RefreshLayout) {
                requestList(true)
            }
        })
        (findViewById<View>(R.id.srl) as SmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            // Load-more also passes true, so it likewise resets pageNum and replaces the list
            // rather than appending to it.
            override fun onLoadMore(it: RefreshLayout) {
                requestList(true)
            }
        })
        (findViewById<View>(R.id.srl) as SmartRefreshLayout).setBackgroundColor(resources.getColor(R.color.gray_f0))
        (findViewById<View>(R.id.recycler_view) as HeaderRecyclerView).setBackgroundColor(resources.getColor(R.color.gray_f0))
        (findViewById<View>(R.id.tianjiaguige) as TypeFaceTextView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // A tap that comes right after another is ignored, so a double tap does not open
                // two add screens.
                if(ClickThrottle.isRapidClick()){
                    return
                }
                // No result is read back; the card appears because onResume reloads the list when
                // this screen returns to the front.
                TixianYinhangkaAddActivity.newInstance(this@TixianYinhangkaListActivity)
            }

        })

        // Starts the first load with the loading view shown; onResume also calls requestList once
        // the screen is resumed.
        loadInitialData()
        initViewpager()
    }
    private fun loadInitialData(){
        showLoading()
        requestList(true)
    }

    /**
     * Called from the base class's retry path; it asks for the first page again.
     */
    override fun retry() {
        super.retry()
        requestList(true)
    }

    /**
     * Reloading here picks up cards that were added or removed while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        requestList(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViewpager(){
    }

    /**
     * Calls unbindBankCard and, on success, shows the server message and removes only the matching
     * row, so the other rows stay in place. Rows are matched by comparing card ids, because a
     * position saved at tap time could point to a different card after a reload.
     */
    private fun deleteBankCard(id: Int){
        compositeSubscription.add(HttpClient.create().unbindBankCard(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(this@TixianYinhangkaListActivity,this@TixianYinhangkaListActivity){
                    override fun next(value: BaseResponse<String>) {
                        this@TixianYinhangkaListActivity.showToast(value.msg)
                        var pos = -1
                        for ((index, ent) in list.withIndex()){
                            if(ent is YinhangkaInfoBean&&ent.id==id){
                                pos = index
                                break
                            }
                        }
                        // A reload may already have dropped the card.
                        if (pos < 0) return
                        list.removeAt(pos)
                        // Animates the removal of this one row; the later rows shift up without a
                        // full rebind.
                        adapter.notifyItemRemoved(pos)
                    }

                }))
    }

    /**
     * Submits a withdrawal of money for username to the given account. On success it hides the
     * loading view, shows a centred toast, posts RefreshTixianEvent so listeners such as
     * TixianActivity can reload, and closes this screen. showLoading(false) is called only in
     * next.
     */
    fun requestTixian(
        shopId: Int,
        account: String,
        authCode: String,
        withdrawalType: Int
    ){
        showLoading(true)
        compositeSubscription.add(HttpClient.create().submitWithdrawal(shopId,
                username,
                account,
                money,
                authCode,
                withdrawalType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(this@TixianYinhangkaListActivity,this@TixianYinhangkaListActivity){
                    override fun next(value: BaseResponse<String>) {
                        this@TixianYinhangkaListActivity.showLoading(false)
                        this@TixianYinhangkaListActivity.showToastCenterText("提现申请已提交，请耐心等待处理")
                        val refreshTixianEvent = TixianActivity.RefreshTixianEvent()
                        EventBus.getDefault().post(refreshTixianEvent)
                        finish()
                    }
                }))
    }

    /**
     * Fetches the shop's cards using the shop id from shared preferences. The refresh and
     * load-more indicators are stopped on every reply, even one with no data; a null data field
     * leaves the list and paging state unchanged.
     */
    private fun requestList(isFirst:Boolean){
        if(isFirst){
            pageNum = 1
        }
        compositeSubscription.add(HttpClient.create().getBankCardList(sharedPreferences().getShopId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<YinhangkaInfoBean>>(this@TixianYinhangkaListActivity,this@TixianYinhangkaListActivity){
                    override fun next(value: BaseResponse<List<YinhangkaInfoBean>>) {
                        this@TixianYinhangkaListActivity.showContentView()
                        (findViewById<View>(R.id.srl) as SmartRefreshLayout).finishRefresh()
                        (findViewById<View>(R.id.srl) as SmartRefreshLayout).finishLoadMore()
                        val dataList = value.data
                        if(dataList!=null){
                            // A reply shorter than ApiService.pageSize is taken as the last
                            // page. With a page size of 10, a reply of 7 cards is the last page
                            // and 10 cards is not.
                            pageNum++
                            isLastPage = dataList.size<ApiService.pageSize
                            (findViewById<View>(R.id.srl) as SmartRefreshLayout).setEnableLoadMore(!isLastPage)
                            // A first-page reply replaces the list, and other replies are appended
                            // to it.
                            if(isFirst){
                                list.clear()
                            }
                            list.addAll(dataList)
                            adapter.notifyDataSetChanged()
                            // Checked after the merge, so an empty reply to a first-page request
                            // shows the empty view.
                            if(list.isEmpty()){
                                this@TixianYinhangkaListActivity.showEmptyView()
                            }
                            // The footer appears only when there is no further page; for example,
                            // 7 cards with a page size of 10 adds it.
                            if(isLastPage){
                                (findViewById<View>(R.id.recycler_view) as HeaderRecyclerView).addFooterView(this@TixianYinhangkaListActivity.footerView)
                            }else{
                                (findViewById<View>(R.id.recycler_view) as HeaderRecyclerView).removeFooterView(this@TixianYinhangkaListActivity.footerView)
                            }
                        }
                    }

                    // Passing false ends both indicators in their failed state after the base
                    // class has reported the error.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        (findViewById<View>(R.id.srl) as SmartRefreshLayout).finishRefresh(false)
                        (findViewById<View>(R.id.srl) as SmartRefreshLayout).finishLoadMore(false)
                    }
                }))
    }

    companion object {
        /**
         * The only entry point shown here. Callers must supply both extras, because onCreate reads
         * them into non-null fields.
         */
        fun newInstance(mContext: Context,username:String,money:String) {
            mContext.startActivity(
                    Intent(mContext, TixianYinhangkaListActivity::class.java)
                            .putExtra("username",username)
                            .putExtra("money",money)
            )
        }
    }


    /**
     * Builds the card adapter over the shared list and attaches it to the recycler view with a
     * vertical layout. Tapping the delete button on a row opens an unbind confirmation, and a long
     * press on a row starts a withdrawal.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list:ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        val result = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_tixiang_yhk, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(itemHolder: RecyclerView.ViewHolder, position: Int) {
                if (itemHolder is MainViewHolder) {
                    // This is the list passed in, which is the activity's own list, so indexes
                    // match what the adapter shows.
                    val bean = list[position]
                    if (bean is YinhangkaInfoBean) {
                        // Rows whose item is not a YinhangkaInfoBean are left unbound.
                        itemHolder.itemView.findViewById<TypeFaceTextView>(R.id.name_text).text = bean.userName
                        itemHolder.itemView.findViewById<TypeFaceTextView>(R.id.bankno_text).text = bean.bankNo
                        itemHolder.itemView.findViewById<TypeFaceTextView>(R.id.bankname_text).text = bean.bankName
                        itemHolder.itemView.findViewById<TypeFaceTextView>(R.id.btn_del).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View) {
                                if(ClickThrottle.isRapidClick()){
                                    return
                                }
                                // Unbinding does not start on the tap itself. The request is sent
                                // from the dialog's onConfirmClick callback.
                                var tipFragment = AppTipDialogFragment.newInstance("确定解绑这张银行卡吗？")
                                tipFragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // bean is captured when the row is bound; deleteBankCard
                                        // looks the card up again by id, so the row having moved
                                        // in the meantime does not matter.
                                        deleteBankCard(bean.id)
                                    }

                                })
                                tipFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }

                        })
                    }
                }

            }

        }
        // The withdrawal to a card is started by a long press on it
        result.setIsLongClick(true)
        result.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Plain taps do nothing; only long presses act.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(ClickThrottle.isRapidClick()){
                    return
                }
                // position is taken from the adapter callback and used directly as an index into
                // the shared list.
                val bean = list[position]
                if (bean is YinhangkaInfoBean) {
                    // The card's id, converted to a string, is sent as the account, with an empty
                    // auth code and withdrawal type 1, all against the card's own shopId.
                    requestTixian(bean.shopId,bean.id.toString(),"",1)
                }
            }
        })

        // The activity passed in provides the context for the layout manager and the divider.
        val context: Context = baseActivity

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Places 8dp gaps between cards with no line after the last card and no side padding.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(context)
                .setShowLastLine(false)
                .setSpan(R.dimen.dp_8)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setColorResource(R.color.gray_f8)
                .build())
        // A change duration of zero makes rows redrawn by notifyDataSetChanged update without a
        // cross-fade; the !! throws if no item animator is set.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        // The adapter is attached last, once the layout manager and the decoration are already in
        // place.
        recyclerView.adapter = result
        return result
    }

}
