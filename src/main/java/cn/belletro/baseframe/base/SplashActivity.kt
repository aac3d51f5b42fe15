/*
 * Shows the splash layout and counts down in ticks through a Handler, then opens FrameMainActivity
 * and finishes. initHandler posts the first tick after durationMillis, and each message 0 runs
 * countdown, which either schedules the next tick or leaves. onDestroy clears pending work so no
 * tick fires after the activity is gone.
 */
package cn.belletro.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.InputUtil

/**
 * <p>描述：启动页面框架</p>
 * 启动页面 SplashActivity 重写getLayoutId（）,返回启动页面布局
 * 注意事项：执行finish() 结束启动页面时候，需要把Handler的Message清空，在onDestroy()方法复写
 */
class SplashActivity : BaseActivity() {
    /**
     * Only message 0 is handled; the isFinishing check keeps a late tick from running countdown
     * after finish.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    if (!isFinishing) {
                        countdown()
                    }
                }
            }
        }
    }
    var time = defaultTime
    override fun getEmptyLayout(): View {
        return findViewById<RelativeLayout>(R.id.root_layout)
    }

    override fun getLayoutId() = R.layout.activity_splash


    /**
     * 启动页面倒计时，结束后进入 FrameMainActivity
     */
    private fun countdown() {
        // With defaultTime 1, the first tick turns 1 into 0, so the main screen opens about 1000
        // ms after initHandler posts; a start of 3 would take three ticks.
        time--
        if (time == 0) {
            this.startActivity(Intent(this, FrameMainActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            return
        }
        // Posting a Runnable that then sends message 0 delays the next tick by durationMillis.
        handler.postDelayed({ handler.sendEmptyMessage(0) }, durationMillis)
    }

    override fun initTime() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InputUtil.setupActivity(this)
        initTime()
    }

    override fun supportSlideBack() = false

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending Runnable and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initHandler() {
        super.initHandler()
        handler.postDelayed({ handler.sendEmptyMessage(0) }, durationMillis)
    }

    companion object SplashConfig {
        const val durationMillis = 1000L
        /**
         * Starting value for time; private, so it is read only through getTimeDuration.
         */
        private var defaultTime = 1
        fun getTimeDuration(): Int {
            return defaultTime
        }
    }
}
