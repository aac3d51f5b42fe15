/*
 * Shows a shop's goods categories in a vertical list that the user can reorder by long-press
 * dragging, then saves the new order to the server. onCreate reads the shop id and calls initView,
 * which sets up the header, the save and new-category buttons and the adapter, then starts the
 * first fetch. The adapter, the fetch and the save all use the same mList, so a drag changes the
 * very list that is later sent as JSON. Tapping a row opens the edit screen with a copy of that
 * category, and a RefreshKindGunaliEvent received on the main thread reloads the whole list.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.KindInfoBean
import cn.belletro.baseframe.bean.KindInfoBean3
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.LinearItemDecoration
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.manager.helper.OnStartDragListener
import cn.belletro.flyappbusiness.module.manager.helper.SimpleItemTouchHelperCallback
import cn.belletro.flyappbusiness.module.manager.helper.TouchBaseRecyclerAdapter
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.util.Collections

class FenleiGuanliActivity : AppBaseActivity() {

    /**
     * Read from the "shopId" extra, defaulting to 0 when it is absent, and passed both to the
     * category request and to the edit screen.
     */
    private var shopId: Int = 0
    /**
     * Assigned in initView before the first fetch; the save click reads it, so it has to exist
     * before that button can be used.
     */
    private lateinit var mAdapter: TouchBaseRecyclerAdapter<BaseDataBean>
    /**
     * Stays null until initMainRecyclerAdapter attaches it; both drag entry points dereference it
     * with !!, so starting a drag earlier would throw.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var pageNum: Int = 1
    private var isLastPage = true
    /**
     * Single backing list handed to the adapter, which keeps the same object; loading, dragging
     * and dismissing all mutate it in place.
     */
    private val mList: ArrayList<BaseDataBean> = ArrayList()
    private lateinit var titleLayout: LinearLayout
    private lateinit var titleText: TextView
    /**
     * Filled only after layout by the posted runnable in initView; it reads 0 until then.
     */
    private var titleLayoutHeight = 0

    /**
     * Handed to the adapter so it can start a drag for a given holder; a null holder throws
     * because of the !!.
     */
    var onStartDragListener: OnStartDragListener = object : OnStartDragListener {
        override fun onStartDrag(holder: RecyclerView.ViewHolder?) {
            mItemTouchHelper!!.startDrag(holder!!)
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<RecyclerView>(R.id.recycler_view)
    }

    companion object {

        /**
         * The extra key must match the one read in onCreate, or shopId falls back to 0.
         */
        fun start(mContext: android.content.Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, FenleiGuanliActivity::class.java).putExtra("shopId", shopId))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenlei_guanli
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shopId = intent.getIntExtra("shopId", 0)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Passes isFirst as true, so the response replaces mList instead of being appended to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshKindGunaliEvent) {
        loadKindList(true)
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "全部分类"

        titleLayout = findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout)
        titleText = findViewById<TypeFaceTextView>(R.id.title_tip_text_waimai)

        // Posted so the height is read after the view has been measured, since before layout it
        // reports 0.
        findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).post(object : Runnable {
            override fun run() {
                titleLayoutHeight = findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).height
            }
        })

        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "保存"


        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))

        // ClickThrottle drops rapid repeat taps, so one order is not submitted twice in quick
        // succession.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener { v ->
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // Serializes the adapter's list, which is mList reordered in place, so the JSON
            // follows the order currently on screen.
            submitSort(Gson().toJson(mAdapter.list))
        }

        mAdapter = initMainRecyclerAdapter(this, findViewById<RecyclerView>(R.id.recycler_view), mList)
        // Ignored while loading; opens the update screen with false and no category, whereas a row
        // tap passes true and a copy.
        findViewById<FrameLayout>(R.id.xinjanfenlei).setOnClickListener { v ->
            if (isLoading) {
                return@setOnClickListener
            }
            FenleiUpdateActivity.newInstance(this, shopId, false)
        }
        loadInitialData()
    }

    /**
     * showLoading here is undone by hideLoading in the fetch's success callback.
     */
    private fun loadInitialData() {
        showLoading()
        loadKindList(true)
    }

    /**
     * Retrying always reloads from the first page, which clears the list before refilling it.
     */
    override fun retry() {
        super.retry()
        loadKindList(true)
    }


    private fun showSaveButton() {
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
    }

    class RefreshKindGunaliEvent

    /**
     * On success, posts a GoodsGuanliFragment.RefreshGoodEvent for subscribers, clears the
     * progress indicator and hides the save button until the next move; on error only the base
     * handling runs and the button stays visible.
     */
    private fun submitSort(sortJson: String) {
        show(true)
        compositeSubscription.add(
                HttpClient.create().updateCategoryTop(sortJson)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(this@FenleiGuanliActivity, this@FenleiGuanliActivity) {
                            override fun next(response: BaseResponse<String>) {
                                EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
                                this@FenleiGuanliActivity.show(false)
                                showToastCenterText("修改分类排序成功")
                                findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.GONE
                            }

                            override fun showError(errorInfo: String) {
                                super.showError(errorInfo)
                            }
                        })

        )
    }

    /**
     * The request takes only shopId, so each successful call returns the full list. If the first
     * load returns 5 categories and a later refresh returns 6, mList holds 6, not 11, because
     * isFirst clears it. A null body leaves the list untouched, and an empty result shows the
     * empty view.
     */
    private fun loadKindList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        compositeSubscription.add(
                HttpClient.create().getGoodKindList(shopId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<List<KindInfoBean3>>(this@FenleiGuanliActivity, this@FenleiGuanliActivity) {
                            override fun next(response: BaseResponse<List<KindInfoBean3>>) {
                                hideLoading()
                                val body = response.data
                                if (body != null) {
                                    pageNum++
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    mList.addAll(body)
                                    mAdapter.notifyDataSetChanged()
                                    if (mList.isEmpty()) {
                                        showEmptyView()
                                    }
                                }
                            }

                            override fun showError(errorInfo: String) {
                                super.showError(errorInfo)
                            }
                        })

        )
    }

    /**
     * Builds the drag-enabled adapter over the given list, then configures the layout manager, the
     * dividers and the touch helper on the recycler view.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): TouchBaseRecyclerAdapter<BaseDataBean> {
        val adapter = object : TouchBaseRecyclerAdapter<BaseDataBean>(R.layout.item_fenlei_guanli, list, onStartDragListener) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Indexes the shared list directly; rows whose item is not a KindInfoBean3 are
                    // left unbound.
                    val baseDataBean = list[position]
                    if (baseDataBean is KindInfoBean3) {
                        val kindInfoBean = baseDataBean

                        holder.itemView.findViewById<TypeFaceTextView>(R.id.kind_name_text).text = kindInfoBean.name
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.good_num_text).text = kindInfoBean.goodsNum.toString().plus("个商品")
                        // A long press on the row root starts a drag through the touch helper,
                        // which initMainRecyclerAdapter attaches before returning.
                        holder.itemView.findViewById<LinearLayout>(R.id.good_root_layout).setOnLongClickListener {
                            mItemTouchHelper!!.startDrag(holder)
                            true
                        }
                    }
                }


            }

            // Removing the entry from the shared list means a later save leaves it out of the
            // submitted JSON.
            override fun onItemDismiss(position: Int) {
                list.removeAt(position)
                notifyItemRemoved(position)
            }

            // Exchanges only the two given positions: moving 0 to 1 turns [A,B,C] into [B,A,C].
            // Any move marks the order as changed by showing the save button.
            override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
                Collections.swap(list, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
                showSaveButton()
                return true
            }
        }
        // Taps are ignored while loading. The fields are copied into a new KindInfoBean, so the
        // edit screen receives a separate object rather than the list's own item.
        adapter.setOnItemClickListener(object : TouchBaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isLoading) {
                    return
                }
                val baseDataBean = list[position]
                if (baseDataBean is KindInfoBean3) {
                    val kindInfoBean = baseDataBean
                    val copy = KindInfoBean()
                    copy.id = kindInfoBean.id
                    copy.name = kindInfoBean.name
                    copy.url = kindInfoBean.url
                    copy.parentId = kindInfoBean.parentId
                    copy.isSelect = kindInfoBean.isSelect
                    copy.goodsNum = kindInfoBean.goodsNum
                    copy.imgResources = kindInfoBean.imgResources
                    copy.isToH5 = kindInfoBean.isToH5
                    copy.images = kindInfoBean.images

                    FenleiUpdateActivity.newInstance(this@FenleiGuanliActivity, shopId, true, copy)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(baseActivity).setShowLastLine(false).setSpan(R.dimen.dp_8).setLeftPadding(0f).setRightPadding(0f).setColorResource(R.color.gray_f8).build())
        // A change duration of 0 makes item change updates appear without a crossfade.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        adapter.setIsLongClick(true)
        recyclerView.adapter = adapter

        // The touch helper wraps the same adapter, whose onItemMove and onItemDismiss apply the
        // gestures to the shared list.
        val callback = SimpleItemTouchHelperCallback(adapter)
        mItemTouchHelper = androidx.recyclerview.widget.ItemTouchHelper(callback)
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
        return adapter
    }


}
