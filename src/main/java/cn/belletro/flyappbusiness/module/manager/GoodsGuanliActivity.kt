/*
 * Shows the goods-management screen for one shop. It holds a view pager with a single
 * GoodsGuanliFragment, a title-bar action that asks that fragment to save the goods order, and
 * buttons that open the delivery fee, category and new-goods screens. onCreate reads the shop id
 * from the "shopId" extra before initView builds the pager, because the fragment and every screen
 * it launches need that id. Each onResume fetches the shop detail again, so packagePrice is
 * current when the delivery fee screen opens. retry reloads the fragment's data.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.bean.ShopDetailInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_goods_guanli.*
import rx.android.schedulers.AndroidSchedulers

class GoodsGuanliActivity : AppBaseActivity() {

    /**
     * Defaults to 0 when the extra is missing. It must be set before initView runs, because the
     * fragment and all launched screens take its value at that point.
     */
    private var shopId = 0

    private lateinit var adapter: FragmentAdapter
    private val fragments: ArrayList<BaseFragment> = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.activity_goods_guanli

    override fun getEmptyLayout(): View = viewpager

    override fun initView() {
        initViewpager()
        peisongfeiyong.setOnClickListener(View.OnClickListener {
            // Taps that the throttle reports as rapid are dropped, so a quick double tap does not
            // open the screen twice.
            if (ClickThrottle.isRapidClick()) return@OnClickListener
            // Passes whatever price the latest shop-detail response set, or 0.0 if no response has
            // arrived yet.
            DianpuPeisongfeiActivity.launch(this, shopId, packagePrice)
        })
        guanlifenlei.setOnClickListener { if (ClickThrottle.isRapidClick()) return@setOnClickListener;FenleiGuanliActivity.start(this, shopId) }
        xinjianshangping.setOnClickListener(View.OnClickListener { if (ClickThrottle.isRapidClick()) return@OnClickListener;GoodUpdateActivity.newInstance(this, shopId, false) })
    }

    private fun initViewpager() {
        biaoti_text.setText("商品管理")
        fabiao_text.setVisibility(View.VISIBLE)
        fabiao_text.setText("完成")
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(View.OnClickListener { if (ClickThrottle.isRapidClick()) return@OnClickListener;goodsGuanliFragment.requestUpdateGoodIndex() })
        // Clearing first stops repeated calls from piling up stale fragments in the adapter's
        // list.
        fragments.clear()
        goodsGuanliFragment = GoodsGuanliFragment.newInstance(shopId)
        fragments.add(goodsGuanliFragment)
        // The limit equals the fragment count, here 1, so the only page is never destroyed while
        // offscreen.
        viewpager.setOffscreenPageLimit(fragments.size)
        adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewpager.setAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shopId = intent.getIntExtra("shopId", 0)
        initView()
    }

    override fun retry() {
        super.retry()
        Log.v("TestResume-------->", "retry")
        // Relies on onCreate having already run initView. Otherwise the lateinit fragment would
        // throw.
        goodsGuanliFragment.requestDongtai()
    }

    override fun onResume() {
        super.onResume()
        Log.v("TestResume-------->", "onResume")
        // Runs on every resume, so coming back from the delivery fee screen reloads the updated
        // package price.
        requestShopDetail()
    }

    private var packagePrice = 0.0
    private lateinit var goodsGuanliFragment: GoodsGuanliFragment

    // Loads the shop's package price, passed on to the delivery fee screen
    private fun requestShopDetail() {
        compositeSubscription.add(HttpClient.create().getShopDetail(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShopDetailInfoBeanBusiness>(this@GoodsGuanliActivity, this@GoodsGuanliActivity) {
                    override fun next(baseResponse: BaseResponse<ShopDetailInfoBeanBusiness>) {
                        // A response with null data leaves the previous packagePrice unchanged.
                        if (baseResponse.data != null) {
                            val bean: ShopDetailInfoBeanBusiness = baseResponse.data!!
                            packagePrice = bean.packagePrice
                        }
                    }
                }))
    }

    companion object {
        /**
         * Despite its name, this starts the activity with the shop id extra and returns nothing.
         */
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, GoodsGuanliActivity::class.java).putExtra("shopId", shopId))
        }
    }

}
