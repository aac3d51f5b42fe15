/*
 * Collects a payee name, an account number and the tixian_khh_edit field, then submits them as a
 * bank card binding for the shop id held in shared preferences. A static launcher passes an
 * integer position extra, which onCreate reads before building the view. The title bar's save
 * button drops rapid repeat taps and checks that the name and account are not empty. Only then
 * does it send the request, whose success handler shows the server's message and closes the
 * screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import rx.android.schedulers.AndroidSchedulers

class TixianYinhangkaAddActivity:AppBaseActivity() {
    //用户传过来的值
    private var position = 0

    companion object{
        /**
         * The position defaults to 0, which is also the fallback onCreate uses when the extra is
         * absent.
         */
        fun newInstance(mContext : Context, position : Int = 0){
            mContext.startActivity(
                Intent(mContext, TixianYinhangkaAddActivity::class.java)
                    .putExtra("position", position))
        }
    }

    override fun getRelativeWho(): Int { return 1 }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tixian_yinhangka_add
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = intent.getIntExtra("position",0)
        initView()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text)
            .text = "银行卡绑定"
        // The title bar's action text becomes the save button: it gets a label, is made visible
        // and takes the main color.
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "保存"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A tap that ClickThrottle reports as too rapid returns before any check or
                // request.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
                // Only emptiness is checked, so whitespace passes. The tixian_khh_edit field is
                // never checked and is sent as typed, even when empty.
                if (findViewById<TypeFaceEditText>(R.id.tixian_name_edit).text.toString().length == 0){
                    this@TixianYinhangkaAddActivity.showToast("请输入收款姓名")
                    return
                }
                if (findViewById<TypeFaceEditText>(R.id.tixian_zhanghao_edit).text.toString().length == 0){
                    this@TixianYinhangkaAddActivity.showToast("请输入收款账号")
                    return
                }
                // requestDongtai reads the fields again, so the request carries their text at the
                // moment of the call.
                requestDongtai()
            }
        })
        initData()
        initViewpager()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    //提交银行卡绑定信息
    private fun requestDongtai(){
        // The subscription is added to compositeSubscription together with the activity's other
        // requests.
        compositeSubscription.add(
            HttpClient.create().bindBankCard(
                sharedPreferences().getShopId(),
                findViewById<TypeFaceEditText>(R.id.tixian_name_edit).text.toString(),
                findViewById<TypeFaceEditText>(R.id.tixian_zhanghao_edit).text.toString(),
                findViewById<TypeFaceEditText>(R.id.tixian_khh_edit).text.toString()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                HttpObserver<String>(this@TixianYinhangkaAddActivity, this@TixianYinhangkaAddActivity){
                // Because of observeOn, this handler runs on the main thread, so it can show a
                // toast and finish the activity directly.
                override fun next(t: BaseResponse<String>) {
                    this@TixianYinhangkaAddActivity.showToast(t.msg)
                    // finish is reached only through next, so the screen closes only after a
                    // response is delivered to this handler.
                    finish()
                }
            })
        )
    }
    private fun initData() {
    }

    private fun initViewpager() {
    }
}
