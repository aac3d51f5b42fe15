/*
 * Shows the details of one withdrawal record, chosen by an order id passed in the launching
 * intent. newInstance stores the id as the "orderId" extra, and onCreate reads it before initView
 * sets the title and starts the single getTixianDetail request. The response comes back on the
 * main thread, hides the loading view and goes to bindDetail. bindDetail fills in the amount,
 * account, creation time and destination label, then shows either a progress section or a failure
 * section depending on status. retry sends the same request again.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.TixianDetailBean
import cn.belletro.baseframe.util.toYearMonthDayQianbao
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_zhangdan_detail.*
import rx.android.schedulers.AndroidSchedulers

/*
* Description: 账单详情
* */
class ZhangdanDetailActivity : AppBaseActivity() {

    /**
     * Set from the intent in onCreate and sent as the only parameter of getTixianDetail.
     */
    private var orderId=""
    private var pageNum = 1//页码
    private var isLastPage = true//是否是最后一页

    override fun getEmptyLayout(): View {
        return root_layout
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to come before initView, because initView starts the request that reads
        // orderId.
        orderId = intent.getStringExtra("orderId")
        initView()
    }

    protected override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "账单详情"
        initData()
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
     * Declared as an extension so the bean's fields can be read directly while the layout's views
     * are written. For example, money 12.5 is shown as "-12.50".
     */
    private fun TixianDetailBean.bindDetail() {
        val df = DecimalFormat("0.00")
        yue_tixian_text.text = "-" + df.format(money)
        tixianzhanghu.text = account
        tixian_create_time_text.text = createTime.toYearMonthDayQianbao()
        // Only the exact string "1" picks the bank-card label; any other value, null included,
        // shows the Alipay label.
        if (withdrawalType == "1") {
            tixian_tip_text.text = "提现到银行卡"
        } else {
            tixian_tip_text.text = "提现到支付宝"
        }
        // Status 0 and 1 both keep the progress layout and show updateTime as the arrival time.
        // Status 1 also hides the in-progress hint and sets the arrived text. Any other status
        // swaps to the failure layout and shows content, or empty text when content is null.
        when (status) {
            0 -> tixian_daozhang_time_text.text = updateTime.toYearMonthDayQianbao()
            1 -> {
                tixianzhong_tip_text.visibility = View.INVISIBLE
                yujidaozhang_tip_text.text = "已到账"
                tixian_daozhang_time_text.text = updateTime.toYearMonthDayQianbao()
            }
            else -> {
                tixian_jindu_layout.visibility = View.GONE
                tixian_shibai_layout.visibility = View.VISIBLE
                tixian_shibai_text.text = content ?: ""
            }
        }

    }

    /**
     * 获取账单详情
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // observeOn moves the callbacks to the main thread, because next writes views. The
        // subscription is added to the base class's compositeSubscription.
        compositeSubscription.add(HttpClient.create().getTixianDetail(orderId).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object :
                HttpObserver<TixianDetailBean>(this@ZhangdanDetailActivity, this@ZhangdanDetailActivity) {
                override fun next(response: BaseResponse<TixianDetailBean>) {
                    hideLoading()
                    // If data is null, loading is still hidden but no views are filled in.
                    response.data?.bindDetail()
                }

                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)
                }
            }
        ))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zhangdan_detail
    }

    companion object {
        /**
         * Starting the screen through this keeps the extra key the same as the one onCreate reads.
         */
        fun newInstance(mContext: Context,orderId:String) {
            mContext.startActivity(
                Intent(
                    mContext,
                    ZhangdanDetailActivity::class.java
                ).putExtra("orderId",orderId)
            )
        }
    }

}
