/*
 * Shows a titled text screen whose body comes from a bundled HTML asset or from the server, chosen
 * by an integer type passed in the launching Intent. newInstance puts the title and type extras,
 * onCreate reads them, and initView sets the heading and starts loading through initData and
 * requestDongtai. retry runs the same load again. The network subscription is added to
 * compositeSubscription, and its result is observed on the main thread before the text view is
 * updated.
 */
package cn.belletro.flyappbusiness.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.widget.NestedScrollView
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.XieyiBean
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import rx.android.schedulers.AndroidSchedulers

class XieyiActivity : AppBaseActivity() {

    private var title: String = ""
    private var type: Int = 0
    private var pageNum = 1
    private var isLastPage = true

    override fun getEmptyLayout(): View = findViewById<NestedScrollView>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.activity_xieyi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title becomes an empty heading, and a missing type defaults to 0, which equals
        // TYPE_GUI_ZE and so loads the first bundled asset.
        title = intent.getStringExtra("title") ?: ""
        type = intent.getIntExtra("type", 0)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = title
        initData()
    }

    private fun initData() {
        showLoading()
        requestDongtai(true)
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {
        // A first load resets pageNum to 1, while a later call keeps the current value.
        pageNum = if (isFirst) 1 else pageNum
        // The first two types are bundled as local HTML assets; the rest are fetched from the server
        if (type == TYPE_GUI_ZE) {
            val html = InputUtil.readStream(assets.open("web/yonghuxieyi.html"))
            showContentView()
            // Html.fromHtml turns the asset's markup into styled text, whereas server content is
            // assigned directly without this conversion.
            findViewById<TypeFaceTextView>(R.id.xieyi_text).text = Html.fromHtml(html)
        } else if (type == TYPE_XIEYI_PERSON) {
            val html = InputUtil.readStream(assets.open("web/yinshixieyi.html"))
            showContentView()
            findViewById<TypeFaceTextView>(R.id.xieyi_text).text = Html.fromHtml(html)
        } else {
            compositeSubscription.add(HttpClient.create()
                    .getXieyi(type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<XieyiBean>(mContext, this) {
                        override fun next(response: BaseResponse<XieyiBean>) {
                            // The content view is shown before the null check, so a response with
                            // null data leaves the text view unchanged.
                            showContentView()
                            val data = response.data
                            if (data != null) {
                                findViewById<TypeFaceTextView>(R.id.xieyi_text).text = data.content
                            }
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                        }
                    })
            )
        }
    }

    companion object {

        const val TYPE_GUI_ZE = 0
        const val TYPE_XIEYI_PERSON = 1 //个人
        const val TYPE_XIEYI_VIP = 2 //VIP
        const val TYPE_XIEYI_YINSI = 3 //隐私
        const val TYPE_YAOQING_HAOYOU = 4 //邀请

        /**
         * Starts the screen rather than returning an instance; types 2 to 4, or any value other
         * than 0 and 1, take the server path.
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }
    }

}
