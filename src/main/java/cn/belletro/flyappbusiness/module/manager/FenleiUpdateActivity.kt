/*
 * Screen for creating, renaming or deleting one goods kind of a shop. The kind to edit arrives as
 * a sticky GoodKindEvent stored by eventInfo, while the shop id and update flag come as Intent
 * extras read in onCreate before initView wires the buttons. Each server call goes through
 * HttpClient, is observed on the main thread and tracked in compositeSubscription. On success it
 * posts refresh events for FenleiGuanliActivity and GoodsGuanliFragment. Kinds added without
 * closing the screen are prepended to mList, which backs a vertical list whose rows offer deletion
 * after a confirmation dialog.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.KindInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import kotlinx.android.synthetic.main.activity_fenlei_create.*
import kotlinx.android.synthetic.main.item_fenlei_create.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

class FenleiUpdateActivity : AppBaseActivity() {

    /**
     * Carries the kind to edit into the new activity through EventBus instead of Intent extras; it
     * is posted sticky so the subscriber still receives it after the activity starts.
     */
    class GoodKindEvent {
        var kindInfoBean: KindInfoBean? = null
    }

    private var isUpdate: Boolean = false
    private var shopId = 0


    companion object {
        /**
         * isUpdate only sets the header button's role (delete versus add) and its icon. The save
         * button picks update or add by whether a bean actually arrived, so passing isUpdate true
         * with a null bean makes save create a new kind.
         */
        fun newInstance(
            mContext: Context,
            shopId: Int,
            isUpdate: Boolean,
            kindInfoBean: KindInfoBean? = null
        ) {
            if (kindInfoBean != null) {
                val event = GoodKindEvent()
                event.kindInfoBean = kindInfoBean
                // A sticky post is kept by the default bus until removed, so it can reach a
                // subscriber that registers later.
                EventBus.getDefault().postSticky(event)
            }

            mContext.startActivity(
                Intent(mContext, FenleiUpdateActivity::class.java)
                    .putExtra("isUpdate", isUpdate)
                    .putExtra("shopId", shopId)
            )
        }
    }

    private var kindInfoBean: KindInfoBean? = null

    /**
     * Runs on the main thread, and as a sticky subscriber it also receives an event posted before
     * registration. It must run before initView, which copies kindInfoBean into a local captured
     * by the click listeners, so later changes to the field are not seen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: GoodKindEvent) {
        this.kindInfoBean = event.kindInfoBean
    }

    override fun onStart() {
        super.onStart()

        // Removes every sticky event of every type from the default bus, so a later launch without
        // a bean does not receive this stale kind again.
        EventBus.getDefault().removeAllStickyEvents()
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to false and 0, so the screen then acts in create mode with
        // shop id 0.
        isUpdate = intent.getBooleanExtra("isUpdate", false)

        shopId = intent.getIntExtra("shopId", 0)

        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        val kindInfoBean = this.kindInfoBean

        biaoti_text.text = if (isUpdate) "" else ""
        xinjianfenlei_text.text = if (isUpdate) "" else ""
        // An id of 0 sets no drawable, so the left icon appears only in create mode.
        xinjianfenlei_text.setCompoundDrawablesWithIntrinsicBounds(
            if (isUpdate) 0 else R.drawable.xinjianfenlei,
            0, 0, 0
        )
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = ""
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Repeated taps reported by ClickThrottle are dropped, so one tap cannot start two
                // requests.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
                val goodKindName = good_kind_edit.text.toString()
                if (goodKindName.isEmpty()) {
                    this@FenleiUpdateActivity.showToast("")
                    return
                }
                // With a bean named "Tea", saving "Tea" just closes the screen with no request,
                // while saving "Green tea" sends an update for the bean's id.
                if (kindInfoBean != null) {
                    if (kindInfoBean.name != goodKindName) {
                        requestUpdateGoodKind(kindInfoBean.id, goodKindName)
                    } else {
                        finish()
                    }
                } else {
                    // The true flag makes the success handler close the screen instead of adding
                    // the new kind to the list.
                    requestAddGoodKind(goodKindName, true)
                }
            }
        })
        xinjianfenlei_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // In update mode this button deletes the kind being edited after confirmation;
                // position -1 skips list removal and true closes the screen on success.
                if (isUpdate) {
                    AppTipDialogFragment.newInstance(
                        ""
                    ).apply {
                        setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                kindInfoBean?.apply {
                                    requestDeleteGoodKind(id, true, -1)
                                }
                            }
                        })
                    }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    val goodKindName = good_kind_edit.text.toString()
                    if (goodKindName.isEmpty()) {
                        this@FenleiUpdateActivity.showToast("")
                        return
                    }
                    // The false flag keeps the screen open, so the created kind is prepended to
                    // the list and the field is cleared for the next name.
                    requestAddGoodKind(goodKindName, false)
                }
            }

        })

        // The cursor is placed after the last character of the prefilled name.
        kindInfoBean?.apply {
            good_kind_edit.setText(name)
            good_kind_edit.setSelection(name.length)
        }
        // Typed names are limited to 12 characters and pass through the emoji filter from
        // InputUtil.
        good_kind_edit.filters =
            arrayOf(InputUtil.emojiFilter(), InputFilter.LengthFilter(12))
        mAdapter = initMainRecyclerAdapter(this, recycler_view, mList)

        initData()
    }

    override fun retry() {
        super.retry()
        // Passing true resets pageNum to 1.
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
    }


    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        dataList: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // Declared lateinit before the object is built so the row delete handler can call
        // adapter.getRealPosition on the adapter it belongs to.
        lateinit var adapter: BaseRecyclerAdapter<BaseDataBean>
        adapter =
            object :
                BaseRecyclerAdapter<BaseDataBean>(
                    R.layout.item_fenlei_create,
                    dataList
                ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        // dataList is the same list as mList, so rows reflect items that the
                        // request handlers add or remove.
                        val data = dataList[position]
                        // Only KindInfoBean entries are bound; any other BaseDataBean row keeps
                        // its inflated layout unchanged.
                        if (data is KindInfoBean) {
                            holder.itemView.apply {
                                kind_name_text.text = data.name
                                delete_img.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(p0: View?) {

                                        if (ClickThrottle.isRapidClick()) {
                                            return
                                        }

                                        AppTipDialogFragment.newInstance(
                                            ""
                                        ).apply {
                                            setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    // The position is looked up when the dialog is
                                                    // confirmed, not when the row was bound, so it
                                                    // matches the list as it stands at that moment.
                                                    requestDeleteGoodKind(
                                                        data.id,
                                                        false,
                                                        adapter.getRealPosition(holder)
                                                    )
                                                }
                                            })
                                        }.show(
                                            supportFragmentManager,
                                            AppTipDialogFragment::class.java.name
                                        )
                                    }

                                })

                            }

                        }
                    }
                }
            }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        // The !! throws if the recycler view has no item animator; a zero change duration makes
        // notifyDataSetChanged redraw rows without a change animation.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    private var pageNum: Int = 1
    private var isLastPage: Boolean = true

    private val mList = arrayListOf<BaseDataBean>()

    /**
     * 分类添加
     */
    private fun requestAddGoodKind(kindName: String, isFinish: Boolean) {
        // The loading state is cleared only inside next.
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().addGoodKind(
                shopId,
                kindName
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HttpObserver<KindInfoBean>(this@FenleiUpdateActivity, this@FenleiUpdateActivity) {
                    override fun next(response: BaseResponse<KindInfoBean>) {
                        // Tells the kind management screen and the goods list to reload, since
                        // both show kinds.
                        EventBus.getDefault().post(FenleiGuanliActivity.RefreshKindGunaliEvent())
                        EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
                        this@FenleiUpdateActivity.showLoading(false)
                        // The field is cleared before the isFinish check, so it is cleared in both
                        // modes.
                        good_kind_edit.setText("")
                        this@FenleiUpdateActivity.showToastCenterText("新增分类成功")
                        if (isFinish) {
                            finish()
                            return
                        }
                        // A null data field skips the list update; otherwise, with rows [A, B], a
                        // new kind C gives [C, A, B].
                        response.data?.apply {
                            mList.add(0, this)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                })
        )

    }

    /**
     * 删除
     */
    private fun requestDeleteGoodKind(kindId: String, isFinish: Boolean, pos: Int) {
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().deleteGoodKind(kindId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(this@FenleiUpdateActivity, this@FenleiUpdateActivity) {
                    override fun next(response: BaseResponse<String>) {
                        EventBus.getDefault().post(FenleiGuanliActivity.RefreshKindGunaliEvent())
                        EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
                        this@FenleiUpdateActivity.showLoading(false)
                        this@FenleiUpdateActivity.showToastCenterText("删除分类成功")
                        if (isFinish) {
                            finish()
                            return
                        }
                        // Deleting the edited kind passes -1, but that call also sets isFinish and
                        // has already returned; the check keeps removeAt from ever seeing a
                        // negative index.
                        if (pos >= 0) {
                            mList.removeAt(pos)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                })
        )
    }

    /**
     * 修改
     */
    private fun requestUpdateGoodKind(kindId: String, kindName: String) {
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().updateGoodKind(kindId,kindName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(this@FenleiUpdateActivity, this@FenleiUpdateActivity) {
                    override fun next(response: BaseResponse<String>) {
                        EventBus.getDefault().post(FenleiGuanliActivity.RefreshKindGunaliEvent())
                        EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
                        this@FenleiUpdateActivity.showLoading(false)
                        this@FenleiUpdateActivity.showToastCenterText("修改分类成功")
                        // A successful rename always closes the screen, because only the save
                        // button starts an update.
                        finish()
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                })
        )
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenlei_create
    }

}
