/*
 * Searches places by keyword within a city through Baidu POI search, lists the hits with their
 * distance from the stored location, and posts the tapped place on EventBus before closing. Intent
 * extras fill the fields, then initView wires the search box, the list and the refresh layout.
 * Every trigger (button, typing, keyboard search action, refresh, load more, retry) goes through
 * poiSearch, which copies searchText into the adapter keyword and calls requestDongtai to issue
 * the city search. Results come back to PoiSearchResultListener, which fills in distances, sorts
 * the hits, and either replaces mList or shows an error view. poiSearch is created in initView and
 * released in onDestroy.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.bean.SearchAddressEvent
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.DistanceComparator
import cn.belletro.baseframe.util.getLatitude
import cn.belletro.baseframe.util.getLongitude
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.utils.DistanceUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_search_person.*

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Collections

class SearchAddress1Activity : AppBaseActivity() {
    /**
     * Text shown in the empty search box, replaced by the "searchHint" extra.
     */
    private var searchHint: String = "搜索"
    /**
     * The query that poiSearch copies into the adapter keyword before each request, so it is both
     * the text searched and the text highlighted.
     */
    private var searchText: String = ""
    /**
     * City that limits the search, taken from the "city" extra.
     */
    private var city: String = ""
    private var pageNum = 1// 当前页数
    private var isLastPage = true // 停留在最后一页
    /**
     * Shared with the adapter: results are swapped into this same list in place, so the adapter's
     * reference stays valid.
     */
    private var mList = ArrayList<PoiInfo>()

    /**
     * Created in initView, so no search may run before initView.
     */
    private lateinit var poiSearch: PoiSearch

    private lateinit var mAdapter: BaseRecyclerAdapter<PoiInfo>

    /**
     * Hands the refresh layout to the base activity as its empty-layout view.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_person
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always puts all three extras; these fields are non-null, so a launch without
        // them fails here.
        searchHint = intent.getStringExtra("searchHint")
        searchText = intent.getStringExtra("searchText")
        city = intent.getStringExtra("city")
        // initView reads the fields above, so they must be set first.
        initView()

    }

    override fun onResume() {
        super.onResume()
        // Waits for the first layout pass so the box is attached before the keyboard is requested,
        // then removes itself so it runs once per resume.
        search_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                search_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                search_edit.postDelayed({
                    InputUtil.showKeyboard(search_edit)
                }, 100)
            }
        })
    }

    override fun initView() {
        poiSearch = PoiSearch.newInstance()
        search_edit.hint = searchHint
        search_edit.setText(searchText)
        // Blocks emoji and caps the query at 12 characters.
        search_edit.filters = arrayOf(InputUtil.emojiFilter(), InputFilter.LengthFilter(12))
        search_imgbtn.setOnClickListener {
            // Ignores taps that follow too quickly on a previous one.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            InputUtil.hideKeyboard(mContext)
            val keyWord = search_edit.text.toString()
            if (!TextUtils.isEmpty(keyWord)) {
                searchText = keyWord
                mAdapter.setKeyWord(keyWord)
                poiSearch()
            }
        }
        // Added after the initial setText, so prefilled text starts no search from here.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every non-empty edit sends a request: typing "abc" sends three. Clearing the box
            // sends none and leaves the old results.
            override fun afterTextChanged(s: Editable?) {
                val keyWord = search_edit.text.toString()
                if (keyWord?.isNotEmpty() == true) {
                    searchText = keyWord
                    mAdapter.setKeyWord(keyWord)
                    poiSearch()
                }
            }
        })
        // Returns false so the editor's default handling of the action still runs.
        search_edit.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputUtil.hideKeyboard(mContext)
                val keyWord = search_edit.text.toString()
                if (!TextUtils.isEmpty(keyWord)) {
                    mAdapter.setKeyWord(keyWord)
                    poiSearch()
                }
            }
            false
        }
        // The listeners above only run after initView returns, so mAdapter is set before any of
        // them needs it.
        mAdapter = initRecyclerAdapter(mContext, recycler_view, mList)
        // Pull-to-refresh and load-more are off here, so their listeners run only if something
        // turns them back on.
        srl.setEnableRefresh(false)
        srl.setEnableLoadMore(false)
        mContext.initRefreshLayout(srl, recycler_view, false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                poiSearch()
            }
        })
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                poiSearch()
            }
        })
        initData()
    }

    /**
     * Runs the first search when the launcher passed a searchText.
     */
    private fun initData() {
        // An empty search text has nothing to look up.
        if (searchText.isNotEmpty()) poiSearch()
    }


    /**
     * The base placeholder's retry repeats the search with the current searchText.
     */
    override fun retry() {
        super.retry()
        poiSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Baidu search instance.
        poiSearch.destroy()
    }

    private fun requestDongtai() {
        // Registers a fresh listener on each request. The listener holds the activity only weakly,
        // so a pending reply does not keep a closed screen alive.
        poiSearch.setOnGetPoiSearchResultListener(PoiSearchResultListener(this))
        val searchCityOption = PoiCitySearchOption()
        searchCityOption.city(if (city.isEmpty()) "" else city)
        searchCityOption.keyword(mAdapter.getKeyWord())
        // At most 20 hits per request. No page index is set.
        searchCityOption.mPageCapacity = 20
        poiSearch.searchInCity(searchCityOption)
    }

    private fun poiSearch() {
        // Shows the loading view only when the base class allows a placeholder.
        if (canShowPlaceView()) showLoading()
        mAdapter.setKeyWord(searchText)
        requestDongtai()
    }

    /**
     * 搜索结果监听
     */
    class PoiSearchResultListener(activity: SearchAddress1Activity) : OnGetPoiSearchResultListener {
        /**
         * If the activity is collected, get() returns null and the reply is dropped.
         */
        private val weakReference: WeakReference<SearchAddress1Activity> =
            WeakReference<SearchAddress1Activity>(activity)

        override fun onGetPoiResult(poiResult: PoiResult?) {
            val activity = weakReference.get()
            // Replies with no activity or no result are ignored.
            if (null != activity && null != poiResult) {
                activity.showContentView()
                // Compares error names. A null error becomes "", which never matches NO_ERROR, so
                // it takes the failure branch.
                if (SearchResult.ERRORNO.NO_ERROR.name == poiResult.error?.name ?: "") {
                    val poiInfoList = arrayListOf<PoiInfo>()
                    poiResult.allPoi?.forEachIndexed { _, poiInfo ->
                        poiInfo.also {
                            it?.let {
                                // Rounds to whole metres: 1234.6 becomes "1235", which becomes
                                // 1235.
                                val df = java.text.DecimalFormat("0")
                                val distance: Double = DistanceUtil.getDistance(
                                    LatLng(activity.sharedPreferences().getLatitude(), activity.sharedPreferences().getLongitude()), it.location
                                )
                                val formatStr: String = df.format(distance)
                                it.distance = formatStr.toInt()
                            }
                        }
                        poiInfoList.add(poiInfo)
                    }
                    // Orders the hits with DistanceComparator before they reach the list.
                    Collections.sort(poiInfoList, DistanceComparator())
                    // A success with no hits leaves the previous results on screen.
                    if (poiInfoList.isNotEmpty()) {
                        activity.mList.clear()
                        activity.mList.addAll(poiInfoList)
                        activity.mAdapter.notifyDataSetChanged()
                    }
                } else {
                    LogUtil.show("poi检索失败====${poiResult.status}=======${poiResult.error?.name}")
                    // Network error and timeout show a retry placeholder, no match shows the empty
                    // view, and any other error shows a generic retry message.
                    when (poiResult.error?.name) {
                        SearchResult.ERRORNO.NETWORK_ERROR.name -> {
                            activity.showPlaceView("网络错误，请重试")
                        }

                        SearchResult.ERRORNO.NETWORK_TIME_OUT.name -> {
                            activity.showPlaceView("请求超时，请重试")
                        }

                        SearchResult.ERRORNO.RESULT_NOT_FOUND.name -> {
                            activity.showEmptyView("无匹配结果")
                        }

                        else -> {
                            activity.showPlaceView("检索失败，请重试")
                        }
                    }
                    // Every failure also clears the shown results.
                    activity.mList.clear()
                    activity.mAdapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Only city search is used, so the detail and indoor callbacks do nothing.
         */
        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {}
        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {}
        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {}
    }

    /**
     * Sends the chosen place to EventBus subscribers, hides the keyboard and closes the screen.
     */
    private fun postEvent(addressCity: String, addressName: String, longitude: Double, latitude: Double) {
        val searchAddressEvent = SearchAddressEvent()
        searchAddressEvent.setAddressCity(addressCity)
        searchAddressEvent.setAddressName(addressName)
        searchAddressEvent.setLongitude(longitude)
        searchAddressEvent.setLatitude(latitude)
        EventBus.getDefault().post(searchAddressEvent)
        InputUtil.hideKeyboard(this)
        finish()
    }

    /**
     * 初始化 Adapter
     */
    private fun initRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        list: ArrayList<PoiInfo>
    ): BaseRecyclerAdapter<PoiInfo> {
        // Shows kilometres with two decimals: 850 m becomes 850 / 1000f = 0.85, shown as "0.85KM".
        val df = DecimalFormat("0.00")
        val adapter = object : BaseRecyclerAdapter<PoiInfo>(R.layout.item_address, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is mList.
                    val item = list[position]
                    holder.itemView.apply {
                        // Highlights the adapter's current keyword inside the place name.
                        findViewById<TypeFaceTextView>(R.id.name).text = InputUtil.highlightText(baseActivity, getKeyWord(), item.name)
                        findViewById<TypeFaceTextView>(R.id.address).text = item.address
                        findViewById<TypeFaceTextView>(R.id.distance).text = "${df.format((item.distance / 1000f))}KM"
                        // A tap on the row picks that place's city, name and coordinates.
                        findViewById<LinearLayout>(R.id.layout_address).setOnClickListener {
                            postEvent(item.city, item.name, item.location.longitude, item.location.latitude)
                        }
                    }
                }
            }
        }
        // 设置监听
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Row taps are handled by the layout_address listener, so this listener stays empty.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        // 添加分割线
        val itemDecoration = LinearItemDecoration.Builder(baseActivity)
            .setColorResource(R.color.gray_e1)
            .setMarginResource(R.dimen.dp_12)
            .setSpan(R.dimen.dp_05)
            .setShowLastLine(false)
            .build()
        recyclerView.addItemDecoration(itemDecoration)
        // Gives change animations zero duration, so items updated in place are redrawn without a
        // fade.
        recyclerView.itemAnimator!!.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(adapter)
        return adapter
    }

    companion object {
        /**
         * The default searchText is empty, so unless one is given the screen opens without running
         * a search.
         */
        fun newInstance(mContext: Context, city: String, searchHint: String = "请输入地址", searchText: String = "") {
            mContext.startActivity(
                Intent(mContext, SearchAddress1Activity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("searchText", searchText)
                    .putExtra("city", city)
            )
        }
    }
}
