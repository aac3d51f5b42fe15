/*
 * Shows the merchant settings page, a pull-to-refresh screen that loads the current shop's
 * details, lets the user switch the shop between open and resting and turn automatic order
 * acceptance on or off, and opens the account and shop screens. Loading goes through initData,
 * which branches on the shop id stored in shared preferences. When that id is 0, initData fetches
 * the user's shop id, stores it and posts RefreshShopEvent; eventInfo answers that event by
 * calling initData again, which now takes the detail branch. Detail responses pass to
 * initDataView, which fills the views, writes shop values back to preferences and posts
 * RefreshShopNameEvent. The two toggles send the opposite of the button's current selected state
 * and change the button only after the server accepts.
 */
package cn.belletro.flyappbusiness.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.ShopDetailInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.util.setCircleImageUrl
import cn.belletro.baseframe.util.setBindZfb
import cn.belletro.baseframe.util.setBindZfbName
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setShopName
import cn.belletro.baseframe.widget.CircleImageView
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.WebViewActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.login.LoginRegisterActivity
import cn.belletro.flyappbusiness.module.login.PhoneCodeActivity
import cn.belletro.flyappbusiness.module.manager.DianpuBaseInfoActivity
import cn.belletro.flyappbusiness.module.manager.DianpuJiedanSettingActivity
import cn.belletro.flyappbusiness.module.manager.DianpuListActivity
import cn.belletro.flyappbusiness.module.manager.OnlineKefuActivity
import cn.belletro.flyappbusiness.util.LoginUtil

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class SettingFragment : BaseFragment() {

    companion object {
        /**
         * Puts type into the arguments bundle under the key "type", where onCreate reads it back;
         * callers that pass nothing get 0.
         */
        fun newInstance(type: Int = 0): SettingFragment {
            val fragment = SettingFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set from the "type" argument in onCreate and keeps 0 when the fragment has no arguments.
     */
    private var type = 0
    /**
     * Cleared on the first visible call to setUserVisibleHint after the view exists, and never set
     * back to true.
     */
    private var isFirstVisible = true
    /**
     * Goes up by one on each detail response with data, so it is 2 after the first successful load
     * and 3 after the next.
     */
    private var pageNum = 1
    /**
     * Set to true on every detail response with data, which then disables load-more on the refresh
     * layout.
     */
    private var isLastPage = true

    /**
     * 刷新的layout
     */
    override fun getEmptyLayout(): View {
       return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
        }
    }

    /**
     * Acts only while the page is visible to the user. It stops any fling and scrolls the content
     * to the top so the header has room, then starts a refresh at once; that refresh reaches
     * initData through the OnRefreshListener set in initView.
     */
    override fun retry() {
        super.retry()
        if (!userVisibleHint) {
            return
        }
        mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
                .fling(0)
        mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
                .smoothScrollTo(0, 0)
        // The header drag rate is 1 while the automatic refresh starts and goes back to 2.5 right
        // after, so manual pulls still allow the larger drag.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Does nothing while isInitView is false. After that, shop data reloads every time the page
     * becomes visible, not only the first time; clearing isFirstVisible does not gate the load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
            initData()
        }
    }

    /**
     * initRootLayout runs before requestDongtai, so mView exists before the first load starts; its
     * callbacks read the refresh layout and other views from mView. That first load runs whether
     * or not the page is visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        requestDongtai()

        return mView
    }

    override fun initView(mView: View) {
        // The header takes the app's main color and is set on the layout before initRefreshLayout
        // is called on it.
        val header = MaterialHeader(mContext)
        header.setColorSchemeColors(mView.resources.getColor(R.color.main_color))
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setRefreshHeader(header)

        mContext.initRefreshLayout(
                mView.
                findViewById<SmartRefreshLayout>(R.id.srl),
                mView
                        .findViewById<NestedScrollView>(R.id.nest_scroll_view))
        // Pull-to-refresh and load-more both call initData. Once a detail load succeeds, load-more
        // is turned off, so after that only a pull or retry triggers this path.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(
                            refreshlayout: RefreshLayout) {
                        initData()
                    }
                })
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshlayout: RefreshLayout) {
                        initData()
                    }
                })

        // Opens the shop info screen with whatever shop id is stored. When no shop is known yet,
        // that id can be 0.
        mView.findViewById<LinearLayout>(R.id.shop_info_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DianpuBaseInfoActivity.newInstance(mContext, mContext.sharedPreferences().getShopId())
            }

        })

        // A local placeholder image stays in place until initDataView sets the shop logo from the
        // loaded data.
        mView.findViewById<CircleImageView>(R.id.shop_circle_img).setCircleImageUrl(R.drawable.tjsptupian)
        mView.findViewById<ImageButton>(R.id.yingye_xiuxi_img_btn).setOnClickListener(object : View.OnClickListener {
             override fun onClick(v: View?) {
                 if (ClickThrottle.isRapidClick()) return
                 // Asks for the opposite of the current state: an unselected button (resting)
                 // sends 1 and a selected one (open) sends 0. The button itself changes only in
                 // requestUpdateShopStatus, after the server succeeds.
                 val status = if (!mView.findViewById<ImageButton>(R.id.yingye_xiuxi_img_btn).isSelected) 1 else 0
                 requestUpdateShopStatus(status)
             }
         })
        mView.findViewById<ImageButton>(R.id.zidongjiedan_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               if (ClickThrottle.isRapidClick()) return
                // Same inversion as the status toggle: unselected sends 1 to turn auto-accept on,
                // and selected sends 0. The selection changes in requestUpdateShopAutoJiedan's
                // success callback.
                val isAutoReceive = if (!mView.findViewById<ImageButton>(R.id.zidongjiedan_img).isSelected) 1 else 0
                requestUpdateShopAutoJiedan(isAutoReceive)
            }
        })
        mView.findViewById<TypeFaceTextView>(R.id.mimaxiugai).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                // Opens the password screen only for a logged-in user; otherwise the tap does
                // nothing.
                if (mContext.isLogin()) {
                   PhoneCodeActivity.launch(mContext, 1, "修改密码", false, false, true)
                }
            }
        })
        mView.findViewById<TypeFaceTextView>(R.id.zaixiankefu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                OnlineKefuActivity.newInstance(mContext)
            }
        })
        mView.findViewById<TypeFaceTextView>(R.id.logo_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                // Logs out only when the user confirms in the dialog, then opens the login screen.
                // Closing the dialog any other way keeps the session.
                val titleDialog = AppTipDialogFragment.newInstance("确定退出当前账号？")
                titleDialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        LoginUtil.logout(mContext)
                        LoginRegisterActivity.newInstance(mContext, true)
                    }
                })
                titleDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        mView.findViewById<TypeFaceTextView>(R.id.qiehuanmendian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A stored shop id of 0 means no shop. The user then gets a toast, and the list
                // never opens.
                if (mContext.sharedPreferences().getShopId() == 0) {
                    mContext.showToastCenterText("您尚未拥有店铺！")
                    return
                }
                if (ClickThrottle.isRapidClick()) return
                DianpuListActivity.newInstance(mContext)
            }
        })

        mView.findViewById<TypeFaceTextView>(R.id.mendianxinxi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                DianpuBaseInfoActivity.newInstance(mContext, mContext.sharedPreferences().getShopId())
            }
        })

        mView.findViewById<TypeFaceTextView>(R.id.jiedan_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same no-shop check as the store switch, made before the order-acceptance
                // settings screen opens.
                if (mContext.sharedPreferences().getShopId() == 0) {
                    mContext.showToastCenterText("您尚未拥有店铺！")
                    return
                }
                if (ClickThrottle.isRapidClick()) return
                DianpuJiedanSettingActivity.newInstance(mContext)
            }
        })

        mView.findViewById<TypeFaceTextView>(R.id.yinsixieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                // Loads a page bundled in the app's assets, so it needs no network.
                WebViewActivity.start(mContext,"file:///android_asset/web/yinshixieyi.html", "示例隐私政策")
            }
        })
        mView.findViewById<TypeFaceTextView>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_GUI_ZE, "用户协议")
            }
        })


        // The version label uses a fixed string, not the installed package's version.
        mView.findViewById<TypeFaceTextView>(R.id.tftv_version).text = String.format("version %s", "1.0.34")
    }

    /**
     * Only forwards to initData. It is called once from onCreateView.
     */
    private fun requestDongtai() {
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) {
            return
        }
    }

    /**
     * Posted by initData after it stores a newly fetched shop id. eventInfo handles it by
     * reloading, which loads the shop details.
     */
    class RefreshShopEvent

    /**
     * Posted at the end of each initDataView call. The shop name is already saved in preferences
     * at that point.
     */
    class RefreshShopNameEvent

    /**
     * Handled on the main thread. A RefreshShopEvent from the id-fetch branch leads here and
     * starts the detail request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshShopEvent) {
        initData()
    }

    /**
     * Tapping the bottom bar reloads the shop data through the same initData path.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        initData()
    }

    private fun initDataView(data: ShopDetailInfoBeanBusiness) {
        mView.run {
            // Null or empty values from the server are stored as empty strings, so these
            // preferences never hold null.
            mContext.sharedPreferences().setBindZfb(if (data.bandZfb.isNullOrEmpty()) "" else data.bandZfb)
            mContext.sharedPreferences().setBindZfbName(if (data.bandZfbName.isNullOrEmpty()) "" else data.bandZfbName)
            findViewById<CircleImageView>(R.id.shop_circle_img).setCircleImageUrl(data.logo)
            findViewById<TypeFaceTextView>(R.id.shop_name_text).text = data.name
            mContext.sharedPreferences().setShopName(data.name)
            // Only status 1 shows the button as open. Any other value shows it as resting.
            // Likewise only isAutoReceive 1 selects the auto-accept button.
            findViewById<ImageButton>(R.id.yingye_xiuxi_img_btn).isSelected = data.status == 1
            findViewById<ImageButton>(R.id.zidongjiedan_img).isSelected = data.isAutoReceive == 1
            EventBus.getDefault().post(RefreshShopNameEvent())
        }

    }

    /**
     * 营业/休息切换
     */
    private fun requestUpdateShopStatus(status: Int) {
        // With no shop, nothing is sent and the loading state is not shown.
        if (mContext.sharedPreferences().getShopId() == 0) {
            mContext.showToastCenterText("您尚未拥有店铺！")
            return
        }
        // Loading is hidden in next, which runs once the server has accepted the change.
        showLoading(true)
        mContext.compositeSubscription.add(HttpClient.create().updateShopStatus(mContext.sharedPreferences().getShopId(), status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(response: BaseResponse<String>) {
                        this@SettingFragment.showLoading(false)
                        // The button follows the server: for example, sending 1 selects it only
                        // after this success callback runs.
                        mView.findViewById<ImageButton>(R.id.yingye_xiuxi_img_btn).isSelected = status == 1
                        this@SettingFragment.mContext.showToastCenterText("切换营业状态成功")
                    }
                })
        )
    }

    /**
     * 0 不自动接单   1 自动接单
     */
    private fun requestUpdateShopAutoJiedan(status: Int) {
        if (mContext.sharedPreferences().getShopId() == 0) {
            mContext.showToastCenterText("您尚未拥有店铺！")
            return
        }
        showLoading(true)
        mContext.compositeSubscription.add(HttpClient.create().updateShopAutoReceive(mContext.sharedPreferences().getShopId(), status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(response: BaseResponse<String>) {
                        this@SettingFragment.showLoading(false)
                        this@SettingFragment.mContext.showToastCenterText("切换接单状态成功")
                        mView.findViewById<ImageButton>(R.id.zidongjiedan_img).isSelected = status == 1
                    }
                })
        )
    }

    private fun initData() {
        // Shop id 0 means no shop is known yet, so this branch asks the server for the user's shop
        // id before any details load.
        if(mContext.sharedPreferences().getShopId() == 0){
            mContext.compositeSubscription
                    .add(HttpClient.create().getUserShopId().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<Int>(mContext, this) {
                                override fun next(response: BaseResponse<Int>) {
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                                    val data = response.data
                                    // A null or 0 id means the user has no shop. Only a toast is
                                    // shown: nothing is stored and no event is posted, so there is
                                    // no further reload.
                                    if(data==null || data == 0){
                                        this@SettingFragment.mContext.showToast("您尚未拥有店铺！")
                                    }else{
                                        this@SettingFragment.mContext.sharedPreferences().setShopId(data)
                                        // Once the id is stored, the reload from this event sees a
                                        // nonzero id and requests the shop details.
                                        EventBus.getDefault().post(RefreshShopEvent())
                                    }
                                }

                                override fun showError(errorInfo: String) {
                                    super.showError(errorInfo)
                                    // Both failure branches make the same two calls with false as
                                    // the success branch's finishRefresh() and finishLoadMore() calls.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                                }
                            })
                    )
        }else{
            mContext.compositeSubscription
                    .add( HttpClient.create().getShopDetail(mContext.sharedPreferences().getShopId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<ShopDetailInfoBeanBusiness>(mContext, this) {
                                override fun next(response: BaseResponse<ShopDetailInfoBeanBusiness>) {
                                    // Switches from any empty or error layout back to the content
                                    // before the views are filled.
                                    showContentView()
                                    val data = response.data
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                                    // When data is null, the refresh still finishes but the views
                                    // keep their previous values.
                                    if (data != null) {
                                        // With isLastPage now true, setEnableLoadMore gets false.
                                        // After the first success, for example, pageNum is 2 and
                                        // load-more is off.
                                        pageNum++
                                        isLastPage = true
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
                                        initDataView(data)
                                    }
                                }

                                override fun showError(errorInfo: String) {
                                    super.showError(errorInfo)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false)
                                }
                            })
                    )

        }

    }

    /**
     * The inflated layout must contain every view id looked up in this fragment, including srl and
     * nest_scroll_view.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

}
