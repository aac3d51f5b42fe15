/*
 * Lets the user look up places by keyword within a city through Baidu's POI city search, then pick
 * one to send back. newInstance starts the screen with a city, a hint and a starting text.
 * onCreate reads them, and initView builds the search client, the input listeners and the result
 * list. Typing, the search button, the keyboard search key and retry all end in requestDongtai,
 * which copies searchText into the adapter's keyword and calls searchPoi. PoiSearchResultListener
 * gets the answer, works out each place's distance from the stored location, sorts the places and
 * fills the shared results list. Tapping a row posts a SearchAddressEvent on EventBus and closes
 * the screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.bean.SearchAddressEvent
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.DistanceComparator
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.getCity
import cn.belletro.baseframe.util.getLatitude
import cn.belletro.baseframe.util.getLongitude
import cn.belletro.baseframe.util.sharedPreferences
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
import kotlinx.android.synthetic.main.activity_search_person.*
import kotlinx.android.synthetic.main.item_address.view.*
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Collections

class SearchAddressActivity : AppBaseActivity() {

    /**
     * Filled from the launch extras in onCreate. searchText is the keyword every search uses, and
     * the text watcher and the search button keep it in step with the edit box.
     */
    private var searchHint: String = "搜索"
    private var searchText: String = ""
    private var city: String = ""

    override fun getEmptyLayout(): View = srl

    override fun getLayoutId(): Int = R.layout.activity_search_person

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three extras must be present, as newInstance always supplies them; a missing one
        // makes the assignment to a non-null String throw.
        searchHint = intent.getStringExtra("searchHint")
        searchText = intent.getStringExtra("searchText")
        city = intent.getStringExtra("city")
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The listener removes itself on its first layout pass, so the keyboard is asked for once
        // per resume: after the field has been laid out, then 100 ms later.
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
        /**
         * poi 检索实例
         */
        poiSearch = PoiSearch.newInstance()

        search_edit.hint = searchHint
        // The text is set before the text watcher is registered below. So it starts no search
        // while adapter is still uninitialized, and reloadSearch runs the first search instead.
        search_edit.setText(searchText)

        // Assigning filters replaces any set in the layout. Emoji input is blocked and the text is
        // capped at 12 characters.
        search_edit.filters = arrayOf(InputUtil.emojiFilter(), InputFilter.LengthFilter(12))

        search_imgbtn.setOnClickListener {
            // Taps in quick succession are ignored.
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            InputUtil.hideKeyboard(mContext)
            val key = search_edit.text.toString()
            if (!TextUtils.isEmpty(key)) {
                searchText = key
                adapter.setKeyWord(key)
                requestDongtai()
            }
        }

        // Each non-empty edit starts a new city search, so typing searches on every keystroke.
        // Clearing the field leaves the last results on screen.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val key = search_edit.text.toString()
                if (key.isNotEmpty()) {
                    searchText = key
                    adapter.setKeyWord(key)
                    requestDongtai()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputUtil.hideKeyboard(mContext)
                val key = search_edit.text.toString()
                // searchText is not assigned here. requestDongtai copies searchText back into the
                // keyword, and the text watcher has already stored this same text.
                if (!TextUtils.isEmpty(key)) {
                    adapter.setKeyWord(key)
                    requestDongtai()
                }
            }
            // Returning false leaves the editor action to its default handling.
            false
        }

        // The adapter wraps the results list itself, so the result listener updates the screen by
        // changing that list in place rather than replacing it.
        adapter = initRecyclerAdapter(mContext, recycler_view, results)
        // Pull-to-refresh and load-more are switched off, so the two listeners below only fire if
        // they are enabled again.
        srl.setEnableRefresh(false)
        srl.setEnableLoadMore(false)
        mContext.initRefreshLayout(srl, recycler_view, false)
        srl.setOnRefreshListener { requestDongtai() }
        srl.setOnLoadMoreListener { requestDongtai() }

        reloadSearch()
    }

    private fun reloadSearch() {
        // An empty search text has nothing to look up.
        if (searchText.isNotEmpty()) requestDongtai()
    }

    override fun retry() {
        super.retry()
        // The search is sent again with the current text.
        requestDongtai()
    }

    /**
     * 创建检索成员变量
     */
    private lateinit var poiSearch: PoiSearch



    override fun onDestroy() {
        super.onDestroy()
        /**
         * 从Activity销毁时destroy检索模块
         */
        poiSearch.destroy()
    }

    /**
     * 根据关键字搜索
     */
    private fun searchPoi() {
        // Each search attaches a new listener that holds only a weak reference to this activity. A
        // reply that arrives after the activity is gone is dropped instead of keeping the activity
        // alive.
        poiSearch.setOnGetPoiSearchResultListener(PoiSearchResultListener(this))
        val nearbySearchOption = PoiCitySearchOption()
        // An empty city from the caller falls back to the city stored in shared preferences.
        nearbySearchOption.city(if (city.isEmpty()) sharedPreferences().getCity() else city)
        nearbySearchOption.keyword(adapter.getKeyWord())
        // Up to 20 places are asked for per request.
        nearbySearchOption.mPageCapacity = 20
        poiSearch.searchInCity(nearbySearchOption)
    }

    private var pageNum: Int = 1
    private var isLastPage: Boolean = true

    // Searches again with the current search text as keyword
    private fun requestDongtai() {
        if (canShowPlaceView()) {
            showLoading()
        }
        // Brings the adapter's keyword, which is also used for highlighting, in line with
        // searchText, so every trigger searches and highlights the same word.
        adapter.setKeyWord(searchText)
        searchPoi()
    }


    class PoiSearchResultListener(activity: SearchAddressActivity) : OnGetPoiSearchResultListener {
        private val activityRef: WeakReference<SearchAddressActivity> = WeakReference(activity)
        override fun onGetPoiResult(poiResult: PoiResult?) {
            activityRef.get()?.run {
                // run is inline, so this return leaves onGetPoiResult entirely, and the loading
                // indicator stays shown.
                if (poiResult == null) return
                hideLoading()

                // Success is detected by comparing enum names; a null error counts as failure.
                if (SearchResult.ERRORNO.NO_ERROR.name == poiResult.error?.name) {
                    val results = ArrayList<PoiInfo>()
                    poiResult.allPoi?.forEach {
                        if (it != null) {
                            // Straight-line distance in metres from the stored latitude and
                            // longitude to the place, rounded to a whole number by
                            // DecimalFormat("0"). For example, 1234.4 becomes "1234" and then
                            // 1234.
                            val distan = (DecimalFormat("0").format(DistanceUtil.getDistance(LatLng(sharedPreferences().getLatitude(), sharedPreferences().getLongitude()), it.location)))
                            it.distance = distan.toInt()
                        }
                        // Null entries skip the distance step but are still added.
                        results.add(it)
                    }
                    Collections.sort(results, DistanceComparator())
                    // A successful but empty answer keeps the previous list on screen; only a
                    // non-empty one replaces it.
                    if (results.isNotEmpty()) {
                        this.results.clear()
                        this.results.addAll(results)
                        this.adapter.notifyDataSetChanged()
                    }
                } else {
                    LogUtil.show("poi检索失败====${poiResult.status}=======${poiResult.error?.name}")
                    // Each known Baidu error code gets its own toast; any other code gets the
                    // generic message.
                    when (poiResult.error?.name) {
                        SearchResult.ERRORNO.NETWORK_ERROR.name -> {
                            showToast("网络错误，请重试")
                        }
                        SearchResult.ERRORNO.NETWORK_TIME_OUT.name -> {
                            showToast("请求超时，请重试")
                        }
                        SearchResult.ERRORNO.RESULT_NOT_FOUND.name -> {
                            showToast("无匹配结果")
                        }
                        else -> {
                            showToast("检索失败，请重试")
                        }
                    }

                    // Unlike an empty success, any failure clears the shown list.
                    this.results.clear()
                    this.adapter.notifyDataSetChanged()

                }
            }
        }

        override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {}

        override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {}

        override fun onGetPoiDetailResult(result: PoiDetailResult?) {}

    }

    /**
     * Hands the chosen place to any subscriber of SearchAddressEvent, then hides the keyboard and
     * closes this screen.
     */
    private fun postEvent(addressCity: String, addressName: String, longitude: Double, latitude: Double) {
        val eventCompat = SearchAddressEvent().apply {
            this.addressCity = addressCity
            this.addressName = addressName
            this.longitude = longitude
            this.latitude = latitude
        }
        EventBus.getDefault().post(eventCompat)
        InputUtil.hideKeyboard(this)
        finish()
    }

    private lateinit var adapter: BaseRecyclerAdapter<PoiInfo>
    private var results: ArrayList<PoiInfo> = ArrayList()

    private fun initRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, results: ArrayList<PoiInfo>): BaseRecyclerAdapter<PoiInfo> {
        // Kilometres with two decimals: a distance of 850 m shows as "0.85KM", and 1500 m shows as
        // "1.50KM".
        val df = DecimalFormat("0.00")
        val adapter = object : BaseRecyclerAdapter<PoiInfo>(R.layout.item_address, results) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // results is the same list object as the activity's field, so positions match
                    // what the listener last loaded.
                    val item = results[position]
                    val view = holder.itemView
                    // Matches of the current keyword within the place name are highlighted.
                    view.name.text = InputUtil.highlightText(baseActivity, getKeyWord(), item.name)
                    view.address.text = item.address
                    view.distance.text = "${df.format(item.distance / 1000f)}KM"

                    // A tap on the row's layout_address view selects the place, passing its city,
                    // name and coordinates to postEvent.
                    view.layout_address.setOnClickListener {
                        this@SearchAddressActivity.postEvent(item.city, item.name, item.location.longitude, item.location.latitude)
                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)

        recyclerView.addItemDecoration(LinearItemDecoration.Builder(baseActivity)
                .setColorResource(R.color.gray_e1)
                .setMarginResource(R.dimen.dp_12)
                .setSpan(R.dimen.dp_05)
                .setShowLastLine(false)
                .build())

        // Change animations get zero duration, so rows are not animated when they are rebound. The
        // !! throws if the view has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(adapter)

        return adapter
    }

    companion object {

        /**
         * city may be empty, in which case the stored city is used. A non-empty searchText is
         * searched as soon as the screen opens.
         */
        fun newInstance(mContext: Context, city: String, searchHint: String = "请输入地址", searchText: String = "") {
            mContext.startActivity(Intent(mContext, SearchAddressActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("searchText", searchText)
                    .putExtra("city", city))
        }
    }
}
