/*
 * Shows online images found for a typed query in a two-column grid, with pull-to-refresh and
 * load-more paging, and returns the URL of a long-pressed image to the caller. A search starts
 * either from the search button or from the keyboard's search action. Both pass the query to the
 * adapter and call requestData(true). requestData fetches one page through searchOnlineImages and
 * appends it to mList, the list the adapter reads. pageNum and isLastPage carry the paging
 * position between calls. initView must build the adapter before any listener can call
 * requestData, because mAdapter is lateinit.
 */
package cn.belletro.flyappbusiness.module.manager

import android.app.Activity
import rx.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.ApiService
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OnlineImageBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.GridItemDecoration
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.layoutmanage.ScrollGridLayoutManager
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Searches online images; the chosen image URL is returned as "resultData".
 */
class SelectOnlineImageActivity : AppBaseActivity() {

    /**
     * Next page to request: reset to 1 for a fresh query and incremented after each response that
     * carries data, so once page 1 has loaded it holds 2.
     */
    private var pageNum =1

    /**
     * Passed by reference to the adapter, so requestData changes this list in place and then
     * notifies the adapter.
     */
    private val mList = arrayListOf<BaseDataBean>()

    companion object {
        // Request code the caller can match in onActivityResult to read the "resultData" extra.
        val SELECT_ONLINE_IMAGE: Int = 400

        fun newInstanceForResult(mContext: Activity) {
            val intent = Intent(mContext, SelectOnlineImageActivity::class.java)
            mContext.startActivityForResult(intent, SELECT_ONLINE_IMAGE)
        }
        // Started without a result request, so the URL set on a long press does not reach this
        // caller.
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, SelectOnlineImageActivity::class.java)
            mContext.startActivity(intent)
        }
    }


    override fun initView() {
        // Built first so that mAdapter is initialised before a refresh, search or retry can reach
        // requestData.
        mAdapter = initMainRecyclerAdapter(this, findViewById(R.id.recycler_view), mList)
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })

        findViewById<TypeFaceTextView>(R.id.tv_search).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Ignores rapid repeated taps so one search does not fire several requests.
                if(ClickThrottle.isRapidClick()){
                    return
                }
                InputUtil.hideKeyboard(this@SelectOnlineImageActivity)
                val search = findViewById<TypeFaceEditText>(R.id.search_edit).text.toString()
                mAdapter.setKeyWord(search)
                requestData(true)
            }

        })

        // The keyboard search action repeats the button's steps without the click throttle.
        // Returning false leaves the action unconsumed.
        findViewById<TypeFaceEditText>(R.id.search_edit)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputUtil.hideKeyboard(this@SelectOnlineImageActivity)
                    val search = findViewById<TypeFaceEditText>(R.id.search_edit).text.toString()
                    mAdapter.setKeyWord(search)
                    requestData(true)
                }
                false
            })

        initData()
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>

    /**
     * A retry always reloads from the first page.
     */
    override fun retry() {
        super.retry()
        requestData(true)
    }
    /**
     * isFirst true restarts at page 1 and replaces the list; false fetches pageNum and appends. An
     * empty query makes no request: it clears the list, ends both refresh and load-more as failed,
     * and shows the empty view.
     */
    private fun requestData(isFirst: Boolean) {
        if(isFirst)
            pageNum=1
        if(findViewById<TypeFaceEditText>(R.id.search_edit).text.toString().isEmpty()){
            mList.clear()
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh(false)
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
            mAdapter.notifyDataSetChanged()
            showEmptyView()
            return
        }

        // The query is read from the edit text on every call, so load-more pages follow whatever
        // text is in the box now, not the text of the last search.
        compositeSubscription.add(HttpClient.create().searchOnlineImages(findViewById<TypeFaceEditText>(R.id.search_edit).text.toString(),pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<OnlineImageBean>(this@SelectOnlineImageActivity ,this@SelectOnlineImageActivity){
                override fun next(t: BaseResponse<OnlineImageBean>) {
                    showContentView()
                    val data = t.data
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh()
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadMore()
                    data?.let {
                        // pageNum and isLastPage change only when data is non-null. A page with
                        // fewer items than ApiService.pageSize, or a null list counted as 0, marks
                        // the last page. Load-more is then disabled.
                        pageNum ++
                        isLastPage = (data.list?.size ?: 0)<ApiService.pageSize
                        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
                        if(isFirst){
                            mList.clear()
                        }
                        // The size before appending is where the new rows start: with 20 rows
                        // shown and 20 new ones, notifyItemRangeInserted(20, 20) is called.
                        val itemSize = mList.size
                        mList.addAll(data.list ?: emptyList())

                        // A first page cleared the list, so the whole adapter is refreshed rather
                        // than a range.
                        if(isFirst){
                            mAdapter.notifyDataSetChanged()
                        } else if(data.list != null) {
                            mAdapter.notifyItemRangeInserted(itemSize,data.list .size)
                        }
                        // showContentView ran at the top of next, so an empty result switches back
                        // to the empty view here.
                        if(mList.isEmpty()){
                            showEmptyView()
                        }
                        // The footer is added only once the last page has loaded, and removed
                        // while more pages remain.
                        if(isLastPage){
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).addFooterView(footerView)
                        } else {
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).removeFooterView(footerView)
                        }
                    }


                }

                // Both refresh and load-more are finished as failed so neither spinner is left
                // running after an error.
                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                }
            }))
    }

    /**
     * Starts true and is recomputed from each response that carries data.
     */
    private var isLastPage: Boolean = true
    override fun getLayoutId(): Int {
        return R.layout.activity_select_online_image
    }



    /**
     * Binds each row as an image with rounded corners of 4dp, loaded at 150dp by 150dp. Sets up a
     * two-column vertical grid with dividers and attaches the adapter to recyclerView.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_photo, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val dataBean = list[position]
                    // Only OnlineImageBean.ListBean entries get an image; any other entry is left
                    // unbound.
                    if(dataBean is OnlineImageBean.ListBean){
                        holder.itemView.findViewById<ImageView>(R.id.img_shwophoto).setImageURLRound(dataBean.url, DimensionUtil.dp2px(4f), false, overrideWidth = DimensionUtil.dp2px(150f), overrideHeight = DimensionUtil.dp2px(150f))
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

        }

        // an image is picked by a long press on it
        baseRecyclerAdapter.setIsLongClick(true)
        // A plain click does nothing; only the long press below returns a result.
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(ClickThrottle.isRapidClick()) return
                val dataBean = list[position]
                if(dataBean is OnlineImageBean.ListBean){
                    // The activity's own launching intent is reused as the result intent, carrying
                    // the URL under "resultData" before the activity finishes.
                    val intent = intent
                    val bundle = Bundle()
                    bundle.putString("resultData", dataBean.url)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }
        })

        // Two columns per row.
        val scrollGridLayoutManager = ScrollGridLayoutManager(baseActivity, 2)

        scrollGridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.addItemDecoration(GridItemDecoration.Builder(baseActivity)
                .setShowLastLine(false)
                .setHorizontalSpan(R.dimen.dp_2)
                .setVerticalSpan(R.dimen.dp_4)
                .setColorResource(R.color.gray_e1)
                .build())

        // Setting changeDuration to 0 turns off the change animation. The !! throws if the
        // RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = scrollGridLayoutManager

        recyclerView.adapter = baseRecyclerAdapter
        return baseRecyclerAdapter
    }


    /**
     * The refresh layout is the view handed to the base class for the empty state.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }
    private fun initData() {

    }


    /**
     * initView looks up views from getLayoutId's layout, so it runs only after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
