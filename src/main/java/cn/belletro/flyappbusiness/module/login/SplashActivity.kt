/*
 * Runs the app's splash screen. On launch it reads a stored first-install flag and, while that
 * flag is true, shows a privacy dialog that must be accepted first. Accepting clears the flag and
 * calls initView, which records the consent with SmsCodeManager, starts ForeGroundService if it is
 * not running, and schedules navigation after SPLASH_DELAY. The delayed runnable sends message 0
 * to handler, which calls navigateNext. Logged-in users get a token request and then MainActivity;
 * others go to LoginRegisterActivity. onDestroy clears pending handler messages so navigation
 * cannot fire after teardown.
 */
package cn.belletro.flyappbusiness.module.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.dialog.PrivacyPolicyDialog
import cn.belletro.baseframe.bean.LoginInfoBean
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.request.SmsCodeManager
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.base.WebViewActivity
import cn.belletro.flyappbusiness.module.main.XieyiActivity
import cn.belletro.flyappbusiness.service.ForeGroundService
import cn.belletro.flyappbusiness.util.LoginUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_splash.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 闪屏页
 */
class SplashActivity: AppBaseActivity(){

    companion object {
        const val SPLASH_DELAY = 500L //延迟500ms
        /**
         * Hawk key for the first-install flag; a missing value reads as true, so a fresh install
         * shows the privacy dialog.
         */
        var isFirstInstallKey = "is_first_install"

        val TIME_START = 0
    }

    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only message 0 navigates, and isFinishing drops a message that arrives while the
            // activity is closing, for example after the user declined and finish was called.
            if (msg?.what == 0 && !isFinishing) {
                navigateNext()
            }
        }
    }

    var time = TIME_START

    var isFirstInstall = true

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun supportSlideBack(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()


    }
    private fun navigateNext() {
        // time starts at TIME_START (0), so navigation runs only while it still holds that value.
        if (time == 0) {
            if (isLogin()) {
                val userId = getUid()
                loginWithToken(userId)
            } else {
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                LoginRegisterActivity.newInstance(mContext)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InputUtil.setupActivity(this)
        isFirstInstall = Hawk.get(isFirstInstallKey, true)
        // Until consent is given, no service is started and no navigation is scheduled; initView
        // is the single entry to both paths.
        if (isFirstInstall) {
            showPrivacyDialog()
        } else {
            initView()
        }
    }
    //显示隐私政策Dialog
    private fun showPrivacyDialog() {
        PrivacyPolicyDialog(mContext)
            .setLinkSpans(object: PrivacyPolicyDialog.ColoredLinkSpan(){
                override fun onClick(widget: View) {
                    XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_GUI_ZE, "用户协议")
                }
            }, object: PrivacyPolicyDialog.ColoredLinkSpan(){
                override fun onClick(widget: View) {
                    WebViewActivity.start(mContext, "file:///android_asset/web/yinshixieyi.html", "示例隐私政策")
                }
            })
            .setCancelable(false)
            .setCancelListener(View.OnClickListener {
                // Declining opens a confirm popup: "去同意" shows the privacy dialog again and "退出应用"
                // finishes the activity. The flag stays true, so the dialog returns on the next
                // launch.
                XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .asConfirm("温馨提示", "您需要同意我们的《隐私政策》，才能继续使用我们的服务。", "退出应用", "去同意", OnConfirmListener { showPrivacyDialog() }, OnCancelListener { //退出应用
                        finish() },false
                    ).show()
            })
            .setSureListener(View.OnClickListener { //同意，开始使用
                // The flag is saved before initView, so later launches skip the dialog even if
                // this one is interrupted.
                Hawk.put(isFirstInstallKey,false )
                initView()  })
            .show()
    }

    override fun initView(){
        SmsCodeManager.getInstance().submitPrivacyGrant(true)
        if(!InputUtil.isServiceRunning(mContext, ForeGroundService::class.java.name)){
            mContext.startService(Intent(mContext, ForeGroundService::class.java))
        }
        postNavigate()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 延迟启动主界面 (not initHandler: BaseActivity runs that in onCreate, before consent)
     */
    private fun postNavigate() {
        // Posts a runnable that fires after 500 ms and then enqueues message 0. Navigation
        // therefore always passes through handleMessage and its isFinishing check.
        handler.postDelayed(Runnable {
            handler.sendEmptyMessage(0)
        }, SPLASH_DELAY)
    }

    private fun loginWithToken(userId:Int){
        mContext.compositeSubscription.add(
            HttpClient.create()
                .getToken(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext, this){
                    override fun next(response: BaseResponse<LoginInfoBean>) {
                        LoginUtil.saveLoginInfo(mContext, response.data)
                        // The user id is read again through getUid rather than taken from the
                        // response data.
                        LoginUtil.saveUserId(getUid().toString())
                        overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                        overridePendingTransition(0, 0)
                        MainActivity.start(mContext)
                        Log.v("initHandler", "getToken")
                        finish()
                    }
                    // A failed token request still opens MainActivity after the base error
                    // handling runs, so the user never stays on the splash screen.
                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                        MainActivity.start(mContext)
                        finish()
                    }

                })
        )



    }


}
