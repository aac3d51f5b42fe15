/*
 * Shows a shop's wallet balance and opens the wallet-detail and withdrawal screens for that same
 * shop. shopId comes from the "shopId" int extra and is passed on by both click handlers. The
 * balance request runs in onResume, not onCreate, so the balance is fetched again each time the
 * screen returns to the foreground. The server sends the balance as a string, which is parsed to a
 * double and shown with two decimals.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_myqianbao.*
import rx.android.schedulers.AndroidSchedulers

/*
* Description: 资产管理
* */
class ZichanGuanliActivity : AppBaseActivity() {

    private var shopId = 0
    private var pageNum = 1//页码
    private var isLastPage = true//是否是最后一页

    override fun getEmptyLayout(): View {
        return root_layout
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current value, 0, is the default when the extra is missing.
        shopId = intent.getIntExtra("shopId", shopId)
        initView()
    }

    protected override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from the withdrawal or detail screen
        // shows loading and reloads the balance.
        initData()
    }

    override fun initView() {
        biaoti_text.text = "资产"
        qianbao_mingxi.setOnClickListener {
            // When ClickThrottle reports a rapid click, the tap is ignored, so a quick double tap
            // does not open two screens.
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(this, shopId)
        }
        qianbao_tixian.setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            TixianActivity.newInstance(this, shopId)
        }
    }

    private fun initData() {
        showLoading()
        requestDongtai(true)
    }

    /**
     * 重试
     */
    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * 获取钱包余额
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Responses are moved to the main thread because next writes to yue_text. The subscription
        // is kept in the base class's compositeSubscription.
        compositeSubscription.add(HttpClient.create().getShopBalance(shopId).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object :
                HttpObserver<String>(this@ZichanGuanliActivity, this@ZichanGuanliActivity) {
                override fun next(response: BaseResponse<String>) {
                    hideLoading()
                    response.data?.let {
                        val df = DecimalFormat("0.00")
                        // For example, "1234.5" is shown as "1234.50". When data is null, loading
                        // is hidden and the text stays unchanged.
                        yue_text.text = df.format(it.toDouble())
                    }
                }

                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)
                }
            }
        ))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myqianbao
    }

    companion object {
        /**
         * Puts shopId under the same key that onCreate reads.
         */
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(
                Intent(
                    mContext,
                    ZichanGuanliActivity::class.java
                ).putExtra("shopId", shopId)
            )
        }
    }

}
