/*
 * Reads shopId from the intent, shows the loading state and fetches getShopDetail; retry repeats
 * the same request. The result fills in the shop name and one of two status lines.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.ShopDetailInfoBeanBusiness
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_dianpu_yyzz.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 营业资质: the shop's review state as the server reports it (isAuthentication 0 = under review).
 */
class DianpuYyzzActivity : AppBaseActivity() {

    /**
     * The companion is named Launcher, so Java callers write DianpuYyzzActivity.Launcher.start.
     */
    companion object Launcher {
        fun start(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, DianpuYyzzActivity::class.java).putExtra("shopId", shopId))
        }
    }

    private var shopId = 0

    override fun getLayoutId(): Int = R.layout.activity_dianpu_yyzz

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which is sent to the server as is.
        shopId = intent.getIntExtra("shopId", 0)
        initView()
    }

    override fun initView() {
        biaoti_text.text = "营业资质"
        showLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        compositeSubscription.add(HttpClient.create().getShopDetail(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShopDetailInfoBeanBusiness>(mContext, this) {
                    override fun next(response: BaseResponse<ShopDetailInfoBeanBusiness>) {
                        // The content view is shown before the null check, so a response without
                        // data leaves the layout's default text on screen.
                        showContentView()
                        val shop = response.data ?: return
                        yyzz_name_text.text = shop.name
                        // Only 0 counts as under review; any other value, including negatives,
                        // shows the certified text.
                        yyzz_tip_text.text = if (shop.isAuthentication == 0) "营业资质审核中，请耐心等待" else "营业资质已认证"
                    }
                }))
    }
}
