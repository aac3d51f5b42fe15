/*
 * Shows one shop's goods as two linked lists: categories on one side, goods on the other, with a
 * pinned category header above the goods. requestDongtai fetches getShopKindGoodInfo(shopId), and
 * updateShopList flattens the result into mListKind (categories) and mListGood (all their goods,
 * in category order). These are the same list instances the two adapters display. Scrolling the
 * goods list pushes and relabels the pinned header and selects and scrolls to the matching
 * category, while tapping a category scrolls the goods list to that category's first good. Row
 * actions send one request each and update the bean and the row's TextView on success, and
 * EventBus events refetch everything or redraw one row.
 */
package cn.belletro.flyappbusiness.module.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.GoodIndexBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.widget.MyItemTouchHelperCallBack
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R

import com.google.gson.Gson

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class GoodsGuanliFragment : BaseFragment() {

    /**
     * Read from the "shopId" argument in onCreate and stays 0 when there are no arguments; it is
     * sent with the list fetch and passed to the edit screen.
     */
    private var shopId: Int = 0
    private lateinit var titleLayout: LinearLayout //置顶的分类标题
    private lateinit var titleText: TextView //置顶的分类标题
    /**
     * Index in mListGood of the row whose category the pinned header shows; onScrolled compares it
     * with the first visible position to decide when to relabel, and uses the row after it for the
     * push effect.
     */
    var mCurrentPosition = 0

    /**
     * Flattened goods in display order, so its indexes are the goods adapter's positions; the same
     * instance goes to ShopGoodRecyclerAdapter and the drag callback, and requestUpdateGoodIndex
     * reads its order.
     */
    private val mListGood = ArrayList<BaseDataBean>()
    /**
     * Categories shown in the category list, excluding those with categoryId "0"; its order
     * matches the order of the groups in mListGood.
     */
    private val mListKind = ArrayList<BaseDataBean>()

    private var isFirstVisible: Boolean = true
    /**
     * Pinned header height in pixels, filled in after layout; until then it is 0, so the push
     * offset in onScrolled only applies once a row's top reaches 0.
     */
    private var titleLayoutHeight: Int = 0

    /**
     * Both adapters are set in initView, and updateShopList calls notifyDataSetChanged on them, so
     * initView must have run before the first fetch response is handled.
     */
    private lateinit var mAdapterKind: BaseRecyclerAdapter<BaseDataBean>
    private lateinit var mAdapterGood: BaseRecyclerAdapter<BaseDataBean>

    companion object {
        // The key "shopId" here must match the one onCreate reads back.
        fun newInstance(shopId: Int): GoodsGuanliFragment {
            val fragment = GoodsGuanliFragment()
            val bundle = Bundle()

            bundle.putInt("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            shopId = bundle.getInt("shopId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!userVisibleHint) {
            return
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Registers for EventBus before the first fetch so RefreshGoodEvent and ChangeGoodEvent reach
     * eventInfo; the fetch response arrives later on the main thread.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        registerEventBus()
        initRootLayout()

        refreshData()
        return mView
    }

    override fun initView(mView: View) {
        titleLayout = mView.findViewById(R.id.title_tip_text_waimai_layout)
        titleText = mView.findViewById<TypeFaceTextView>(R.id.title_tip_text_waimai)

        //先获取title的高度 再获取top
        mView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).post {
            // The height is read inside post because the layout is not measured yet while initView
            // runs; read directly it would be 0.
            titleLayoutHeight = mView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).height
        }

        mAdapterKind = initShopKindRecyclerAdapter(
            mContext,
            mView.findViewById(R.id.recycler_view_kind),
            mListKind
        )

        mAdapterGood = initShopGoodRecyclerAdapter(
            mContext,
            mView.findViewById(R.id.recycler_view_good),
            mListGood
        )
    }

    private fun refreshData() {
        requestDongtai()
    }

    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.waimai_fragment_shop_detail
    }

    override fun retry() {
        super.retry()
        // A retry repeats the whole list fetch.
        requestDongtai()
    }

    /* -------------------------------公共方法--------------------------------------- */

    private fun updateTitleTip() {
        val manager: LinearLayoutManager =
            mView.findViewById<RecyclerView>(R.id.recycler_view_good).layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition returns -1 when no row is laid out; the range check below
        // skips that case and any position past the end of the list.
        mCurrentPosition = manager.findFirstVisibleItemPosition()
        if (mCurrentPosition >= 0 && mCurrentPosition <= mListGood.size - 1) {
            // The header shows the category of the first visible good, so it changes exactly when
            // a new category's first good reaches the top.
            titleText.text = (mListGood[mCurrentPosition] as ShopKindGoodInfoBeanBusiness.GoodsListBean).categoryName
        }
    }

    private fun updateShopList(list: List<ShopKindGoodInfoBeanBusiness>) {
        // Both lists are cleared before refilling, so a refetch replaces the contents rather than
        // appending duplicates.
        mListKind.clear()
        mListGood.clear()
        for (item in list) {
            // A skipped category contributes neither a category row nor goods; e.g. A ("3", 2
            // goods), "0" (4 goods), B ("5", 1 good) gives mListKind [A, B] and 3 goods.
            if (!item.categoryId.equals("0")) { //categoryId为"0"的项不在目录显示
                mListKind.add(item)
                mListGood.addAll(item.goodsList)
            }
        }
        mAdapterKind.notifyDataSetChanged()
        mAdapterGood.notifyDataSetChanged()

        // Relabels the pinned header from whichever row the goods layout manager reports as first
        // visible.
        updateTitleTip()
    }

    /* -------------------------------网络请求--------------------------------------- */

    /**
     * 刷新商品列表
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGoodEvent) {
        // Posting a RefreshGoodEvent refetches and rebuilds both lists.
        refreshData()
    }

    class RefreshGoodEvent

    /**
     * 更改商品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChangeGoodEvent) {
        event.info?.let {
            // indexOf finds the changed bean in mListGood, and only that row is redrawn.
            mAdapterGood.notifyItemChanged(mListGood.indexOf(it))
        }
    }

    /**
     * Carries the bean whose fields changed; a null info is ignored by the handler.
     */
    class ChangeGoodEvent {
        var info: ShopKindGoodInfoBeanBusiness.GoodsListBean? = null
    }

    /**
     * 编辑商品
     */
    fun startGoodEditActivity(categoryId: String, categoryName: String, info: ShopKindGoodInfoBeanBusiness.GoodsListBean, position: Int, holder: RecyclerView.ViewHolder) {
        // Opens GoodUpdateActivity for this shop and this good's id.
        GoodUpdateActivity.newInstance(mContext, shopId, true, info.id)
    }

    /**
     * 上下架 (selected: the good is now off shelf)
     */
    fun switchLowerRack(info: ShopKindGoodInfoBeanBusiness.GoodsListBean, position: Int, holder: RecyclerView.ViewHolder, selected: Boolean) {
        // selected true sends status 0, the value requestXiajiaGood treats as off shelf (button
        // labelled "上架"); false sends 1.
        requestXiajiaGood(info.id, if (selected) 0 else 1, holder.itemView.findViewById(R.id.xiajia_good), info)
    }

    /**
     * 售罄 (isSellOut true) or 热销 setting
     */
    fun availableSetting(info: ShopKindGoodInfoBeanBusiness.GoodsListBean, position: Int, holder: RecyclerView.ViewHolder, selected: Boolean, isSellOut: Boolean) {
        // Both branches send 1 when selected is true and 0 otherwise; sold out and hot sale use
        // separate endpoints and separate row views.
        if (isSellOut) {
            requestShouQingGood(info.id, if (selected) 1 else 0, holder.itemView.findViewById(R.id.shouqing_good), info)
        } else {
            requestTuijianGood(info.id, if (selected) 1 else 0, holder.itemView.findViewById(R.id.tv_ishotsale), info)
        }
    }

    //请求售罄接口
    private fun requestShouQingGood(goodId: Int, isSellOut: Int, textView: TextView, info: ShopKindGoodInfoBeanBusiness.GoodsListBean) {
        // A loading indicator is shown before the request and hidden in next once the server has
        // accepted the change.
        showLoading(true)
        mContext
            .compositeSubscription.add(
                HttpClient.create().updateGoodSellOut(goodId, isSellOut)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(response: BaseResponse<String>) {
                            this@GoodsGuanliFragment.showLoading(false)
                            // The sent value is written into the bean only after success, so a
                            // later rebind of this row shows the confirmed state.
                            info.isSellOut = isSellOut
                            textView.isEnabled = true
                            textView.isSelected = (info.isSellOut == 1)
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                            // On failure the bean is unchanged and the TextView is only
                            // re-enabled.
                            textView.isEnabled = true
                        }
                    })
            )
    }

    //请求推荐接口
    private fun requestTuijianGood(goodId: Int, isHotSale: Int, textView: TextView, info: ShopKindGoodInfoBeanBusiness.GoodsListBean) {
        showLoading(true)
        mContext
            .compositeSubscription.add(
                HttpClient.create().updateGoodHotSale(goodId, isHotSale)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(response: BaseResponse<String>) {
                            this@GoodsGuanliFragment.showLoading(false)
                            // Same pattern as sold out: the bean's isHotSale changes only after a
                            // successful response.
                            info.isHotSale = isHotSale
                            textView.isEnabled = true
                            textView.isSelected = (isHotSale == 1)
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                            textView.isEnabled = true
                        }
                    })
            )
    }

    //请求下架接口
    private fun requestXiajiaGood(goodId: Int, status: Int, textView: TextView, info: ShopKindGoodInfoBeanBusiness.GoodsListBean) {
        showLoading(true)
        mContext
            .compositeSubscription.add(
                HttpClient.create().updateGoodStatus(goodId, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(response: BaseResponse<String>) {
                            this@GoodsGuanliFragment.showLoading(false)
                            info.status = status
                            textView.isEnabled = true
                            // Status 0 selects the button and labels it "上架"; any other status
                            // clears it and labels it "下架".
                            textView.isSelected = (status == 0)
                            if (textView.isSelected) {
                                textView.text = "上架"
                            } else {
                                textView.text = "下架"
                            }
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                            textView.isEnabled = true
                        }
                    })
            )
    }

    /**
     * 更新货品位置
     */
   fun requestUpdateGoodIndex() {
        // Nothing is sent for an empty list, and the loading indicator is not shown.
        if (mListGood.isEmpty()) {
            return
        }
       this.showLoading(true)

        val list: ArrayList<GoodIndexBean> = ArrayList()

       // Each position becomes one GoodIndexBean with top set to that position; e.g. goods [id 7,
       // id 3] become [{id 7, top 0}, {id 3, top 1}].
       for (index in 0 until  mListGood.size) {
           val  item = mListGood[index]
            val good = GoodIndexBean()
            // Entries that are not GoodsListBean are still added with default fields, so the sent
            // array has one element per row.
            if (item is ShopKindGoodInfoBeanBusiness.GoodsListBean) {
                good.id = item.id
                good.top = index
            }
            list.add(good)
        }

        // The whole order is sent as one JSON array string in a single request.
        val json = Gson().toJson(list)

        mContext
            .compositeSubscription.add(
                HttpClient.create().updateGoodIndex(json)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(mContext, this) {
                        override fun next(response: BaseResponse<String>) {
                            this@GoodsGuanliFragment.showLoading(false)
                            // After the new order is saved, the host activity closes.
                            this@GoodsGuanliFragment.mContext.finish()
                        }
                    })
            )
    }

    fun requestDongtai() {
   mContext
            .compositeSubscription.add(
                HttpClient.create().getShopKindGoodInfo(shopId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<List<ShopKindGoodInfoBeanBusiness>>(mContext, this) {
                        override fun next(response: BaseResponse<List<ShopKindGoodInfoBeanBusiness>>) {
                            // Both the fragment and, when hosted by GoodsGuanliActivity, the
                            // activity switch to their content views; the isFinishing check avoids
                            // touching an activity that is closing.
                            this@GoodsGuanliFragment.showContentView()
                            val host = this@GoodsGuanliFragment.mContext
                            if (host is GoodsGuanliActivity) {
                                if (!host.isFinishing) {
                                    host.showContentView()
                                }
                            }

                            val data = response.data
                            // A null data leaves the previous lists in place; a non-null list that
                            // filters down to no goods (e.g. only "0" categories) shows the empty
                            // view.
                            if (data != null) {
                                updateShopList(data)
                                if ((mListGood.isEmpty())) {
                                    this@GoodsGuanliFragment.showEmptyView()
                                }
                            }
                        }

                        override fun showError(errorInfo: String) {
                            val host = this@GoodsGuanliFragment.mContext
                            if (host is GoodsGuanliActivity) {
                                if (!host.isFinishing) {
                                    // On failure the activity gets a placeholder with the error
                                    // text, then the base observer handles the error.
                                    host.showPlaceView(errorInfo)
                                }
                            }
                            super.showError(errorInfo)
                        }
                    })
            )
    }

    /* -------------------------------商品列表--------------------------------------- */

    private fun initShopGoodRecyclerAdapter(
        activity: BaseActivity, view: RecyclerView,
        list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {

        //拖动帮助类在适配器创建之后才赋值
        val itemTouchHelper = Ref.ObjectRef<ItemTouchHelper>()

        // The adapter takes the ObjectRef while it is still empty; it is filled at the end of this
        // method once the ItemTouchHelper has been built with this adapter in its callback.
        val adapter: BaseRecyclerAdapter<BaseDataBean> =
            ShopGoodRecyclerAdapter(this, list, activity, itemTouchHelper, R.layout.waimai_item_shop_good, list)

        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    // Row just below the one labelling the header; as it nears the top it pushes
                    // the pinned header up.
                    val nextView = manager.findViewByPosition(mCurrentPosition + 1) //下一个商品的View

                    if (nextView != null) {
                        if (nextView.top <= titleLayoutHeight) { //判断下一个item和最顶端的位置
                            val childView = nextView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout)
                            if (childView.visibility == View.VISIBLE) {
                                LogUtil.show("====nextView.top=======" + nextView.top + "========titleLayoutHeight======" + titleLayoutHeight,"manager")
                                // E.g. header height 40 and next row top 25 give y = -(40 - 25) =
                                // -15, so the incoming category title pushes the pinned one up;
                                // this only happens when the next row's own title layout is
                                // visible.
                                titleLayout.y = -(titleLayoutHeight - nextView.top).toFloat() //设置置顶分类view的偏移量
                            } else {
                                titleLayout.y = 0f //清除偏移量
                            }
                        } else {
                            titleLayout.y = 0f
                        }
                    } else {
                        titleLayout.y = 0f //清除偏移量
                    }

                    // When the first visible row changes, the push offset is reset and the header
                    // is relabelled for the new row.
                    val firstPos = manager.findFirstVisibleItemPosition()
                    if (mCurrentPosition != firstPos) {
                        titleLayout.y = 0f
                        updateTitleTip()
                    }

                    // -1 when no row is laid out, e.g. a shop with no goods.
                    val item = list.getOrNull(firstPos)
                    // Finds the category of the top good and marks it as the only selected
                    // category.
                    if (item is ShopKindGoodInfoBeanBusiness.GoodsListBean) {
                        //商品列表滚动时,分类列表同步选中并滚动
                        val categoryId = item.categoryId
                        // Stays 0, the first category, if no category id matches.
                        var categoryPos = 0
                        for (index in 0 until mListKind.size) {
                            val kindItem = mListKind[index]
                            if (kindItem is ShopKindGoodInfoBeanBusiness) {
                                if (categoryId == kindItem.categoryId) {
                                    categoryPos = index
                                    break
                                }
                            }
                        }

                        // mListKind is not empty here, because updateShopList only adds a
                        // category's goods after adding the category itself.
                        val rightItem = mListKind[categoryPos]
                        if (rightItem is ShopKindGoodInfoBeanBusiness) {
                            for (temp in mListKind) {
                                if (temp is ShopKindGoodInfoBeanBusiness) {
                                    temp.isSelect = false
                                }
                            }
                            rightItem.isSelect = true
                            mAdapterKind.notifyDataSetChanged()
                        }

                        // Keeps the selected category in view in the category list.
                        scrollToPositionKind(categoryPos)
                    }
                }
            }
        })

        view.run {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // With a change duration of 0, notifyItemChanged redraws rows without a cross-fade.
            itemAnimator!!.changeDuration = 0
            // Long click is enabled so a long press can start a drag.
            adapter.setIsLongClick(true)
            this.adapter = adapter

            //长按拖动
            val callback = MyItemTouchHelperCallBack(activity, list, adapter, false, true)
            // Fills the ObjectRef the adapter already holds, then attaches the helper to this
            // RecyclerView.
            itemTouchHelper.element = ItemTouchHelper(callback)
            itemTouchHelper.element.attachToRecyclerView(this)

        }

        return adapter
    }

    /**
     * 滚动到列表对应的指定位置
     */
    private fun scrollToPositionKind(position: Int) {
        // Jumping first ensures the target row is laid out; the smooth scroll below then moves it
        // to the top.
        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).scrollToPosition(position)

        val manager = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).layoutManager
        if (manager is LinearLayoutManager) {
            //先从LayoutManager中获取当前第一项和最后一项的Position
            val firstItem = manager.findFirstVisibleItemPosition()
            val lastItem = manager.findLastVisibleItemPosition()

            // Positions past the last visible row are not nudged further.
            if (position <= lastItem) {
                //计算指定位置相对于第一个项的偏移量,然后让它上移即可
                val childView = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).getChildAt(position - firstItem)
                if (childView != null) {
                    LogUtil.show("====firstVisiblePos===" + firstItem + "=====lastVisiblePos===" + lastItem + "====position==" + position + "======view.top=" + childView.top,"manager")

                    //使用带偏移量的方法
                    mView.findViewById<RecyclerView>(R.id.recycler_view_kind).smoothScrollBy(0, childView.top)
                }
            }
        }
    }

    /* -------------------------------分类列表--------------------------------------- */

    private fun initShopKindRecyclerAdapter(
        activity: BaseActivity, view: RecyclerView,
        list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {

        // Declared as a nullable var so the click listener below can refer to the adapter it is
        // attached to.
        var adapter: BaseRecyclerAdapter<BaseDataBean>? = null

        adapter = ShopKindRecyclerAdapter(list, R.layout.waimai_item_shop_good_kind, list)

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
                val kindItem = list[position]
                if (kindItem is ShopKindGoodInfoBeanBusiness) {
                    // Tapping the category that is already selected does nothing, so the goods
                    // list keeps its current scroll.
                    if (kindItem.isSelect) { //已选中的分类不执行点击事件
                        return
                    }

                    for (temp in list) {
                        if (temp is ShopKindGoodInfoBeanBusiness) {
                            temp.isSelect = false
                        }
                    }

                    kindItem.isSelect = true
                }

                adapter?.notifyDataSetChanged()

                scrollToPositionKind(position)

                // The first good of category n sits after all goods of categories 0..n-1; e.g.
                // sizes 2, 4, 3 and a tap on position 2 give listPos 6.
                var listPos = 0
                for (index in 0 until position) {
                    val item = list[index]
                    if (item is ShopKindGoodInfoBeanBusiness) {
                        listPos += item.goodsList.size
                    }
                }

                val manager: androidx.recyclerview.widget.RecyclerView.LayoutManager? =
                    mView.findViewById<RecyclerView>(R.id.recycler_view_good).layoutManager
                if (manager is LinearLayoutManager) {
                    // An offset of 0 puts that good at the very top, under the pinned header.
                    manager.scrollToPositionWithOffset(listPos, 0) //把该分类的第一个商品移到最顶部
                }

            }
        })

        view.run {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Disables the change animation for this list as well, so the full redraws from
            // selection changes show no cross-fade.
            itemAnimator!!.changeDuration = 0
            this.adapter = adapter

        }

        return adapter
    }

}
