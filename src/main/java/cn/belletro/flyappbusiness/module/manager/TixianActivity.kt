/*
 * Runs a merchant withdrawal screen: it loads the shop's withdrawable balance, checks the typed
 * amount against it, and sends an SMS code to the user's phone before any withdrawal goes ahead.
 * Both withdrawal buttons share one path. They validate the amount, disable both buttons, request
 * a code with send type 5, and record which route was picked in selectButton. Verification comes
 * back either as an EventBus SmsOption event or as an activity result with VC_RESULTCODE. It then
 * either submits an Alipay withdrawal directly or opens the bank-card list. EventBus events also
 * swap the payout account or clear and reload the balance.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.VerificationCodeActivity
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.request.SmsCodeManager
import cn.belletro.baseframe.util.getBindZfb
import cn.belletro.baseframe.util.getBindZfbName
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_tixian.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.text.DecimalFormat

class TixianActivity : AppBaseActivity() {

    /**
     * Carries a replacement payout account; both fields default to empty strings when the sender
     * sets nothing.
     */
    class RefreshTixianInfoEvent {
        var name = ""
        var phone = ""
    }

    /**
     * Carries no data; receiving it clears the amount field and reloads the withdrawable balance.
     */
    class RefreshTixianEvent()

    /**
     * Dispatches on msg.what and casts the stored mcontext to TixianActivity, so it only works
     * when built with this activity and given a PhoneVerification in msg.obj.
     */
    class MyHandler internal constructor(context: Context) : Handler() {

        private val weakReference: WeakReference<Context>

        var mcontext: Context = context


        init {
            weakReference = WeakReference(context)
        }


        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)

            if (weakReference == null) {

                return

            }
            when (msg.what) {

                // what 0 opens VerificationCodeActivity with the message's phone and sendtype.
                0 -> {
                    val verification = msg.obj as PhoneVerification
                    if(verification != null) {
                        (mcontext as TixianActivity).showLoading(false)
                        VerificationCodeActivity.newInstance(mcontext as TixianActivity, verification.phone ,verification.sendtype)
                        Log.v("handleMessage","dasdsdsdsdsaddsadadad")
                    }
                }
                // what 1 shows the message's msg as a toast.
                1 -> {

                    val verification = msg.obj as PhoneVerification
                    if(verification != null) {
                        (mcontext as TixianActivity).showLoading(false)
                        (mcontext as TixianActivity).showToast(verification.msg)
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // shopId keeps its default 0 when the intent has no "shopId" extra; that value is sent
        // with both the balance and submit requests.
        shopId = intent.getIntExtra("shopId", shopId)
        initView()
    }

    override fun initView() {
        biaoti_text.text = "提现"
        ll_ali_tixian.setOnClickListener {
            if (!ClickThrottle.isRapidClick()) {
                // Validation example: with money 100.0, "100" passes because only a strictly
                // greater amount is rejected, while "100.5" shows the over-limit toast.
                if (tixian_edit.text.toString().length == 0) {
                    showToast("请输入提现金额")
                } else if (tixian_edit.text.toString().toDouble() > money) {
                    showToast("超出可提现金额，请输入提现金额")
                }else {
                    InputUtil.hideKeyboard(this)
                    // Both buttons stay disabled until the SMS callback re-enables them, so a
                    // second code request cannot start meanwhile.
                    ll_ali_tixian.isEnabled = false
                    ll_yhk_tixian.isEnabled = false
                    requestGetCode(getUserPhone(),5)
                    // selectButton is read only later, when verification finishes, to choose the
                    // Alipay route (1) or the bank-card route (2).
                    selectButton = 1
                }
            }
        }

        ll_yhk_tixian.setOnClickListener {
            if (!ClickThrottle.isRapidClick()) {
                if (tixian_edit.text.toString().length == 0) {
                    showToast("请输入提现金额")
                } else if (tixian_edit.text.toString().toDouble() > money) {
                    showToast("超出可提现金额，请输入提现金额")
                }else {
                    InputUtil.hideKeyboard(this)
                    ll_ali_tixian.isEnabled = false
                    ll_yhk_tixian.isEnabled = false
                    requestGetCode(getUserPhone(),5)

                    // Same flow as the Alipay button; only the recorded route differs.
                    selectButton = 2
                }
            }
        }
        //更改提现账户
        change_tixian_zhanghu.setOnClickListener {
            if (!ClickThrottle.isRapidClick()) {
                    // Passes the current account text and its tag as the name, using "" when no
                    // tag is set.
                    TixianZhanghuAddActivity.newInstance(this, change_tixian_zhanghu.text.toString(), if(change_tixian_zhanghu.tag == null)"" else change_tixian_zhanghu.tag.toString())
            }
        }
        // The initial account and name come from shared preferences; EventBus account events
        // overwrite them later.
        change_tixian_zhanghu.text = sharedPreferences().getBindZfb()
        change_tixian_zhanghu.setTag(sharedPreferences().getBindZfbName())
        InputUtil.limitPriceInput(tixian_edit)
        initData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : RefreshTixianInfoEvent) {


            // The account text and tag are replaced by the event's phone and name; they are passed
            // on with the next withdrawal.
            change_tixian_zhanghu.text = event.phone
            change_tixian_zhanghu.tag = event.name


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : RefreshTixianEvent) {
        tixian_edit.setText("")
        requestDongtai(true)

    }

    /**
     * Proceeds only when the event is enabled; with selectButton still 0, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : SmsCodeManager.SmsOption) {

        if(selectButton == 1){
            if (!event.enabled) {
                return
            }

            configureAlipay()

        }else if(selectButton == 2){
            if (!event.enabled) {
                return
            }

            // The bank-card route only passes the name and amount on; it submits nothing here.
            TixianYinhangkaListActivity.newInstance(this, if(change_tixian_zhanghu.tag == null)"" else change_tixian_zhanghu.tag.toString(), tixian_edit.text.toString())


        }
    }

    override fun getEmptyLayout(): View {

        return root_layout
    }


    /**
     * 0 means no button has been used yet. The value is never reset, so a later verification
     * result reuses the last route.
     */
    private var selectButton = 0

    private var shopId = 0

    /**
     * 可提现金额
     */
    private var money = 0.0

    /**
     * 默认页码
     */
    private var pageNum = 1

    /**
     * 是否是最后一页数据
     */
    private var isLastPage = true

    /**
     * The loading indicator shown here is cleared by the HttpObserver path, and showContentView
     * runs on success.
     */
    private fun initData() {
        showLoading()
        requestDongtai(true)
    }


    override fun retry() {
        super.retry()
        requestDongtai(true)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_tixian
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending handler messages so none reach the activity after it is destroyed.
        myHandler.removeCallbacksAndMessages(null)

    }

    var myHandler = MyHandler(this)

    override fun onResume() {
        super.onResume()
    }

    class PhoneVerification {
        lateinit var phone: String
        var sendtype: Int = 0
        lateinit var msg: String
    }

    /**
     * 获取验证码
     */

    private fun requestGetCode(phone :String, sendtype : Int) {


        showLoading(true)

        Log.v("requestGetCode","1")

        // Loading is already showing. Both callbacks hide it and re-enable the buttons, and only
        // onSuccess opens verification.
        SmsCodeManager.getInstance().sendCode(phone, sendtype, object : SmsCodeManager.SmsCallback{

            override fun onSuccess(code: Int,  msg : String) {

                // The new thread only posts to runOnUiThread, so the view changes run on the main
                // thread whatever thread the callback arrives on.
                Thread(Runnable {

                    this@TixianActivity.runOnUiThread(java.lang.Runnable {

                        kotlin.run {
                            showLoading(false)
                            ll_ali_tixian.isEnabled = true
                            ll_yhk_tixian.isEnabled = true
                        }

                    })



                }).start()

                // Starts verification from the callback's own thread, outside the runOnUiThread
                // block, with the same phone and send type.
                VerificationCodeActivity.newInstance(this@TixianActivity,phone ,sendtype)

            }

            // On failure selectButton keeps its value and no verification screen opens; the user
            // can tap again.
            override fun onError(code: Int, msg: String) {

                Thread(Runnable {

                    this@TixianActivity.runOnUiThread(java.lang.Runnable {

                        kotlin.run {
                            this@TixianActivity.showToast(msg)

                            showLoading(false)
                            ll_ali_tixian.isEnabled = true
                            ll_yhk_tixian.isEnabled = true
                        }
                    })



                }).start()



            }
        })
    }

    /**
     * 获取可提现金额
     */
    private fun requestDongtai(isFirst: Boolean) {

        // Only pageNum is reset; the balance request itself does not depend on isFirst.
        if(isFirst){

            pageNum = 1
        }

        compositeSubscription.add(
                HttpClient.create().getWithdrawableMoney(shopId).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(this@TixianActivity, this@TixianActivity) {
                    override fun next(response: BaseResponse<String>) {
                        showContentView()
                        val datas = response.data
                        // With null data, money and the label keep their previous values.
                        if (datas != null) {

                            val df: DecimalFormat = DecimalFormat("0.00")

                            // Example: data "12.5" gives money 12.5. The label shows the
                            // money-symbol prefix plus "12.50", while tapping it fills the field
                            // with "12.5".
                            money = datas.toDouble()
                            ketixian_num_text.text = DimensionUtil.getMoneySymbol() + df.format(money)


                            // The listener is set again on every load, so a tap always fills in
                            // the latest balance with the cursor at its end.
                            ketixian_num_text.setOnClickListener {
                                tixian_edit.setText(money.toString())
                                tixian_edit.setSelection(money.toString().length)
                            }





                        }



                    }

                    // Errors only go to HttpObserver's default handling; money is left unchanged.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)

                    }
                })
        )



    }



    /**
     * 申请提现
     */
    /**
     * 支付宝提现：提交到已填写的支付宝账户
     */
    private fun configureAlipay() {
        // The Alipay route submits with an empty authCode.
        requestTixian("")
    }

    /**
     * Submits the account name (tag, or "" when null), the account text, the raw amount text,
     * authCode and a fixed 0. On success it clears the amount and reloads the balance.
     */
    fun requestTixian(authCode : String) {



        showLoading(true)

        compositeSubscription.add(
                HttpClient.create().submitWithdrawal(shopId, if(change_tixian_zhanghu.tag == null)"" else change_tixian_zhanghu.tag.toString(), change_tixian_zhanghu.text.toString(),tixian_edit.text.toString(),authCode,0).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(this@TixianActivity, this@TixianActivity) {
                    override fun next(response: BaseResponse<String>) {
                        this@TixianActivity.showLoading(false)
                        this@TixianActivity.showToastCenterText("提现申请已提交，请耐心等待处理")
                        tixian_edit.setText("")
                        requestDongtai(true)
                    }
                })
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Verification can also finish through this result; it routes by selectButton exactly like
        // the SmsCodeManager.SmsOption handler, and only with VC_RESULTCODE and non-null data.
        if(resultCode == VC_RESULTCODE && data != null){
            if(selectButton == 1){

                configureAlipay()



            }else if(selectButton == 2){

                TixianYinhangkaListActivity.newInstance(this, if(change_tixian_zhanghu.tag == null)"" else change_tixian_zhanghu.tag.toString(), tixian_edit.text.toString())


            }
        }

    }
    companion object {
        fun newInstance(mContext: Context, shopId: Int) {
            // Starts the screen with the shop whose balance it loads and withdraws from.
            mContext.startActivity(Intent(mContext, TixianActivity::class.java).putExtra("shopId", shopId))
        }
        /**
         * Compared with resultCode in onActivityResult to detect a finished verification.
         */
        const val VC_RESULTCODE = 1001
    }


}
