/*
 * Drives one screen that serves code login, password login, registration, and password change or
 * recovery, with the mode fixed by intent extras that onCreate reads. initView shows or hides
 * inputs from those flags and then wires the listeners. Four text watchers keep the submit button
 * enabled only while field lengths fit the mode, and the submit handler validates the fields
 * before dispatching to one of four request methods. The get-code button sends an SMS through
 * SmsCodeManager; on success, startCountdown runs a Timer whose ticks are relayed through handler
 * to updateCountdown on the main thread. Successful requests store the returned LoginInfoBean
 * through LoginUtil and open MainActivity, and onDestroy stops the timer and drops pending tick
 * messages.
 */
package cn.belletro.flyappbusiness.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import cn.belletro.baseframe.base.ActivityManager
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.bean.LoginInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.request.SmsCodeManager
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.base.WebViewActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.main.XieyiActivity
import cn.belletro.flyappbusiness.util.LoginUtil
import rx.android.schedulers.AndroidSchedulers
import java.util.Timer
import java.util.TimerTask

/**
 * 验证码登录、密码登录、注册共用页面
 */
class PhoneCodeActivity : AppBaseActivity() {

    companion object Launcher {
        /**
         * Packs every argument into extras under the keys that onCreate reads, so starting the
         * screen through launch always supplies the title and tipMessage extras that onCreate
         * dereferences with !!. The defaults give code login with SMS type 2. The forget-password
         * link calls launch(ctx, 1, "忘记密码", false, false, true), which sets isUpdatePwd and,
         * because of that title, unlocks the phone field.
         */
        fun launch(
            mContext: Context,
            type: Int = 2,
            title: String = "验证码登录",
            isLoginByPwd: Boolean = false,
            isRegister: Boolean = false,
            isUpdatePwd: Boolean = false,
            isFinishAll: Boolean = false,
            isToken: Boolean = false,
            tipMessage: String = ""

        ) {  
            mContext.startActivity(
                Intent(mContext, PhoneCodeActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type)
                    .putExtra("isLoginByPwd", isLoginByPwd)
                    .putExtra("isRegister", isRegister)
                    .putExtra("isUpdatePwd", isUpdatePwd)
                    .putExtra("isFinishAll", isFinishAll)
                    .putExtra("isToken", isToken)
                    .putExtra("tipMessage", tipMessage)

            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_code
    }

    private var isLoginByPwd: Boolean = false           //是否密码登录
    private var isRegister: Boolean = false             //是否注册跳转进来的
    private var isFinishAll: Boolean = false            //是否需要关闭所有其他页面
    private var isToken: Boolean = false                //是否Token失效跳转过来
    private var isUpdatePwd: Boolean = false            //是否需要修改密码的
    private var isShowedKeyBoard: Boolean = false       //键盘是否弹出过
    /**
     * Set to a new task in each startCountdown call; as a lateinit, reading it before the first
     * countdown would throw.
     */
    private lateinit var timerTask: TimerTask
    private var title: String = ""
    /**
     * SMS business type passed to sendSmsCode and getVerifyCode; it stays 2 unless the intent
     * carries another value, and the forget-password link passes 1.
     */
    private var type: Int = 2
    private var tipMessage = ""                        //登陆的时候展示额外的内容



    /**
     * Reads every mode flag before super.onCreate, so the flags are already set when base-class
     * setup runs. finishAllActivity is also called before super.onCreate. The token toast and the
     * tip dialog come after super.onCreate, and initView is called last, once all flags are known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Precondition: the intent must carry a title string; getStringExtra returns null when the
        // extra is absent, and !! then throws.
        title = intent.getStringExtra("title") !!
        type = intent.getIntExtra("type", type)
        isLoginByPwd = intent.getBooleanExtra("isLoginByPwd", isLoginByPwd)
        isRegister = intent.getBooleanExtra("isRegister", isRegister)
        isUpdatePwd = intent.getBooleanExtra("isUpdatePwd", isUpdatePwd)
        // Without the extra, the flag keeps its false default and no other screens are closed.
        if (intent.hasExtra("isFinishAll")) {
            isFinishAll = intent.getBooleanExtra("isFinishAll", false)
        }
        if (isFinishAll) {
            ActivityManager.finishAllActivity()
        }
        // Same precondition as title: launch always puts tipMessage, defaulting to an empty
        // string.
        tipMessage = intent.getStringExtra("tipMessage") !!
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("isToken")) {
            isToken = intent.getBooleanExtra("isToken", false)
        }
        if (isToken) {
            mContext.showToast("登录失效，请重新登录")
        }
        // An empty tipMessage, the launch default, shows no dialog.
        if (tipMessage.isNotEmpty()) {
           val  appTipDialog = AppTipDialogFragment.newInstance(tipMessage, true, false)
            appTipDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * isShowedKeyBoard latches to true on the first show and is never cleared. From then on, every
     * keyboard hide brings the agreement row back after 100 ms, while a hide reported before any
     * show does nothing. The touch listeners in initView hide the row again on each press of an
     * input, so the row comes and goes with the keyboard.
     */
    override fun showKeyBoard(isShow: Boolean) {
        super.showKeyBoard(isShow)
        if (isShowedKeyBoard.not()) {
            this.isShowedKeyBoard = isShow
        }
        // The update-password modes keep the agreement row hidden permanently, as set in
        // initView.
        if (isUpdatePwd) return
        if (isShowedKeyBoard && isShow.not()) {
            findViewById<View>(R.id.xieyi_layout).postDelayed(Runnable {
                findViewById<View>(R.id.xieyi_layout).setVisibility(View.VISIBLE)
            }, 100)
        }
    }

    /**
     * Applies the mode blocks in the order register, password login, update password. The blocks
     * only change visibility and text, so where two of them touch the same view, the later one
     * wins. After that it attaches all listeners and input filters, sets the initial get-code
     * state, configures the agreement row, and finally calls initData.
     */
    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.title_tip_text).text = title
        if (isRegister) {
            findViewById<LinearLayout>(R.id.pwd_edit_layout).setVisibility(View.VISIBLE)    //注册显示密码输入框
            findViewById<TypeFaceTextView>(R.id.login).setText("注册")
        }
        if (isLoginByPwd) {
            findViewById<LinearLayout>(R.id.pwd_edit_layout).setVisibility(View.VISIBLE)    //显示密码输入框
            findViewById<TypeFaceTextView>(R.id.code_time_text).setVisibility(View.GONE)
            findViewById<TypeFaceEditText>(R.id.code_edit).setVisibility(View.GONE)
            findViewById<View>(R.id.code_view_line).setVisibility(View.GONE)
            findViewById<TypeFaceTextView>(R.id.forget_pwd_text).setVisibility(View.VISIBLE)
        }
        if (isUpdatePwd) {
            // Prefills the phone with the number from getUserPhone. This happens before the phone
            // watcher is attached, so no watcher runs for it.
            findViewById<TypeFaceEditText>(R.id.phone_edit).setText(getUserPhone())
            // Editable only for recovery (title 忘记密码); when changing the password, the stored
            // number stays fixed.
            findViewById<TypeFaceEditText>(R.id.phone_edit).setEnabled(title == "忘记密码")
            findViewById<View>(R.id.xieyi_layout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.pwd_edit_layout).setVisibility(View.VISIBLE)    //显示密码输入框
            findViewById<LinearLayout>(R.id.pwd_edit_layout2).setVisibility(View.VISIBLE)   //显示第二次密码输入框
            // The button label follows the same title test as the phone field's enabled state.
            findViewById<TypeFaceTextView>(R.id.login).setText(if (title ==  "忘记密码") "找回密码" else "修改密码")
        }
        findViewById<TypeFaceTextView>(R.id.forget_pwd_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                // Opens a new instance of this screen in recovery mode: type 1, title 忘记密码,
                // isUpdatePwd true, and isFinishAll false, so this screen stays in the back stack.
                launch(mContext, 1, "忘记密码", false, false, true)
            }
        })
        //手机号编辑框
        findViewById<TypeFaceEditText>(R.id.phone_edit).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places the cursor; only ACTION_DOWN hides the agreement row. The code and password
            // fields below repeat this behaviour.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_DOWN) {
                    findViewById<View>(R.id.xieyi_layout).setVisibility(View.GONE)
                }
                return false
            }
        })
        //验证码输入框
        findViewById<TypeFaceEditText>(R.id.code_edit).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_DOWN) {
                    findViewById<View>(R.id.xieyi_layout).setVisibility(View.GONE)
                }
                return false
            }
        })
        //密码输入框
        findViewById<TypeFaceEditText>(R.id.pwd_edit).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_DOWN) {
                    findViewById<View>(R.id.xieyi_layout).setVisibility(View.GONE)
                }
                return false
            }
        })

        //显示密码的按钮事件
        findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                // A selected eye means plain text: HideReturnsTransformationMethod shows the
                // characters and PasswordTransformationMethod masks them. In both branches the
                // cursor is moved back to the end of the current text after the swap.
                findViewById<ImageButton>(R.id.pwd_eye).setSelected(!findViewById<ImageButton>(R.id.pwd_eye).isSelected())
                val text: String = findViewById<TypeFaceEditText>(R.id.pwd_edit).text.toString()
                if (findViewById<ImageButton>(R.id.pwd_eye).isSelected()) {
                    findViewById<TypeFaceEditText>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<TypeFaceEditText>(R.id.pwd_edit).setSelection(text.length)
                } else {
                    findViewById<TypeFaceEditText>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<TypeFaceEditText>(R.id.pwd_edit).setSelection(text.length)
                }
            }
        })
        //显示密码的按钮事件;第二次密码输入框
        findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                // Same toggle for the confirmation field, tied to its own eye button so the two
                // fields switch independently.
                findViewById<ImageButton>(R.id.pwd_eye2).setSelected(!findViewById<ImageButton>(R.id.pwd_eye2).isSelected())
                val text: String = findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.toString()
                if (findViewById<ImageButton>(R.id.pwd_eye2).isSelected()) {
                    findViewById<TypeFaceEditText>(R.id.pwd_edit2).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<TypeFaceEditText>(R.id.pwd_edit2).setSelection(text.length)
                } else {
                    findViewById<TypeFaceEditText>(R.id.pwd_edit2).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<TypeFaceEditText>(R.id.pwd_edit2).setSelection(text.length)
                }
            }
        })
        //用户服务协议
        findViewById<TypeFaceTextView>(R.id.yonghuxieyi).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                XieyiActivity.newInstance(
                    mContext,
                    XieyiActivity.TYPE_GUI_ZE,
                    "用户服务协议"
                )
            }
        })
        findViewById<TypeFaceTextView>(R.id.yinsizhengce).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                // Opens a page bundled in the app's assets, not a remote address.
                WebViewActivity.start(
                    mContext,
                    "file:///android_asset/web/yinshixieyi.html",
                    "示例隐私政策"
                )
            }
        })

        //登录、注册、忘记密码
        findViewById<TypeFaceTextView>(R.id.login).setOnClickListener(object : View.OnClickListener {
            // Validates in a fixed order and stops at the first failure with a toast: phone
            // format, then the code (except in password login), then the password (in any password
            // mode), then the agreement checkbox (password login only), then the matching
            // confirmation (update mode only). Only after every check passes does it hide the
            // keyboard and dispatch.
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                val phoneNum: String = findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString()
                if (DimensionUtil.isPhoneNumber(phoneNum).not()) {
                    this@PhoneCodeActivity.showToast("请输入正确的手机号")
                    return
                }
                var codeStr = ""
                // Password login has no code field, so codeStr stays empty and is never sent.
                if (isLoginByPwd.not()) {
                    codeStr = findViewById<TypeFaceEditText>(R.id.code_edit).text.toString()
                    if (TextUtils.isEmpty(codeStr)) {
                        this@PhoneCodeActivity.showToast("验证码不能为空")
                        return
                    }
                }
                var pwd = ""
                // The password must be non-empty and at least 6 characters. The input filter set
                // later in initView caps it at 20, so accepted lengths are 6 to 20.
                if (isLoginByPwd || isRegister || isUpdatePwd) {
                    pwd = findViewById<TypeFaceEditText>(R.id.pwd_edit).text.toString()
                    if (pwd.isEmpty()) {
                        this@PhoneCodeActivity.showToast("密码不能为空")
                        return
                    }
                    if (pwd.length < 6) {
                        mContext.showToast("密码不能少于6位")
                        return
                    }
                    if (isLoginByPwd) {
                        // The agreement box is read only in password login; an unticked box brings
                        // the agreement row back into view and blocks the request.
                        if (!findViewById<ImageButton>(R.id.order_select_img_good_add).isSelected()) {
                            showServiceTip()
                            mContext.showToast("请先勾选下方登录相关服务选项")
                            return
                        }
                    }
                }
                if (isUpdatePwd) {
                    val pwd2: String = findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.toString()
                    if (pwd2.isEmpty()) {
                        this@PhoneCodeActivity.showToast("确认密码不能为空")
                        return
                    }
                    // An exact string comparison: "abc123" against "abc124" fails, and so does a
                    // difference in letter case.
                    if (pwd2 != pwd) {
                        mContext.showToast("两次密码不一致")
                        return
                    }
                }
                InputUtil.hideKeyboard(this@PhoneCodeActivity)
                // The first matching flag wins: password login beats register, register beats
                // update, and with no flag set the request is a code login. For example,
                // isRegister=true alone sends the phone, code and password to requestRegister.
                if (isLoginByPwd) {
                    requestLoginByPwd(phoneNum, pwd)    //密码登录
                } else if (isRegister) {
                    requestRegister(phoneNum, codeStr, pwd) //注册
                } else if (isUpdatePwd) {
                    requestUpdatePwd(phoneNum, codeStr, pwd) //修改密码
                } else {
                    requestLoginByCode(phoneNum, codeStr) //验证码登录
                }
            }
        })
        // Recomputes the submit state on every phone edit. The same four-way rule is repeated in
        // the other three watchers, so whichever field changed last decides. Register needs a
        // password of at least 6, a code of exactly 6 and a phone of exactly 11. Password login
        // needs a password of at least 6 and a phone of 11. Update needs both passwords at least
        // 6, a code of 6 and a phone of 11. Code login needs a code of 6 and a phone of 11.
        findViewById<TypeFaceEditText>(R.id.phone_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (isRegister) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                    // Only this watcher touches the get-code button: it is enabled when the phone
                    // has exactly 11 characters, or always in update mode. During a countdown,
                    // updateCountdown disables it again on its next tick.
                    findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11)
                } else if (isLoginByPwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isUpdatePwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                    findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(true)

                } else {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                    findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11)
                }
            }
        })
        // Same submit rules as the phone watcher, but this one leaves the get-code button alone.
        findViewById<TypeFaceEditText>(R.id.pwd_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (isRegister) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isLoginByPwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isUpdatePwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                }
            }
        })
        // Confirmation edits only matter in update mode; the other branches just recompute from
        // the remaining fields.
        findViewById<TypeFaceEditText>(R.id.pwd_edit2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (isRegister) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isLoginByPwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isUpdatePwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                }
            }
        })
        // Code edits re-evaluate the submit button so that typing the sixth digit can enable it.
        findViewById<TypeFaceEditText>(R.id.code_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (isRegister) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isLoginByPwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else if (isUpdatePwd) {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.pwd_edit).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.pwd_edit2).text.length >= 6
                                && findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                } else {
                    findViewById<TypeFaceTextView>(R.id.login).setEnabled(
                        findViewById<TypeFaceEditText>(R.id.code_edit).text.length == 6
                                && findViewById<TypeFaceEditText>(R.id.phone_edit).text.length == 11
                    )
                }
            }
        })
        // passwordFilter restricts the allowed characters, and LengthFilter(20) caps the length.
        // Assigning filters replaces any filters the layout had declared.
        findViewById<TypeFaceEditText>(R.id.pwd_edit).filters = arrayOf<InputFilter>(InputUtil.passwordFilter(), InputFilter.LengthFilter(20))
        // The phone text set in initView happens before the phone watcher is attached, so that
        // watcher never ran for the prefilled number. Only change-password mode, where the phone
        // is locked, starts with the get-code button enabled.
        findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(isUpdatePwd && !findViewById<TypeFaceEditText>(R.id.phone_edit).isEnabled())
        //获取验证码
        findViewById<TypeFaceTextView>(R.id.code_time_text).setOnClickListener(object : View.OnClickListener {
            // Re-checks the phone format, then disables the button before sending so a second tap
            // cannot send again. The button comes back through the error callback or when the
            // countdown ends.
            override fun onClick(v: View) {
                if (ClickThrottle.isRapidClick()) return
                val phoneNum: String = findViewById<TypeFaceEditText>(R.id.phone_edit).text.toString()
                if (DimensionUtil.isPhoneNumber(phoneNum).not()) {
                    this@PhoneCodeActivity.showToast("请输入正确的手机号")
                    return
                }
                findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(false)
                sendSmsCode(phoneNum, type)
            }
        })
        // Only password login wires the agreement checkbox; every other mode hides the row.
        if (isLoginByPwd) {//如果密码登录，需要确认用户协议
            findViewById<ImageButton>(R.id.order_select_img_good_add).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Flips the selected state, which is the only state the submit handler reads
                    // for consent.
                    findViewById<ImageButton>(R.id.order_select_img_good_add).setSelected(
                        findViewById<ImageButton>(
                            R.id.order_select_img_good_add
                        ).isSelected().not()
                    )
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.xieyi_layout).setVisibility(View.GONE)
        }
        initData()
    }

    private fun initData() {

    }

    /** Brings the agreement row back into view so the box can be ticked. */
    private fun showServiceTip() {
        findViewById<View>(R.id.xieyi_layout).setVisibility(View.VISIBLE)
    }
    /**
     * Cancels the timer so no further ticks are scheduled, then removes queued tick messages so
     * updateCountdown never touches views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * A var, because a cancelled java.util.Timer cannot schedule again; startCountdown replaces it
     * with a new one each time.
     */
    private var timer = Timer()

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. Every message, whatever its what value, runs one tick.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            updateCountdown()
        }
    }
    /**
     * Seconds left in the current countdown; reset to 60 only when a run finishes.
     */
    private var countdown = 60


    //更新倒计时
    private fun updateCountdown() {
        // One tick. The first tick fires at once and shows 59秒. Tick 60, about 59 seconds later,
        // reaches 0: it cancels the timer, restores 60 and re-enables the button as 重新获取.
        // Disabling the button on every other tick overrides any enabling done by the phone
        // watcher in the meantime.
        countdown--
        if (countdown == 0) {
            timer.cancel()
            countdown = 60
            findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(true)
            findViewById<TypeFaceTextView>(R.id.code_time_text).setText("重新获取")
        } else {
            findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(false)
            findViewById<TypeFaceTextView>(R.id.code_time_text).setText(
                """${countdown}秒"""
            )
        }
    }

    /**
     * 发送验证码
     * @param phone 手机号
     * @param smsTypeValue 短信验证码业务类型值
     */
    private fun sendSmsCode(phone: String, smsTypeValue: Int) {
        // Success hands off to startCountdown. The button stays disabled from the click until one
        // of the two callbacks runs.
        SmsCodeManager.getInstance().sendCode(phone, smsTypeValue, object : SmsCodeManager.SmsCallback {
            override fun onSuccess(code: Int, message: String) = runOnUiThread {
                // 发送成功，开始倒计时
                startCountdown()
            }

            override fun onError(code: Int, message: String) = runOnUiThread {
                // This shows the message from the manager and re-enables the button so the user
                // can retry. Mob calls back on a worker thread, hence runOnUiThread.
                mContext.showToast(message)
                findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(true)
            }
        })
    }

    /**
     * Requests the code from the HTTP API with the same type instead of through SmsCodeManager.
     * The loading shown here is cleared by startCountdown on success. On error the base showError
     * runs first, and then the get-code button is re-enabled for a retry.
     */
    private fun requestVerifyCode(phoneNum: String) {
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().getVerifyCode(phoneNum, type)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<String>(mContext, this@PhoneCodeActivity) {
                    override fun next(response: BaseResponse<String>) {
                        startCountdown()
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        findViewById<TypeFaceTextView>(R.id.code_time_text).setEnabled(true)
                    }
                }
            ))
    }

    /**
     * Cancels any running timer before replacing it so two countdowns never tick at once.
     * countdown is not reset here; it holds 60 after a finished run. Ticks run every 1000 ms from
     * time zero. The TimerTask runs on the timer's own thread and only posts an empty message,
     * leaving all view work to handler.
     */
    private fun startCountdown() {
        showLoading(false)
        mContext.showToast("验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * The result is observed on the main thread, and the subscription is added to
     * compositeSubscription. On success, loading is cleared, and only non-null data is saved and
     * opens MainActivity; with null data the user stays on this screen. Errors are handled by
     * HttpObserver.
     */
    private fun requestLoginByCode(phoneNum: String, codeStr: String) {
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().loginByCode(phoneNum, codeStr)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<LoginInfoBean>(mContext, this@PhoneCodeActivity) {
                    override fun next(response: BaseResponse<LoginInfoBean>) {
                        this@PhoneCodeActivity.showLoading(false)
                        response.data?.let {
                            LoginUtil.saveLoginInfo(mContext, it)

                            MainActivity.start(mContext)
                        }
                    }
                }
            ))
    }

    /**
     * Same flow as requestLoginByCode, using the password endpoint.
     */
    private fun requestLoginByPwd(phoneNum: String, pwd: String) {
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().loginByPwd(phoneNum, pwd)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<LoginInfoBean>(mContext, this@PhoneCodeActivity) {
                    override fun next(response: BaseResponse<LoginInfoBean>) {
                        this@PhoneCodeActivity.showLoading(false)
                        response.data?.let {
                            LoginUtil.saveLoginInfo(mContext, it)

                            MainActivity.start(mContext)
                        }
                    }
                }
            ))
    }

    /**
     * Same flow as the login requests: a successful registration is saved as a login and goes
     * straight to MainActivity.
     */
    private fun requestRegister(phoneNum: String, codeStr: String, pwd: String) {
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().register(phoneNum, codeStr, pwd)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<LoginInfoBean>(mContext, this@PhoneCodeActivity) {
                    override fun next(response: BaseResponse<LoginInfoBean>) {
                        this@PhoneCodeActivity.showLoading(false)
                        response.data?.let {
                            LoginUtil.saveLoginInfo(mContext, it)

                            MainActivity.start(mContext)
                        }
                    }
                }
            ))
    }

    /**
     * Unlike the three login requests, this one checks the token and phone in the returned data
     * before saving anything.
     */
    private fun requestUpdatePwd(phoneNum: String, codeStr: String, pwd: String) {
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(
            HttpClient.create().updatePassword(phoneNum, codeStr, pwd)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<LoginInfoBean>(mContext, this@PhoneCodeActivity) {
                    // LoginUtil.save runs after the token and phone checks, so data with either
                    // empty is not stored.
                    override fun next(response: BaseResponse<LoginInfoBean>) {
                        this@PhoneCodeActivity.showLoading(false)
                        response.data?.let {
                            //验证token和手机号是否存在,且不为空
                            if (it.token.isNullOrEmpty()) {
                                this@PhoneCodeActivity.showToast("Token返回异常，登陆失败请重新登陆！")
                                return
                            }
                            if (it.phone.isNullOrEmpty()) {
                                this@PhoneCodeActivity.showToast("手机号返回异常，登陆失败请重新登陆！")
                                return
                            }
                            LoginUtil.saveLoginInfo(mContext, it)
                            MainActivity.start(mContext)
                        }
                    }
                }
            ))
    }

}
