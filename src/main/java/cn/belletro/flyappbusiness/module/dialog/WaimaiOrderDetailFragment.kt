/*
 * Loads one order's detail from the network by its id and fills a detail layout with the remark,
 * goods rows, discount rows, expandable cost-sharing rows, money fields and bottom buttons. The id
 * comes in through the arguments Bundle from newInstance and is read in onCreate. onCreateView
 * then calls initData, which sends the request, and the response is handed to bindOrderDetail on
 * the main thread. Three list fields back three RecyclerView adapters that are created in
 * initView. bindOrderDetail clears and refills those lists in place, then notifies the adapters,
 * so initView must have run before any response arrives.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import com.ycbjie.expandlib.ExpandLayout
import java.text.DecimalFormat
import rx.android.schedulers.AndroidSchedulers

/**
 * Shows the order chosen by orderId. retry() sends the same request again, and each response
 * rebuilds every list.
 */
class WaimaiOrderDetailFragment : BaseFragment() {

    /**
     * lateinit: set in initView. If bindOrderDetail runs first, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var goodsAdapter: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Shows activityList using the goods row layout, so activity rows are drawn by the goods
     * binder's numGood == 0 branch.
     */
    private var activityAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    /**
     * Shows summaryList as expandable rows built by createActivityAdapter.
     */
    private var summaryAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    /**
     * Stays empty when no arguments Bundle was set. The empty value is still sent to
     * queryOrderDetail.
     */
    private var orderId = ""
    private var isFirstVisible = true
    /**
     * The adapters read these lists by reference. They are only cleared and refilled, never
     * replaced, so the adapters keep seeing the current data.
     */
    private val goodsList = ArrayList<BaseDataBean>()
    private val activityList = ArrayList<BaseDataBean>()
    private val summaryList = ArrayList<BaseDataBean>()

