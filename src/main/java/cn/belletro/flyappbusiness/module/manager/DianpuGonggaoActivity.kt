/*
 * Lets a merchant view and edit the notice of one shop. newInstance passes the shop id as the
 * "shopId" extra. onCreate reads it back, then initView sets up the title, the "完成" button and a
 * 200-character limit before initData loads the current notice. requestDongtai fetches the shop
 * detail and writes its notice into content_text. The button sends that text back through
 * requestUpdateGonggao and closes the screen on success. Both requests are added to
 * compositeSubscription and deliver their results on the main thread.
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
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import kotlinx.android.synthetic.main.activity_dianpu_gonggao.*

import rx.android.schedulers.AndroidSchedulers

class DianpuGonggaoActivity : AppBaseActivity() {

    /**
     * 店铺ID
     */
    private var shopId = 0

    /**
     * 页数
     */
    private var pageNum = 1

    /**
     * 是否是最后一页的标识符
     */
    private var isLastPage = true


    companion object {
        /**
         * Starts the screen rather than returning an instance. The id travels under the "shopId"
         * key that onCreate reads back.
         */
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, DianpuGonggaoActivity::class.java).apply {
                putExtra("shopId", shopId)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpu_gonggao
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because initData, which initView calls, reads shopId to decide
        // whether to load.
        shopId = intent.getIntExtra("shopId", shopId)
        initView()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "商户公告"

        fabiao_text.let {
            it.visibility = View.VISIBLE
            it.text = "完成"
            it.setTextColor(resources.getColor((R.color.main_color)))
            it.setOnClickListener {
                // Throttled so a quick double tap does not send the same update twice.
                if (ClickThrottle.isRapidClick()) {
                    return@setOnClickListener
                }
                requestUpdateGonggao()
            }
        }
        InputUtil.setMaxLength(content_text, 200)
        initData()
    }

    private fun initData() {
        // Loads only with a non-zero id. With 0, no loading indicator is shown and the field stays
        // empty.
        if (shopId != 0){
            showLoading()
            requestDongtai(true)
        }


    }

    override fun retry() {
        super.retry()
        // Re-runs the same fetch that initData starts, but without calling showLoading first.
        requestDongtai(true)
    }


    //获取商户公告
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        compositeSubscription.add(
            HttpClient.create().getShopDetail(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object :
                        HttpObserver<ShopDetailInfoBeanBusiness>(mContext,
                            this
                        ) {
                        override fun next(response: BaseResponse<ShopDetailInfoBeanBusiness>) {
                            hideLoading()
                            //展示数据
                            val shopDetailInfoBean = response.data
                            // When the response carries no data, the field keeps whatever text it
                            // already has.
                            if (shopDetailInfoBean != null){
                                content_text.let {
                                    val notice = shopDetailInfoBean.notice ?: ""
                                    it.setText(notice)
                                    // Puts the cursor after the loaded text so typing continues at
                                    // the end; an empty notice gives position 0.
                                    it.setSelection(notice.length)
                                }
                            }
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                        }
                    })
        )
    }

    //修改商家公告
    private fun requestUpdateGonggao() {
        show(true)
        // Sends the field's text as it stands, an empty string included. On success, next clears
        // the indicator set by show(true), shows a toast and finishes, returning to the previous
        // screen.
        compositeSubscription.add(
            HttpClient.create().updateNotice(
                shopId,
                content_text.text.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object :
                        HttpObserver<String>(mContext,
                            this
                        ) {
                        override fun next(response: BaseResponse<String>) {
                            this@DianpuGonggaoActivity.show(false)
                            this@DianpuGonggaoActivity.showToastCenterText("修改成功")
                            finish()
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                        }
                    })
        )
    }


}
