/*
 * Shows one delivery order as a bottom-sheet dialog: it fills the header, buyer, rider, price and
 * button views and three lists from an OrderDetailInfoBean. newInstance posts the order as a
 * sticky EventBus event and puts the cancel flag, status, package price and delivery price into
 * the arguments. onCreate reads those arguments back, and eventInfo stores the order when the
 * sticky event is delivered. initView needs that order to fill anything, so the event must arrive
 * before it runs. onStart then clears the sticky events and sizes the sheet to its content, capped
 * at seven eighths of the display height, before expanding it.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.base.BaseSheetDialogFragment
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.flyappbusiness.R

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.text.DecimalFormat

import com.ycbjie.expandlib.ExpandLayout

import kotlinx.android.synthetic.main.fragment_dialog_waimai_zhankai_good.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaimaiZhankaiGoodDialogFragment : BaseSheetDialogFragment() {

    /**
     * Read from the arguments in onCreate and used for the packaging line and the expected-income
     * line, not the order's own field.
     */
    private var packagePrice=0.0
    private var deliveryPrice=0.0

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * When false, both tapping outside the sheet and the back key are blocked in initView.
     */
    private var isCancel = true

    private var status = 0
    /**
     * Set only by eventInfo; while null, initView skips all view filling and the three lists stay
     * empty.
     */
    private var orderDetailInfo: OrderDetailInfoBean? = null

    /**
     * The three adapters below own the matching lists: goods, activity rows and summary rows.
     */
    private var mAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    private var mActvityAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    private var mSummaryAdapter: BaseRecyclerAdapter<BaseDataBean>? = null

    private val mList = ArrayList<BaseDataBean>()
    private val mActvityList = ArrayList<BaseDataBean>()
    private val mSummaryList = ArrayList<BaseDataBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_waimai_zhankai_good
    }

    companion object {
        fun newInstance(orderInfo: OrderDetailInfoBean,
                        status:Int,
                        isCancel: Boolean = true
        ): WaimaiZhankaiGoodDialogFragment {
            // The order travels by sticky event, not the Bundle, so a subscriber that registers
            // after this post still receives it.
            val event=OrderDetailEvent()
            event.orderDetailInfo =orderInfo
            EventBus.getDefault().postSticky(event)
            val fragment = WaimaiZhankaiGoodDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("status", status)
            // Only these two prices and two flags are put in the Bundle, so only they are read
            // back in onCreate.
            bundle.putDouble("packagePrice", orderInfo.packagePrice)
            bundle.putDouble("deliveryPrice", orderInfo.deliveryPrice)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay: cancelable, status 0, both prices 0.0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            status = it.getInt("status")
            deliveryPrice = it.getDouble("deliveryPrice")
            packagePrice = it.getDouble("packagePrice")
        }
    }

    /**
     * Holds the order while it waits on the bus for eventInfo.
     */
    class OrderDetailEvent(){
        var orderDetailInfo: OrderDetailInfoBean?=null
    }

    /**
     * Sticky with MAIN mode: the last posted OrderDetailEvent is delivered on the main thread,
     * even if it was posted before registration.
     */
    @Subscribe(threadMode= ThreadMode.MAIN, sticky=true)
    fun eventInfo(event: OrderDetailEvent) {
        orderDetailInfo=event.orderDetailInfo
    }

    private var isFirstVisible = true

    /**
     * Does nothing until the base class reports the view created; after that, the first visible
     * call clears isFirstVisible once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isViewCreated) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base call is expected to inflate mView, since initBaseView and the return both use
        // it.
        super.onCreateView(inflater, container, savedInstanceState)
        initBaseView()
        retry()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // dialog!! throws if called before the dialog exists.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so the sheet stays open when isCancel is false;
        // any other key, or back while cancelable, falls through.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        mView.close_img.setOnClickListener {
            // Rapid repeated taps are dropped so dismiss runs once.
            if (ClickThrottle.isRapidClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        // The goods list is always shown expanded here, so the expand toggle text is hidden.
        mView.zhankai_text.visibility=View.GONE
        mView.recycler_view_zhankai.visibility=View.VISIBLE
        mView.recycler_view_zhankai.isNestedScrollingEnabled=false
        mView.order_beizhu_layout.visibility=View.VISIBLE
        orderDetailInfo?.let {
            mView.order_beizhu_text.text=
                if (it.buyerRemark.isNullOrEmpty())
                    ""
                else
                 it.buyerRemark
            mList.clear()
            mList.addAll(it.items)
            // Each action's reduced price is routed by type: 1 goes to buPrice, 2 to
            // xinyonghuPrice, and any other type fills the three manjian fields. A later action of
            // the same kind overwrites an earlier one.
            for (i in 0 until it.actions.size) {
                val action = it.actions[i]
                if (action.type==1)
                    it.buPrice=action.reducePrice
                else if (action.type==2)
                    it.xinyonghuPrice=action.reducePrice
                else {
                    it.manjianPrice = action.reducePrice
                    it.manjianfullPrice=action.fullPrice
                    it.manjianSubsidies=action.subsidies
                }
            }
            mView.order_bianhao_text.text=it.shopIndex.toString()
            mView.songchu_zhuangtai_text.text=""
            mView.order_status_text.text= getOrderStatusStr(it.status)
            mView.order_username_text.text=it.userLinkman
            // A zero count shows an empty text instead of "0".
            mView.xiadan_cishu_text.text=if (it.shopOrderAmount==0) "" else it.shopOrderAmount.toString()+""
            mView.order_fukuan_status_text.text=""
            mView.order_userphone_text.text=it.userMobile
            mView.order_userphone_text.setOnClickListener(OrderPhoneClickListener(orderInfo = it, fragment = this))
            mView.shangpin_actvity_layout.visibility=View.VISIBLE
            // Only a positive xinyonghuPrice adds an activity row, built as a goods-list bean
            // flagged isHuodong.
            if (it.xinyonghuPrice>0){
                val huodongListInfo = ShopKindGoodInfoBeanBusiness.GoodsListBean()
                huodongListInfo.name=""
                huodongListInfo.isHuodong=true
                huodongListInfo.totalPrice=it.xinyonghuPrice
                mActvityList.add(huodongListInfo)
            }
            if (it.manjianPrice>0){
                val bangdingListBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
                // For example, fullPrice 30, reduced 5 and subsidies 2 give text "30-5", text1
                // "5", text2 "3" and text3 "2". The "0.##" pattern drops trailing zeros, so 5.50
                // prints as "5.5".
                bangdingListBean.text=""+"${DecimalFormat("0.##").format(it.manjianfullPrice)}-" +
                        "${DecimalFormat("0.##").format(it.manjianPrice)}" +
                        ""
                bangdingListBean.text1=""+"${DecimalFormat("0.##").format(it.manjianPrice)}"
                bangdingListBean.text2=""+"${DecimalFormat("0.##").format(it.manjianPrice-it.manjianSubsidies)}"
                bangdingListBean.text3=""+"${DecimalFormat("0.##").format(it.manjianSubsidies)}"
                mSummaryList.add(bangdingListBean)
            }

            // parseDouble throws NumberFormatException when freePrice is null or not numeric.
            if (java.lang.Double.parseDouble(it.freePrice)>0){
                val bangdingListBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
                bangdingListBean.text=""+"${DecimalFormat("0.##").format(it.deliveryPrice)}"
                bangdingListBean.text1=""+"${DecimalFormat("0.##").format(it.freePrice.toDouble())}"
                bangdingListBean.text2=""+"${DecimalFormat("0.##").format(it.shopHorsemanPrice.toDouble())}"
                bangdingListBean.text3=""+"${DecimalFormat("0.##").format(it.platHorsemanPrice.toDouble())}"
                mSummaryList.add(bangdingListBean)
            }
            // Same four-text layout: total red money, then the shop's and the platform's shares.
            if (it.redMoney>0){
                val bangdingListBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
                bangdingListBean.text=""+"${DecimalFormat("0.##").format(it.redMoney)}"
                bangdingListBean.text1=""+"${DecimalFormat("0.##").format(it.redMoney)}"
                bangdingListBean.text2=""+"${DecimalFormat("0.##").format(it.shopBearMoney)}"
                bangdingListBean.text3=""+"${DecimalFormat("0.##").format(it.platformBearMoney)}"
                mSummaryList.add(bangdingListBean)
            }
            mView.order_shouhuo_address_text.text=it.userArea+it.userAddress
            // "0.00" keeps two decimals, so 2 prints as "2.00" after the money symbol.
            mView.order_baozhuang_text.text=DimensionUtil.getMoneySymbol()+
                    "${DecimalFormat("0.00").format(packagePrice)}"

            // Expected income is the paid sum minus the argument's package price, e.g. 25.5 − 2
            // gives "23.50".
            mView.order_yuji_shouru_text.text=DimensionUtil.getMoneySymbol()+
                    "${DecimalFormat("0.00").format(it.actualPaymentSum-packagePrice)}"

            // The commission is shown only when it parses as a number; otherwise the layout's
            // default text remains.
            if (!it.platformCommission.isNullOrEmpty()&&it.platformCommission.toDoubleOrNull()!=null){
                mView.order_yuji_koufei_text.text=""+DimensionUtil.getMoneySymbol()+
                        "${DecimalFormat("0.00").format(it.platformCommission.toDouble())}"
            }
            mView.order_shiji_zhifu_text.text=DimensionUtil.getMoneySymbol()+
                    "${DecimalFormat("0.00").format(it.shopSaleIncome)}"

            mView.xiadan_time_text.text=it.createTime.toYearMonthDayQianbao()
            mView.order_id_text.text=it.orderId
            mView.copy_order_id.setOnClickListener(CopyOrderIdClickListener(orderInfo = it, fragment = this))


            // The bar hides only if both buttons are GONE. Left is GONE for 0, 1 and 5, right for
            // 3 and 6–11; no code is in both sets, so the bar is shown for every status.
            mView.btn_layout.visibility= if (getOrderStatusLeftBtnVisibility(it.status)==View.GONE
                && getOrderStatusRightBtnVisibility(it.status)==View.GONE) View.GONE else View.VISIBLE
            mView.order_left_text_layout_bot.visibility=getOrderStatusLeftBtnVisibility(it.status)
            mView.order_right_text_layout_bot.visibility=getOrderStatusRightBtnVisibility(it.status)
            mView.order_left_text_bot.text= getOrderStatusLeftBtnText(it.status)
            mView.order_right_text_bot.text= getOrderStatusRightBtnText(it.status)
            // The rider block shows only when horsemans is present and horseman is non-zero.
            if (it.horsemans==null||it.horseman==0){
                mView.fengexian_img_layout0.visibility=View.GONE
                mView.rider_layout.visibility=View.GONE
            }else{
                mView.fengexian_img_layout0.visibility=View.VISIBLE
                mView.rider_layout.visibility=View.VISIBLE
                mView.rider_username_text.text=it.horsemans.nickname
                mView.rider_userphone_text.text=it.horsemans.phone
                mView.rider_fukuan_status_text.text=getRiderStatus(it.status)
            }

            // All handlers get this order and fragment; they are attached even when the rider
            // block is hidden.
            mView.rider_userphone_text.setOnClickListener(RiderPhoneClickListener(orderInfo = it, fragment = this))
            mView.order_left_text_bot.setOnClickListener(OrderLeftActionClickListener(orderInfo = it, fragment = this))
            mView.order_right_text_bot.setOnClickListener(OrderActionClickListener(info = it, fragment = this))
            mView.complaint_btn.visibility=View.VISIBLE
            mView.complaint_btn.setOnClickListener(ComplaintClickListener(info = it, fragment = this))
        }

        // Adapters are set even when no order arrived, so each RecyclerView still gets an empty
        // list.
        mAdapter = initShopGoodRecyclerAdapter(
                baseActivity, mView.recycler_view_zhankai, mList
        )
        mActvityAdapter = initShopGoodRecyclerAdapter(
                baseActivity, mView.recycler_view_actvity, mActvityList
        )
        mSummaryAdapter = initSummaryRecyclerAdapter(
                baseActivity, mView.recycler_view_actvity1, mSummaryList
        )
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the default bus, of any type, so the order posted by
        // newInstance is not delivered again later.
        EventBus.getDefault().removeAllStickyEvents()
        val matchParent: Int = FrameLayout.LayoutParams.MATCH_PARENT
        // Measures with UNSPECIFIED so measuredHeight is the content's full natural height before
        // the sheet is sized.
        mView.root_layout.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED)
        initDialogWindow()
        // Integer math: a 1600 px display gives 1600 − 200 = 1400 as the cap.
        var disheight=BaseApp.displayHeight - BaseApp.displayHeight/8
        val parent = mView.parent
        // Without a View parent there is no sheet container to size, so the method ends after
        // initDialogWindow.
        if (parent == null || parent !is View) {
            return
        }
        val bottomSheet: View = parent
        // With a 1400 cap, content of 900 gives 900 and content of 2000 gives 1400.
        val height = if (mView.root_layout.measuredHeight <= disheight) mView.root_layout.measuredHeight else disheight
        viewSetLayoutParamsWh(bottomSheet, matchParent, height)
        // BottomSheetBehavior.from throws IllegalArgumentException when the parent's layout params
        // carry no BottomSheetBehavior.
        val behavior: BottomSheetBehavior<View?> = BottomSheetBehavior.from(bottomSheet)
        if (behavior != null) {
            // Skipping the collapsed state makes a downward drag go straight to hidden instead of
            // stopping at the peek height.
            behavior.setSkipCollapsed(true)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun retry() {

    }

    override fun onResume() {
        super.onResume()
        if (!isViewCreated) {
            return
        }
    }




    /**
     * 初始化商品recycler
     */
    private fun initShopGoodRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: RecyclerView,
            list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // The same list is passed twice to ShopGoodAdapter with the goods item layout. Callers
        // hand over the list the fragment keeps, so later changes to it show up after a notify.
        val mAdapter = ShopGoodAdapter(
                list, baseActivity, R.layout.item_waimai_good_zhankai, list
        )

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration turns off the cross-fade on item updates; itemAnimator!! throws
        // if the animator was removed.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initSummaryRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: RecyclerView,
            list: ArrayList<BaseDataBean>
    ): BaseRecyclerAdapter<BaseDataBean> {
        // The position-to-ExpandLayout map is shared with BangdingAdapter and read by the click
        // listener below.
        val map = HashMap<Int, ExpandLayout?>()
        val mAdapter = BangdingAdapter(
                list, map,
                R.layout.item_waimai_good_activit, list
        )

        mAdapter.setOnItemClickListener(object :
                BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                    position: Int, holder: RecyclerView.ViewHolder
            ) {
                try {
                    // A position with no ExpandLayout in the map is a no-op; any exception from
                    // toggling is logged, not thrown.
                    map[position]?.toggleExpand()

                } catch (ex: Exception) {
                    LogUtil.show("onItemClick", ex)
                }
            }
        })

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * 骑手状态
     */
    private fun getRiderStatus(code: Int): String {
        // Every branch, and any unmatched value, returns an empty string.
        var status = ""
        when (this.status) {
            0, 1 -> {
                status = ""
            }
            2, 3, 4, 5, -> {
                status = ""
            }
            6, 7 -> {
                status = ""
            }
            8 -> {
                status = ""
            }
            9,
            10
            -> {
                status = ""
            }
            11, 12 -> {
                status = ""
            }
        }
        return status
    }

    /**
     * 状态
     */
    private fun getOrderStatusStr(code: Int): String {
        // Status groups 0–1, 2–5, 6–7, 8, 9–10 and 11 each have a branch. Every branch and any
        // other code return an empty string.
        var status = ""
        when (code) {
            0, 1 -> {
                status = ""
            }
            2, 3, 4, 5, -> {
                status = ""
            }
            6, 7 -> {
                status = ""
            }
            8 -> {
                status = ""
            }
            9,
            10
            -> {
                status = ""
            }
            11 -> {
                status = ""
            }
        }
        return status
    }

    /**
     * 状态
     */
    private fun getOrderStatusLeftBtnVisibility(code: Int): Int {
        // Only 0, 1 and 5 hide the left button; every other code, including unknown or negative
        // ones, shows it.
        when (code) {
            0, 1, 5 -> {
                return View.GONE
            }
            else -> {
                return View.VISIBLE
            }
        }
    }

    /**
     * 状态
     */
    private fun getOrderStatusLeftBtnText(code: Int): String {
        // Code 5 and any code outside the listed groups fall through to the empty default.
        var status = ""
        when (code) {
            0, 1 -> {
                status = ""
            }
            2, 3, 4, -> {
                status = ""
            }
            6, 7 -> {
                status = ""
            }
            8 -> {
                status = ""
            }
            9,
            10
            -> {
                status = ""
            }
            11 -> {
                status = ""
            }
        }
        return status
    }


    /**
     * 状态
     */
    private fun getOrderStatusRightBtnVisibility(code: Int): Int {
        // Hidden for 3 and 6 through 11; every other code, including 0–2, 4, 5 and unknown ones,
        // shows the right button.
        when (code) {
            3,6, 7, 8, 9, 10, 11 -> {
                return View.GONE
            }
            else -> {
                return View.VISIBLE
            }
        }
    }

    /**
     * 状态
     */
    private fun getOrderStatusRightBtnText(code: Int): String {
        // Only code 3 returns non-empty text; all other listed codes and any unlisted code return
        // an empty string.
        var status = ""
        when (code) {
             0,1-> {
                status = ""
            }
            2 -> {
                status = ""
            }
            3 -> {
                status = "暂无骑手接单"
            }
            4, 5 -> {
                status = ""
            }
            6, 7 -> {
                status = ""
            }
            8 -> {
                status = ""
            }
            9,
            10
            -> {
                status = ""
            }
            11 -> {
                status = ""
            }
        }
        return status
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
