/*
 * Shows the SMS verification screen for the phone number and code type passed in by `newInstance`,
 * runs the 60-second resend countdown, and returns the verified code to the caller. A `Timer`
 * posts one empty message per second to `mHandler`, whose `handleMessage` calls `initTime` on the
 * main thread to update the resend label and count down `time`. Tapping the label calls
 * `requestGetCode`; on success, `next` restarts the countdown. A finished entry in either input
 * widget goes to `submitLoginByCode`, which on success sets `VCRESULTCODE` and finishes the
 * activity.
 */
package cn.belletro.baseframe.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.request.SmsCodeManager
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.PhoneCode
import cn.belletro.baseframe.widget.TypeFaceTextView
import com.kenny.separatededittext.SeparatedEditText
import java.util.Timer
import java.util.TimerTask

/**
 * 获取验证码界面
 */
class VerificationCodeActivity : BaseActivity() {

    /**
     * A cancelled `java.util.Timer` cannot schedule again, so each countdown start cancels this
     * instance and assigns a new one.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * Made with the no-argument `Handler` constructor on the main thread, so messages sent from
     * the timer's background thread are handled on the UI thread.
     */
    private val mHandler: MessageHandler = MessageHandler()
    var phone: String = ""//手机号
    var sendtype: Int = 2//手机验证码类型


    companion object {
        fun newInstance(mContext: Activity, phone: String, sendtype: Int) {
            // The caller gets `VCRESULTCODE` with the result extras in `onActivityResult` only
            // after verification succeeds.
            mContext.startActivityForResult(Intent(mContext, VerificationCodeActivity::class.java)
                .putExtra("phone", phone).putExtra("sendtype", sendtype), VERIFY_CODE)

        }

        private const val VERIFY_CODE = 100
        const val VCRESULTCODE = 1001// 验证码返回码
    }

    /**
     * Seconds left in the countdown, reset to 60 when it reaches zero so the next countdown starts
     * full.
     */
    private var time = 60
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are read before `initView`, because the tip text shows `phone`.
        phone = intent.getStringExtra("phone")
        sendtype = intent.getIntExtra("sendtype", 2)
        initView()
        // The countdown starts as soon as the screen opens, with no send request made here, so
        // resend stays disabled for the first 60 seconds.
        initTimer()
        bindListener()
    }

    override fun getEmptyLayout(): View? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_verification_code
    }

    override fun initView() {
        val tvTip = findViewById<TypeFaceTextView>(R.id.phone_text_tip)
        tvTip.text = "验证码已通过短信发送至 +86 $phone"
    }

    private fun bindListener() {
        //点击获取验证码
        findViewById<TypeFaceTextView>(R.id.code_time_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores taps that `ClickThrottle` reports as too rapid, so the send request is
                // not repeated.
                if (ClickThrottle.isRapidClick()) return
                // Stays disabled until the countdown takes over after a successful send, or until
                // a failed send enables it again.
                findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
                requestGetCode(phone, sendtype)//请求验证码
                findViewById<SeparatedEditText>(R.id.edit_underline).clearText()
                findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.GONE
            }
        })
        //电话验证码
        findViewById<PhoneCode>(R.id.phonecode).setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onInput(code: String) {
                submitLoginByCode(phone, code, sendtype)
            }
            override fun onClear() {
                findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.GONE
            }
        })
        findViewById<SeparatedEditText>(R.id.edit_underline).setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun textChanged(text: CharSequence?) {
                Log.v("setTextChangedListener1", text.toString())
                findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.GONE
            }

            override fun textCompleted(oneTimeCode: CharSequence?) {
                Log.v("setTextChangedListener2", oneTimeCode.toString())
                // Blocks further input while the code is being checked; `onError` enables it
                // again.
                findViewById<SeparatedEditText>(R.id.edit_underline).isEnabled = false
                submitLoginByCode(phone, oneTimeCode!!.toString(), sendtype)
            }
        })

    }

    /**
     * 提交登录请求
     */
    private fun submitLoginByCode(phone: String, code: String, type: Int) {
        Log.v("submitLoginByCode", "$phone-----------$code")
        SmsCodeManager.getInstance().verifyCode(phone, code, object : SmsCodeManager.SmsCallback {
            override fun onSuccess(status: Int, msg: String) { // 验证成功
                // The UI update is routed through `runOnUiThread` because the thread that runs the
                // callback is not fixed here.
                Thread(Runnable {
                    runOnUiThread {
                        // 验证成功返回数据
                        val intent = Intent()
                        intent.putExtra("codeEventId", code)
                        intent.putExtra("phoneId", phone)
                        // The result carries the entered code, the phone number and a fixed
                        // `vcCode` value.
                        intent.putExtra("vcCode", "100")
                        setResult(VCRESULTCODE, intent)
                        finish()
                    }
                }).start()
            }
            override fun onError(status: Int, msg: String) {
                Log.v("requestGetCode", msg)
                Thread(Runnable {
                    runOnUiThread {
                        // Shows the error message and lets the user type again.
                        findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.VISIBLE
                        findViewById<TypeFaceTextView>(R.id.tv_wrong).text = msg
                        findViewById<SeparatedEditText>(R.id.edit_underline).isEnabled = true
                    }
                }).start()
            }

        })
    }

    /**
     * 请求验证码
     */
    private fun requestGetCode(phone: String, type: Int) {
        SmsCodeManager.getInstance().sendCode(phone, type, object : SmsCodeManager.SmsCallback {
            override fun onSuccess(status: Int, msg: String) {
                runOnUiThread {
                    findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.GONE
                    next()
                }
            }
            override fun onError(status: Int, msg: String) {
                Thread(Runnable {
                    runOnUiThread {
                        findViewById<TypeFaceTextView>(R.id.tv_wrong).visibility = View.VISIBLE
                        findViewById<TypeFaceTextView>(R.id.tv_wrong).text = msg
                        // No countdown follows a failed send, so the resend button is enabled again here.
                        findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
                    }
                }).start()
            }
        })
    }
    //获取验证码倒计时
    private fun next() {
        showToast("验证码已发送")
        // Stops any countdown still running, so only one task posts ticks.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(timerTask, 0, 1000)
    }

    override fun initTime() {
        // The value is decremented before it is shown, so the first tick displays 59. After 60
        // ticks it reaches 0, and the other branch runs.
        time--
        if (time == 0) {
            timer.cancel()
            time = 60
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = true
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = "重新获取"
            findViewById<TypeFaceTextView>(R.id.code_time_text).setTextColor(resources.getColor(R.color.main_color))
        } else {
            findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
            findViewById<TypeFaceTextView>(R.id.code_time_text).text = "($time 秒后可重新获取验证码)"
            findViewById<TypeFaceTextView>(R.id.code_time_text).setTextColor(resources.getColor(R.color.gray_9))
        }

    }


    /**
     * Disables the resend label before the first tick arrives, so it cannot be tapped during the
     * countdown.
     */
    private fun initTimer() {
        findViewById<TypeFaceTextView>(R.id.code_time_text).isEnabled = false
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        // Drops tick messages that are still queued, so `initTime` does not touch views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
