/*
 * Acts as a login entry page that at once forwards to PhoneCodeActivity and then finishes itself.
 * newInstance packs three flags into the Intent. onCreate reads them, may finish every activity
 * tracked by ActivityManager, and passes them on. initView sets up throttled buttons that open
 * PhoneCodeActivity in different modes or show a WeChat notice.
 */
package cn.belletro.flyappbusiness.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import cn.belletro.baseframe.base.ActivityManager
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

/**
 * 登录注册 入口页
 *
 */
class LoginRegisterActivity : AppBaseActivity() {
    companion object {
        /**
         * Always puts all three extras, so onCreate finds tipMessage whenever isToken is present.
         */
        fun newInstance(
            mContext: Context,
            isFinishAll: Boolean = false,
            isToken: Boolean = false,
            tipMessage: String = ""
        ) {
            mContext.startActivity(
                Intent(
                    mContext, LoginRegisterActivity::class.java
                ).putExtra("isFinishAll", isFinishAll).putExtra("isToken", isToken)
                    .putExtra("tipMessage", tipMessage)
            )
        }
    }

    private var isFinishAll = false

    private var isToken = false
    private var tipMessage = ""

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // isFinishAll is read and acted on before super.onCreate, so the other activities are
        // finished before the base class setup runs.
        if (intent.hasExtra("isFinishAll"))
            isFinishAll = intent.getBooleanExtra("isFinishAll", false)

        if (isFinishAll) {
            ActivityManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("isToken")) {
            isToken = intent.getBooleanExtra("isToken", false)
            // The non-null assertion means any Intent carrying isToken must also carry tipMessage,
            // or this line throws.
            tipMessage = intent.getStringExtra("tipMessage")!!
        }

        // The last three arguments forward isFinishAll, isToken and tipMessage; the leading 0, "",
        // true, false match the password button's call.
        PhoneCodeActivity.launch(
            mContext,
            0,
            "",
            true,
            false,
            false,
            isFinishAll,
            isToken,
            tipMessage
        )
        // Finishing right after the launch keeps this page out of the back stack.
        finish()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.login).setOnClickListener {
            // Each button returns early on a rapid repeat click, so one tap opens one screen.
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            PhoneCodeActivity.launch(mContext)
        }
        findViewById<TypeFaceTextView>(R.id.login_by_pwd).setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            PhoneCodeActivity.launch(mContext, 0, "", true, false)
        }
        findViewById<TypeFaceTextView>(R.id.register).setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            PhoneCodeActivity.launch(mContext, 0, "", false, true)
        }
        findViewById<LinearLayout>(R.id.wxlogin).setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            loginByWeChat()
        }
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_login_register

    private fun initData() {
    }

    private fun loginByWeChat() {
        showToast("暂不支持微信登录")
    }
}
