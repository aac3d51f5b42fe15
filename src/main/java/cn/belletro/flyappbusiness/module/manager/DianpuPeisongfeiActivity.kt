/*
 * Edits a shop's packaging fee and saves it to the server directly from this screen. launch passes
 * shopId and the current fee as extras; onCreate reads them and then builds the view. Tapping the
 * action text checks that the field parses as a Double, hides the keyboard and calls
 * requestUpdatePrice. That method shows a loading state, sends the update through HttpClient and
 * handles the reply on the main thread. On success it clears the loading state, shows a centred
 * toast and finishes. The subscription goes into the base class's compositeSubscription.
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
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import rx.android.schedulers.AndroidSchedulers

class DianpuPeisongfeiActivity : AppBaseActivity() {

    companion object DianpuPeisongfeiLauncher{ //。@单例模式
        fun launch(mContext: Context, shopId: Int, packagePrice: Double) {
            mContext.startActivity(Intent(mContext, DianpuPeisongfeiActivity::class.java)
                    .putExtra("shopId", shopId)
                    .putExtra("packagePrice", packagePrice))
        }
    }

    private var pageNum = 1
    private var isLastPage = true
    private var shopId = 0

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_peisongfei
    }

    private var packagePrice = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each field's own value is passed as the default, so a missing extra leaves shopId at 0
        // and packagePrice at 0.0.
        shopId = intent.getIntExtra("shopId", shopId)
        packagePrice = intent.getDoubleExtra("packagePrice", packagePrice)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "包装费用"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "完成"

        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            if(ClickThrottle.isRapidClick()) return@setOnClickListener
            val price = findViewById<TypeFaceEditText>(R.id.baozhuangfei_edit).text.toString()
            // Empty text, or text that is no number such as ".", asks for the fee again.
            if(price.toDoubleOrNull() == null){
                showToast("请输入包装费")
                return@setOnClickListener
            }
            InputUtil.hideKeyboard(this)
            // The check above guarantees that this parse succeeds.
            requestUpdatePrice(price.toDouble())

        }

        InputUtil.showKeyboard(findViewById<TypeFaceEditText>(R.id.baozhuangfei_edit))
        // The text comes from Double.toString, so a fee of 5 shows as "5.0" and 12.5 shows as
        // "12.5". The selection uses the length of that same string, which puts the cursor at the
        // end.
        findViewById<TypeFaceEditText>(R.id.baozhuangfei_edit).setText("$packagePrice")
        findViewById<TypeFaceEditText>(R.id.baozhuangfei_edit).setSelection("$packagePrice".length)
        initData()
    }

    override fun retry() {
        super.retry()
    }

    private fun requestUpdatePrice(packagePrice: Double){
        // Paired with show(false) in next, which runs only on a successful reply.
        show(true)
        compositeSubscription.add(HttpClient.create().updatePackagePrice(shopId, packagePrice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(response: BaseResponse<String>) {
                        // The label makes the call go to the activity rather than to the anonymous
                        // observer.
                        this@DianpuPeisongfeiActivity.show(false)
                        this@DianpuPeisongfeiActivity.showToastCenterText("修改成功")
                        finish()
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                }))

    }



    private fun initData() {
    }

}
