/*
 * Shows a goods item handed over by a sticky event, with an image carousel, price, unit,
 * description and ingredient text, and lets the user edit it, take it on or off the shelf, or mark
 * it sold out. newInstance posts the item as a sticky GoodInfoEvent and starts the activity;
 * eventInfo stores it in goodInfo, and onCreate → initView → initData → initGoodData renders it.
 * The shelf and sold-out buttons confirm through a dialog, send an HttpClient request, then change
 * the shared item object in place and broadcast ChangeGoodEvent. The carousel's auto-slide is
 * restarted in onResume, stopped in onPause and cleared in onDestroy.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.CircleInfoBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.viewSetLayoutParamsMarginFrame
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.belletro.baseframe.widget.pagetrans.ViewPageSlideUtil
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import com.lzy.ninegrid.ImageInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.text.DecimalFormat

class GoodsDetailActivity : AppBaseActivity() {
    /**
     * The root scroll view is the area that the base class swaps for its empty or error state;
     * initGoodData calls showContentView to bring the real content back.
     */
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    /**
     * Read from the "goodId" extra in onCreate, falling back to 0 when the extra is missing.
     */
    private var goodId = 0
    private var goodInfo: ShopKindGoodInfoBeanBusiness.GoodsListBean? = null

    /**
     * Carries the item from the launching screen to this activity, so the whole bean does not have
     * to go into the Intent.
     */
    class GoodInfoEvent{
        var goodInfo:ShopKindGoodInfoBeanBusiness.GoodsListBean? = null
    }

    /**
     * goodInfo is set only by this handler. Because the event is sticky, a subscriber that
     * registers after postSticky still gets the last event, so the item posted by newInstance is
     * there even though it was sent before the activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event:GoodInfoEvent){
        goodInfo = event.goodInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    companion object{
        /**
         * The sticky event is posted only when goodInfo is non-null. When it is null, the activity
         * opens with just the id, and initGoodData has nothing to render unless an earlier sticky
         * event is still held.
         */
        fun newInstance(mContext: Context, goodId: Int, goodInfo:ShopKindGoodInfoBeanBusiness.GoodsListBean? = null) {
            if (goodInfo != null) {
                //发送事件
                val event = GoodInfoEvent()
                event.goodInfo = goodInfo
                EventBus.getDefault().postSticky(event)
            }
            mContext.startActivity(Intent(mContext,GoodsDetailActivity::class.java)
                .putExtra("goodId",goodId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id has to be read before initView, because initView goes straight on to render the
        // data.
        goodId = intent.getIntExtra("goodId",0)
        initView()
    }


    /**
     * 初始化界面
     */
    override fun initView() {
        // The status bar is made transparent and the window does not fit system windows, so the
        // content draws under the bar. The back button is moved down by the bar height on KitKat
        // and later; below KitKat the offset is 0.
        val statusBarHeight =if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            0
        }else{
            InputUtil.getStatusBarHeight(this@GoodsDetailActivity)
        }
        viewSetLayoutParamsMarginFrame(findViewById<ImageButton>(R.id.back_img_layout), 0, statusBarHeight, 0, 0)
        findViewById<ImageButton>(R.id.back_img_layout).setOnClickListener { finish() }
        // Light status-bar icons over a transparent bar, plus a black navigation bar. This has to
        // run before initData, which fills the content drawn under the bar.
        mImmersionBar
            .statusBarDarkFont(false)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.black)
            .init()
        initData()
    }




    /**
     * 初始化轮播图
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null
    private val mListBanner = arrayListOf<String>()
    /**
     * Sizes the banner to the full display width by 280dp, pads the list for looping, and builds
     * the pager adapter and indicator dots. The list passed in is changed in place. In this class
     * it is the mListBanner field itself, so the field ends up holding the padded list.
     */
    private fun initViewTop(mListBanner:ArrayList<String>): ViewPageSlideUtil {
        /**设置顶部banner布局的尺寸*/
        val bannerWidth = BaseApp.displayWidth
        val bannerHeight = DimensionUtil.dp2px( 280f)
        viewSetLayoutParamsWh(
            findViewById<View>(R.id.viewpager_layout_main_top),
            bannerWidth, bannerHeight
        )
        // Looping padding: [A,B,C] becomes [C,A,B,C,A], so swiping past either end lands on a copy
        // of the opposite end. A single image is left unpadded.
        if (mListBanner.size > 1) {
            //当轮播图数量大于1的时候把最后一个放在第一个作为第一个数据的缓存
            //取到集合中的最后一个数据添加到集合第一条位置
            //取到集合中的第一个数据添加到集合最后一条
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }
        val slideUtil = ViewPageSlideUtil(
            this@GoodsDetailActivity, findViewById(R.id.viewpager_main_top),
            mListBanner,
            object : ViewPageSlideUtil.AddViewListener {
                // position indexes the padded list, so the copies at the two ends show the same
                // URL as the real image they mirror.
                override fun addView(position: Int): View {
                    val bannerView = LayoutInflater.from(this@GoodsDetailActivity)
                        .inflate(R.layout.item_banner_shop, null)
                    val bannerImageIV = bannerView.findViewById<ImageView>(R.id.image_banner)
                    bannerImageIV.setImageURLRound(
                        mListBanner[position],
                        0,
                        false,
                        bannerWidth, bannerHeight
                    )
                    bannerView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickThrottle.isRapidClick()) {
                                return
                            }
                            var position = position
                            val imageInfo: MutableList<ImageInfo> = ArrayList()
                            var index = 0
                            // Rebuilds the preview list from the padded list on every click. When
                            // there is padding, index 0 and the last index are skipped, so
                            // [C,A,B,C,A] gives the three real images A,B,C in order.
                            for (img in mListBanner) {
                                if (mListBanner.size > 1 && (index == 0 || index == mListBanner.size - 1)) {
                                } else {
                                    val imageInfoElement = ImageInfo()
                                    imageInfoElement.bigImageUrl = img
                                    imageInfoElement.thumbnailUrl = img
                                    // Every entry is given the size and on-screen position of the
                                    // banner view that was tapped, so the preview animates from
                                    // that single view whichever image it opens on.
                                    imageInfoElement.imageViewWidth =
                                        bannerView.findViewById<ImageView>(
                                            R.id.image_banner
                                        ).width
                                    imageInfoElement.imageViewHeight =
                                        bannerView.findViewById<ImageView>(
                                            R.id.image_banner
                                        ).height
                                    val image_location =
                                        IntArray(2)
                                    bannerView.findViewById<ImageView>(R.id.image_banner)
                                        .getLocationInWindow(image_location)
                                    imageInfoElement.imageViewX = image_location[0]
                                    // Window Y includes the status bar; it is subtracted so the
                                    // coordinate is measured from below the bar.
                                    imageInfoElement.imageViewY =
                                        image_location[1]-InputUtil.getStatusBarHeight(this@GoodsDetailActivity)
                                    imageInfo.add(imageInfoElement)
                                }
                                index++
                            }
                            LogUtil.show(
                                "=====点击position:$position=====实际position:${if (position == 0) imageInfo.size - 1 else if (position == mListBanner.size - 1) 0 else position - 1}",
                                "position"
                            )
                            // Maps a padded position to a real index. With [C,A,B,C,A]: position 0
                            // (the C copy) maps to 2, position 4 (the A copy) maps to 0, and
                            // position 2 (B) maps to 1. With one unpadded image, position 0 maps
                            // to imageInfo.size - 1, which is 0.
                            if (position == 0) {
                                position = imageInfo.size - 1
                            } else if (position == mListBanner.size - 1) {
                                position = 0
                            } else {
                                position -= 1
                            }
                            val intent = Intent(this@GoodsDetailActivity, MyImagePreviewActivity::class.java)
                            val bundle = Bundle()
                            // MyImagePreviewActivity reads the list under "IMAGE_INFO" and the
                            // starting index under "CURRENT_ITEM".
                            bundle.putSerializable("IMAGE_INFO", imageInfo as Serializable)
                            bundle.putInt(
                                "CURRENT_ITEM",
                                position
                            ) //MyImagePreviewActivity中接收的数据，开始具体显示的某一项
                            intent.putExtras(bundle)
                            this@GoodsDetailActivity.startActivity(intent)
                            // Turns off the system transition so the preview's own zoom animation
                            // from the banner coordinates is the only one shown.
                            this@GoodsDetailActivity.overridePendingTransition(0, 0)
                        }
                    })
                    return bannerView
                }

                // Builds one indicator dot. The current dot is a 6×3dp bar and the others are
                // 3×3dp, each with a 4dp left margin. isSelected picks the selected state of the
                // selector drawable.
                override fun initPointParams(position: Int, currentPoint: Int): ImageView {
                    val imageView = ImageView(
                        this@GoodsDetailActivity
                    )
                    //创建点的形状、颜色资源
                    imageView.setBackgroundResource(R.drawable.shape_point_selector_line_main_top)
                    //                    包括点的大小和距离左边点的边距
                    val params =
                        if (position == currentPoint) LinearLayout.LayoutParams(DimensionUtil.dp2px(6f), DimensionUtil.dp2px(3f))
                        else LinearLayout.LayoutParams(DimensionUtil.dp2px(3f), DimensionUtil.dp2px(3f))
                    imageView.isSelected = position == currentPoint
                    params.leftMargin = DimensionUtil.dp2px(4f)
                    //                设置对应的参数
                    imageView.layoutParams = params
                    return imageView
                }

                // Resizes an existing dot's params in place when the page changes, keeping the
                // same sizes that initPointParams uses.
                override fun selectPointParams(
                    params: ViewGroup.LayoutParams,
                    isCurrent: Boolean
                ): ViewGroup.LayoutParams {
                    if (isCurrent) {
                        params.width = DimensionUtil.dp2px(6f)
                        params.height = DimensionUtil.dp2px(3f)
                    } else {
                        params.width = DimensionUtil.dp2px(3f)
                        params.height = DimensionUtil.dp2px(3f)
                    }
                    return params
                }
            }, findViewById(R.id.point_layout_main_top)
        )
        // The adapter is an inner class of slideUtil, so it shares that instance's list and
        // callbacks. setPoint runs after the adapter is attached so the dots match the pages.
        val adapter = slideUtil.SlideViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter = adapter
        slideUtil.setPoint()
        return slideUtil
    }


    private fun removeAllCallback() {
        viewPageSlideUtil?.removeAllCallback()
    }

    private fun removeRunnable() {
        viewPageSlideUtil?.removeRunnable()
    }

    private fun removeAndPostRunnable() {
        viewPageSlideUtil?.removeAndPostRunnable()
    }

    /**
     * Restarts auto-slide when the screen returns. While viewPageSlideUtil is still null, this
     * call and the ones in onPause and onDestroy do nothing.
     */
    override fun onResume() {
        super.onResume()
        removeAndPostRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllCallback()
    }

    override fun onPause() {
        super.onPause()
        removeRunnable()
    }


    /**
     * 初始化商品数据显示
     */
    private fun initGoodData(){
        // Nothing is rendered when goodInfo is null, and the empty layout stays in place.
        goodInfo?.let {
            showContentView()
            mListBanner.clear()
            // logo is a comma-separated list of image URLs; each part becomes one banner page.
            val listImg= it.logo.split(",")
            mListBanner.addAll(listImg)
            viewPageSlideUtil = initViewTop(mListBanner)
            findViewById<TypeFaceTextView>(R.id.good_name_text).text = it.name
            val format = DecimalFormat("0.00")
            // Always shows two decimals, so 12.5 is displayed as the money symbol followed by
            // "12.50".
            findViewById<TypeFaceTextView>(R.id.good_price_text).text = DimensionUtil.getMoneySymbol()+format.format(it.price)
            findViewById<TypeFaceTextView>(R.id.good_price_num_text).apply {
                // unit -1 hides the label. 0, 1 and 2 map to 份, 盘 and 斤, and any other value shows
                // 杯.
                visibility = if (it.unit == -1) View.GONE else View.VISIBLE
                text = "/1" + if (it.unit == 0) "份" else if (it.unit == 1) "盘" else if (it.unit == 2) "斤" else "杯"
            }
            findViewById<TypeFaceTextView>(R.id.yueshou_num_text).text = "月售"+it.monthSaleNum
            findViewById<TypeFaceTextView>(R.id.content_text_good).text = if (it.description.isNullOrEmpty()) "商品描述：无" else "商品描述：${it.description}"
            findViewById<TypeFaceTextView>(R.id.good_detail_text).text = "主料：${if (it.mainMaterial.isNullOrEmpty()) "无" else it.mainMaterial}\n辅料：${if (it.auxiliaryMaterial.isNullOrEmpty()) "无" else it.auxiliaryMaterial}"
            //编辑
            findViewById<TypeFaceTextView>(R.id.bianji_good).setOnClickListener {view->
                if (ClickThrottle.isRapidClick()){
                    return@setOnClickListener
                }
                GoodUpdateActivity.newInstance(this@GoodsDetailActivity, it.shopId, true, it.id)
            }
            //上下架
            findViewById<TypeFaceTextView>(R.id.xiajia_good).apply {
                // status 0 means off the shelf. The button is then selected and reads "上架" (put on
                // the shelf); otherwise it reads "下架".
                isSelected = it.status==0
                text = if (isSelected) "上架" else "下架"
            }
            findViewById<TypeFaceTextView>(R.id.xiajia_good).setOnClickListener {view->
                if (ClickThrottle.isRapidClick()){
                    return@setOnClickListener
                }
                // The button's selected state decides the direction: selected sends status 1 (on
                // the shelf), unselected sends 0.
                val fragment = AppTipDialogFragment.newInstance(if (view.isSelected) "确定上架该商品？" else "确定下架该商品？")
                fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The button is disabled until the request succeeds or fails, so repeated
                        // confirms cannot send duplicate requests.
                        view.isEnabled = false
                        requestXiajiaGood(it.id,if (view.isSelected) 1 else 0,view as TextView,it)
                    }
                })
                fragment.show(this@GoodsDetailActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }

            //售罄
            findViewById<TypeFaceTextView>(R.id.shouqing_good).apply {
                // Selected means isSellOut is 1. A click sends the opposite value: 0 when
                // selected, 1 when not.
                isSelected = it.isSellOut == 1
            }
            findViewById<TypeFaceTextView>(R.id.shouqing_good).setOnClickListener {view->
                if (ClickThrottle.isRapidClick()){
                    return@setOnClickListener
                }
                val fragment = AppTipDialogFragment.newInstance(if (view.isSelected) "确定该商品未售罄？" else "确定该商品已售罄？")
                fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        view.isEnabled = false
                        requestShouQingGood(it.id,if (view.isSelected) 0 else 1,view as TextView,it)
                    }
                })
                fragment.show(this@GoodsDetailActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    private fun initInfoData(info: CircleInfoBean.ListBean){
        mListBanner.clear()
        val listImg= info.photo.split(",")
        mListBanner.addAll(listImg)
        viewPageSlideUtil = initViewTop(mListBanner)
    }



    /**
     * 初始化
     */
    private fun initData(){
        // Renders whatever goodInfo is already held before requestData runs, so a bean delivered
        // by the sticky event shows at once.
        initGoodData()
        requestData()
    }

    /**
     * 重连
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    /**
     * 商品上下架
     */
    private fun requestXiajiaGood(goodId:Int,status:Int,textView:TextView,info:ShopKindGoodInfoBeanBusiness.GoodsListBean){
        // On success, the shared item bean is updated first and the button is re-enabled and
        // restyled from it, so its label and state match the server.
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().updateGoodStatus(goodId, status)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(this@GoodsDetailActivity, this@GoodsDetailActivity) {
                override fun next(response: BaseResponse<String>) {
                    this@GoodsDetailActivity.showLoading(false)
                    info.status = status
                    textView.isEnabled = true
                    textView.apply {
                        isSelected = info.status==0
                        text = if (isSelected) "上架" else "下架"
                    }
                    // Other screens get the same changed bean object through ChangeGoodEvent, so
                    // they can refresh that item without loading it again.
                    val event = GoodsGuanliFragment.ChangeGoodEvent()
                    event.info = info
                    EventBus.getDefault().post(event)
                }

                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)
                    // The button is re-enabled after an error so the user can retry; the bean and
                    // the button state are left as they were.
                    textView.isEnabled = true
                }
            })
        )
    }


    /**
     * 商品售罄
     */
    private fun requestShouQingGood(goodId:Int,isSellOut:Int,textView:TextView,info:ShopKindGoodInfoBeanBusiness.GoodsListBean){
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().updateGoodSellOut(goodId, isSellOut)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(this@GoodsDetailActivity, this@GoodsDetailActivity) {
                override fun next(response: BaseResponse<String>) {
                    this@GoodsDetailActivity.showLoading(false)
                    // Sold-out state is stored on the bean before the button is restyled, so
                    // isSelected is derived from the new value, which is selected when it is 1.
                    info.isSellOut = isSellOut
                    textView.isEnabled = true
                    textView.apply {
                        isSelected = info.isSellOut == 1
                    }
                    val event = GoodsGuanliFragment.ChangeGoodEvent()
                    event.info = info
                    EventBus.getDefault().post(event)
                }

                // As with the shelf request, the button is re-enabled after an error and nothing
                // on the bean is changed.
                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)
                    textView.isEnabled = true
                }
            })
        )
    }






    private fun requestData(){

    }

}