    companion object {
        // The only shown way to supply the order id. The "orderId" key must match the key read in
        // onCreate.
        fun newInstance(orderId: String): WaimaiOrderDetailFragment {
            val fragment = WaimaiOrderDetailFragment()
            val args = Bundle()
            args.putString("orderId", orderId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if a Bundle exists but holds no "orderId" string.
            orderId = it.getString("orderId")!!
        }
    }

    /**
     * Changes nothing before isInitView is set. After that, the first visible call clears
     * isFirstVisible once, and later calls leave it false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A request is sent every time the view is created, so recreating the view fetches the order
     * again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Copies the response into the views and the three lists. The actions loop must run first,
     * because it writes the buPrice, xinyonghuPrice and manjian fields onto info, and the code
     * further down reads them back to decide which rows to build.
     */
    private fun bindOrderDetail(info: OrderDetailInfoBean) {
        val view = mView
        //备注
        view.findViewById<TypeFaceTextView>(R.id.order_beizhu_text).text = if (info.buyerRemark.isNullOrEmpty()) "" else info.buyerRemark
        goodsList.clear()
        // Throws NullPointerException if items is null.
        goodsList.addAll(info.items!!)
        val actionCount = info.actions?.size
        // Also throws if actions is null. Type 1 sets buPrice, type 2 sets xinyonghuPrice, and any
        // other type overwrites the manjian fields. When several actions share a kind, the last
        // one wins.
        for (j in 0 until actionCount!!) {
            val bangdingBean = info.actions?.get(j)
            if (bangdingBean?.type == 1) {
                info.buPrice = bangdingBean.reducePrice
            } else if (bangdingBean?.type == 2) {
                info.xinyonghuPrice = bangdingBean.reducePrice
            } else {
                info.manjianPrice = bangdingBean!!.reducePrice
                info.manjianfullPrice = bangdingBean.fullPrice
                info.manjianSubsidies = bangdingBean.subsidies
                LogUtil.show(bangdingBean.subsidies.toString(), "1111111111")
            }
        }
        goodsAdapter.notifyDataSetChanged()

        view.findViewById<TypeFaceTextView>(R.id.order_bianhao_text).text = info.shopIndex.toString()

        //送出状态
        view.findViewById<TypeFaceTextView>(R.id.songchu_zhuangtai_text).text = ""

        //接单状态
        view.findViewById<TypeFaceTextView>(R.id.order_status_text).text = getOrderStatusStr(info.status)

        //用户名
        view.findViewById<TypeFaceTextView>(R.id.order_username_text).text = info.userLinkman

        //下单次数
        view.findViewById<TypeFaceTextView>(R.id.xiadan_cishu_text).text = if (info.shopOrderAmount == 0) "" else "${info.shopOrderAmount}"

        //支付状态
        view.findViewById<TypeFaceTextView>(R.id.order_fukuan_status_text).text = ""

        //用户电话
        view.findViewById<TypeFaceTextView>(R.id.order_userphone_text).text = info.userMobile
        // ClickThrottle drops rapid repeat taps so the dialer is not opened twice.
        view.findViewById<TypeFaceTextView>(R.id.order_userphone_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) return
                DimensionUtil.callPhone(mContext, info.userMobile)
            }
        })
        //商品活动
        view.findViewById<LinearLayout>(R.id.shangpin_actvity_layout).visibility = View.VISIBLE

        // Both lists are cleared before refilling, so a second bind after retry() does not
        // duplicate rows.
        activityList.clear()
        summaryList.clear()

        // 新用户特惠
        if (info.xinyonghuPrice > 0) {
            // At most one activity row, and only when xinyonghuPrice is positive. Its totalPrice
            // holds the reduction amount.
            val activityBean = ShopKindGoodInfoBeanBusiness.GoodsListBean()
            activityBean.name = ""
            activityBean.isHuodong = true
            activityBean.totalPrice = info.xinyonghuPrice
            activityList.add(activityBean)
        }

        // 满减
        if (info.manjianPrice > 0) {
            val summaryBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
            // Formatted with "0.##", which drops trailing zeros. With manjianfullPrice 30,
            // manjianPrice 5 and manjianSubsidies 2, the fields are "30-5", "5", "3" (reduction
            // minus subsidies) and "2".
            summaryBean.text = "${DecimalFormat("0.##").format(info.manjianfullPrice)}-${DecimalFormat("0.##").format(info.manjianPrice)}"
            summaryBean.text1 = "${DecimalFormat("0.##").format(info.manjianPrice)}"
            summaryBean.text2 = "${DecimalFormat("0.##").format(info.manjianPrice - info.manjianSubsidies)}"
            summaryBean.text3 = "${DecimalFormat("0.##").format(info.manjianSubsidies)}"
            summaryList.add(summaryBean)
        }

        //配送费分担
        if (info.freePrice.toDouble() > 0) {
            // Delivery-fee row: the delivery price, the free part, then the shop and platform
            // shares. It is added only when freePrice is positive.
            val summaryBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
            summaryBean.text = "${DecimalFormat("0.##").format(info.deliveryPrice)}"
            summaryBean.text1 = "${DecimalFormat("0.##").format(info.freePrice.toDouble())}"
            summaryBean.text2 = "${DecimalFormat("0.##").format(info.shopHorsemanPrice.toDouble())}"
            summaryBean.text3 = "${DecimalFormat("0.##").format(info.platHorsemanPrice.toDouble())}"
            summaryList.add(summaryBean)
        }

        // The redMoney row shows the total as both title and text1, then the shop and platform
        // shares. Summary rows always come in the order manjian, delivery, redMoney, leaving out
        // any whose amount is not positive.
        if (info.redMoney > 0) {
            val summaryBean = ShopKindGoodInfoBeanBusiness.BangdingListBean()
            summaryBean.text = "${DecimalFormat("0.##").format(info.redMoney)}"
            summaryBean.text1 = "${DecimalFormat("0.##").format(info.redMoney)}"
            summaryBean.text2 = "${DecimalFormat("0.##").format(info.shopBearMoney)}"
            summaryBean.text3 = "${DecimalFormat("0.##").format(info.platformBearMoney)}"
            summaryList.add(summaryBean)
        }
        // Both lists are refilled before either adapter is notified, so each adapter sees its full
        // contents in one pass.
        activityAdapter?.notifyDataSetChanged()
        summaryAdapter?.notifyDataSetChanged()

        //送出地址
        view.findViewById<TypeFaceTextView>(R.id.order_shouhuo_address_text).text = "${info.userArea}${info.userAddress}"

        //餐盒费
        view.findViewById<TypeFaceTextView>(R.id.order_baozhuang_text).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(info.packagePrice)}"

        //预计收入
        view.findViewById<TypeFaceTextView>(R.id.order_yuji_shouru_text).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(info.actualPaymentSum - info.packagePrice)}"

        //预计扣费
        info.platformCommission.let { platformCommission ->
            if (platformCommission.isNullOrEmpty()) {
                // When the commission is null, empty or not numeric, the view keeps whatever text
                // it already had.
                return@let
            }
            if (platformCommission.toDoubleOrNull() != null) {
                // Reads info.platformCommission again instead of the let parameter. It is the same
                // value, already checked as numeric above.
                view.findViewById<TypeFaceTextView>(R.id.order_yuji_koufei_text).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format((info.platformCommission.toDouble()))}"
            }
        }

        //到账
        view.findViewById<TypeFaceTextView>(R.id.order_shiji_zhifu_text).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(info.shopSaleIncome)}"

        //预计补贴
        info.subsidies.let { subsidies ->
            if (subsidies.isNullOrEmpty()) {
                // Same rule as the commission: a missing or non-numeric subsidy leaves the
                // previous text.
                return@let
            }
            if (subsidies.toDoubleOrNull() != null) {
                view.findViewById<TypeFaceTextView>(R.id.order_yuji_butie_text).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format((subsidies.toDouble()))}"
            }
        }

        //下单时间
        view.findViewById<TypeFaceTextView>(R.id.xiadan_time_text).text = info.createTime.toYearMonthDayQianbao()

        //订单编号
        view.findViewById<TypeFaceTextView>(R.id.order_id_text).text = info.orderId
        view.findViewById<TypeFaceTextView>(R.id.copy_order_id).setOnClickListener {
            // mContext is the hosting BaseActivity. The listener copies the order id that was
            // current when this bind ran.
            val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setText(info.orderId)
            mContext.showToast("订单编号已复制")
        }
        //左边btn
        view.findViewById<LinearLayout>(R.id.btn_layout).visibility = if (getOrderStatusLeftBtnVisibility(info.status) == View.GONE && getOrderStatusRightBtnVisibility(info.status) == View.GONE) View.GONE else View.INVISIBLE
        view.findViewById<FrameLayout>(R.id.order_left_text_layout_bot).visibility = getOrderStatusLeftBtnVisibility(info.status)
        //右边
        view.findViewById<FrameLayout>(R.id.order_right_text_layout_bot).visibility = getOrderStatusRightBtnVisibility(info.status)

        view.findViewById<TypeFaceTextView>(R.id.order_left_text_bot).text = getOrderStatusLeftBtnText(info.status)
        view.findViewById<TypeFaceTextView>(R.id.order_right_text_bot).text = getOrderStatusRightBtnText(info.status)
    }

    /**
     * Sets up the shared layout for this embedded use: hides the status bar and close button,
     * makes the separators transparent, and shows the goods list directly instead of behind the
     * zhankai_text toggle.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        mView.findViewById<LinearLayout>(R.id.status_layout).visibility = View.GONE
        mView.findViewById<ImageButton>(R.id.close_img).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.fengexian_img_layout1).setBackgroundColor(mView.resources.getColor(R.color.transparent))
        mView.findViewById<FrameLayout>(R.id.fengexian_img_layout2).setBackgroundColor(mView.resources.getColor(R.color.transparent))
        mView.findViewById<FrameLayout>(R.id.fengexian_img_layout3).setBackgroundColor(mView.resources.getColor(R.color.transparent))
        mView.findViewById<TypeFaceTextView>(R.id.zhankai_text).visibility = View.GONE
        mView.findViewById<RecyclerView>(R.id.recycler_view_zhankai).visibility = View.VISIBLE

        // Keeps the goods list from handling nested scrolling itself, so an enclosing scrolling
        // parent gets the scroll.
        mView.findViewById<RecyclerView>(R.id.recycler_view_zhankai).isNestedScrollingEnabled = false

        // 备注楼栏
        mView.findViewById<LinearLayout>(R.id.order_beizhu_layout).visibility = View.VISIBLE

        // All three adapters are built here, before any data arrives. Activity rows reuse the
        // goods adapter, and summary rows use the expandable adapter.
        goodsAdapter = createGoodsAdapter(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view_zhankai), goodsList)

        activityAdapter = createGoodsAdapter(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view_actvity), activityList)

        summaryAdapter = createActivityAdapter(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view_actvity1), summaryList)
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initData() {
        requestDongtai()
    }

    override fun onResume() {
        super.onResume()
        // The early return leaves nothing else to do here.
        if (!isInitView) {
            return
        }
    }

    /**
     * Sends the request again after the base class retry handling. The clearing in bindOrderDetail
     * keeps rows from doubling.
     */
    override fun retry() {
        super.retry()
        requestDongtai()
    }

    /**
     * Binds goods rows with pocket headers. lastPocketNum and pocketCount live in this closure and
     * are shared by every bind of this adapter. Numbering assumes rows bind in order from position
     * 0, because position 0 resets both counters.
     */
    private fun createGoodsAdapter(activity: BaseActivity, recycleView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        var lastPocketNum = 0
        var pocketCount = 0

        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_waimai_good_zhankai, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val data = list[position]
                if (data !is ShopKindGoodInfoBeanBusiness.GoodsListBean) return

                holder.itemView.apply {
                    //有口袋
                    if (position == 0) {
                        findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.VISIBLE
                        lastPocketNum = data.pocketNum
                        pocketCount = 1
                        findViewById<TypeFaceTextView>(R.id.tv_pocket_num).text = pocketCount.toString()
                        lastPocketNum++
                    } else {
                        if (data.pocketNum >= lastPocketNum) {  //有口袋
                            findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.VISIBLE
                            pocketCount += 1
                            lastPocketNum = data.pocketNum
                            findViewById<TypeFaceTextView>(R.id.tv_pocket_num).text = pocketCount.toString()
                            lastPocketNum++
                        } else {
                            findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.GONE
                        }
                    }

                    // A numGood of 0 marks a non-goods row, such as the activity row built in
                    // bindOrderDetail. Count, image and pocket header are hidden even if the
                    // pocket logic above just showed the header.
                    if (data.numGood == 0) {
                        findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).visibility = View.GONE
                        findViewById<ImageView>(R.id.shop_img_good_add).visibility = View.GONE

                        findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.GONE

                        findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = data.name
                        // 如果有活动
                        if (data.isHuodong) {
                            // Activity rows get the huodongResource icon with 4dp padding, a
                            // minus-signed price and a gray rounded background. The else branch
                            // removes the icon, so recycled views do not keep it.
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).setCompoundDrawablesWithIntrinsicBounds(data.huodongResource, 0, 0, 0)
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).compoundDrawablePadding = DimensionUtil.dp2px(4.0f)
                            findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = "-${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(data.totalPrice)}"
                            findViewById<LinearLayout>(R.id.item_root).setBackgroundResource(R.drawable.corner_small_gray_f2_dp20)
                        } else {
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).compoundDrawablePadding = 0
                            findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(data.totalPrice)}"
                        }
                    } else {
                        //商品名称+规制
                        if (data.goodsSpecName.isNullOrEmpty() && data.goodsAttrName.isNullOrEmpty()) {
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = data.name
                        } else {
                            // Appends spec and attribute in brackets: "(spec)", "(attr)" or
                            // "(spec,attr)". For name "Tea", spec "Large" and attr "Iced", the
                            // full text is "Tea(Large,Iced)". The bracketed part is passed
                            // separately to highlightText with gray_9.
                            findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = InputUtil.highlightText(
                                    activity,
                                    "(${if (data.goodsSpecName.isNullOrEmpty() && !data.goodsAttrName.isNullOrEmpty()) data.goodsAttrName
                                    else if (!data.goodsSpecName.isNullOrEmpty() && data.goodsAttrName.isNullOrEmpty()) data.goodsSpecName
                                    else "${data.goodsSpecName},${data.goodsAttrName}"})",
                                    "${data.name}(${if (data.goodsSpecName.isNullOrEmpty() && !data.goodsAttrName.isNullOrEmpty()) data.goodsAttrName
                                    else if (!data.goodsSpecName.isNullOrEmpty() && data.goodsAttrName.isNullOrEmpty()) data.goodsSpecName
                                    else "${data.goodsSpecName},${data.goodsAttrName}"})",
                                    R.color.gray_9
                            )
                        }
                        //商品数量
                        findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).text = "${data.numGood}"
                        findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).visibility = View.VISIBLE
                        //是否折扣
                        if (data.isDiscount == 1) {
                            // Discounted price is totalPrice minus discountPrice, with the
                            // original shown next to it. For example, 20 and 3 give "17.00" and
                            // "20.00". Non-discounted rows clear the original so a recycled view
                            // does not show a stale one.
                            findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(data.totalPrice - data.discountPrice)}"
                            findViewById<TypeFaceTextView>(R.id.price_text_good_org).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(data.totalPrice)}"
                        } else {
                            findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = "${DimensionUtil.getMoneySymbol()}${DecimalFormat("0.00").format(data.totalPrice)}"
                            findViewById<TypeFaceTextView>(R.id.price_text_good_org).text = ""
                        }
                        findViewById<ImageView>(R.id.shop_img_good_add).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.shop_img_good_add).setImageURLRound(data.logo, DimensionUtil.dp2px(4f), false, DimensionUtil.dp2px(52f), DimensionUtil.dp2px(52f))
                    }
                }
            }
        }

        // Turns off change animations. The !! throws if the RecyclerView has no item animator.
        recycleView.itemAnimator!!.changeDuration = 0
        recycleView.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        recycleView.adapter = adapter
        return adapter
    }

    /**
     * Builds the summary rows, each with a collapsible detail panel opened by a tap on the row.
     */
    private fun createActivityAdapter(activity: BaseActivity, recycleView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        var map = hashMapOf<Int, ExpandLayout>()

        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_waimai_good_activit, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val data = list[position]
                if (data !is ShopKindGoodInfoBeanBusiness.BangdingListBean) return

                holder.itemView.apply {
                    findViewById<TypeFaceTextView>(R.id.tv_title).text = data.text
                    findViewById<TextView>(R.id.tv_text1).text = data.text1
                    findViewById<TextView>(R.id.tv_text2).text = data.text2
                    findViewById<TextView>(R.id.tv_text3).text = data.text3

                    findViewById<ExpandLayout>(R.id.expand).setAnimationDuration(300L) //设置动画时间毫秒数
                    // Every bind starts the panel closed with a 300 ms animation, so scrolling a
                    // row out of view and back collapses it again.
                    findViewById<ExpandLayout>(R.id.expand).initExpand(false, 1)//设置闭合
                    Log.v("expand", data.isSelectBase.toString())

                    // Switches the arrow icon to match the panel state after each toggle.
                    findViewById<ExpandLayout>(R.id.expand).setOnToggleExpandListener { isExpand ->
                        if (isExpand) {
                            findViewById<ImageView>(R.id.img_op).setBackgroundResource(R.drawable.icon_btn_collapse)
                        } else {
                            findViewById<ImageView>(R.id.img_op).setBackgroundResource(R.drawable.icon_btn_expand)
                        }
                    }

                    // Each bind replaces the entry for its position with the ExpandLayout of the
                    // holder bound there.
                    map.put(position, findViewById<ExpandLayout>(R.id.expand))
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Throttled so a double tap does not toggle twice and leave the panel unchanged.
                if (ClickThrottle.isRapidClick()) {
                    return
                }

                val data = list[position]
                if (data !is ShopKindGoodInfoBeanBusiness.BangdingListBean) return

                // Flips the row's isSelectBase flag on each accepted tap. The bind above only logs
                // it.
                data.isSelectBase = !data.isSelectBase

                val expand = holder.itemView.findViewById<ExpandLayout>(R.id.expand)
                val expendLl = holder.itemView.findViewById<LinearLayout>(R.id.ll_expend)
                // Only toggles when the row layout contains both views. ll_expend is made visible
                // before the first toggle so there is content to expand.
                if (expand != null && expendLl != null) {
                    expendLl.visibility = View.VISIBLE
                    expand.toggleExpand()
                }
            }
        })

        recycleView.itemAnimator!!.changeDuration = 0

        recycleView.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        recycleView.adapter = adapter
        return adapter
    }

    private fun requestDongtai() {
        // The subscription is added to the hosting activity's compositeSubscription, so its
        // lifetime follows that set. observeOn moves delivery to the main thread, where
        // bindOrderDetail can touch views.
        mContext.compositeSubscription.add(HttpClient.create().queryOrderDetail(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<OrderDetailInfoBean>(mContext, this@WaimaiOrderDetailFragment) {
                    override fun next(httpResponse: BaseResponse<OrderDetailInfoBean>) {
                        hideLoading()
                        // Hides loading first. A response with null data binds nothing and leaves
                        // the views as they were.
                        httpResponse.data?.let { bindOrderDetail(it) }
                    }
                }))
    }

    override fun getLayoutId(): Int {
        // The layout must contain every id looked up in initView and bindOrderDetail, or
        // findViewById returns null and the non-null view types throw.
        return R.layout.fragment_dialog_waimai_zhankai_good
    }

    /**
     * Feeds order_status_text. Any status outside 0 to 11 takes the else branch.
     */
    private fun getOrderStatusStr(status: Int): String {
        return when (status) {
            0 -> ""
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            8 -> ""
            9 -> ""
            10 -> ""
            11 -> ""
            else -> {
                ""
            }
        }
    }

    /**
     * Returns View.GONE whatever the status. Together with the right-button mapping, this decides
     * btn_layout's visibility in bindOrderDetail.
     */
    private fun getOrderStatusLeftBtnVisibility(status: Int): Int {
        return View.GONE
    }

    private fun getOrderStatusLeftBtnText(status: Int): String {
        return when (status) {
            0 -> ""
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            8 -> ""
            9 -> ""
            10 -> ""
            11 -> ""
            else -> {
                ""
            }
        }
    }

    /**
     * Every listed status and the else branch map to View.GONE.
     */
    private fun getOrderStatusRightBtnVisibility(status: Int): Int {
        return when (status) {
            0 -> {
                View.GONE
            }
            1 -> {
                View.GONE
            }
            2 -> {
                View.GONE
            }
            3 -> {
                View.GONE
            }
            4 -> {
                View.GONE
            }
            5 -> {
                View.GONE
            }
            6 -> {
                View.GONE
            }
            7 -> {
                View.GONE
            }
            8 -> {
                View.GONE
            }
            9 -> {
                View.GONE
            }
            10 -> {
                View.GONE
            }
            11 -> {
                View.GONE
            }
            else -> View.GONE
        }

    }

    /**
     * Status 3 is the only one with a non-empty label. Every other value, including unknown ones,
     * gives "".
     */
    private fun getOrderStatusRightBtnText(status: Int): String {
        return when (status) {
            0 -> ""
            1 -> ""
            2 -> ""
            3 -> "暂无骑手接单"
            4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            8 -> ""
            9 -> ""
            10 -> ""
            11 -> ""
            else -> {
                ""
            }
        }
    }

}
