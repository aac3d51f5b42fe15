/*
 * Collects a real name and an account, then hands them back to the withdrawal screen as an
 * EventBus RefreshTixianInfoEvent rather than through a network call. The launcher passes any
 * existing phone and name as extras. onCreate stores them, and initView places them in the edit
 * fields with the cursor at the end. The finish button drops rapid repeat taps and requires both
 * fields to be non-empty. It then hides the keyboard, posts the event and closes the activity.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import org.greenrobot.eventbus.EventBus

class TixianZhanghuAddActivity : AppBaseActivity() {
    companion object{
        fun newInstance(mContext : Context, phone: String = "", name: String = ""){
            mContext.startActivity(Intent(mContext, TixianZhanghuAddActivity::class.java)
                .putExtra("phone", phone).putExtra("name", name))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_tixianzhanghu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The phone and name properties are declared further down but initialized at construction,
        // before onCreate, so these extras replace their empty defaults. newInstance always puts
        // both extras, using "" when the caller passes nothing.
        phone = intent.getStringExtra("phone")
        name = intent.getStringExtra("name")
        initView()
    }

    //用户传过来的值
    private var phone = ""
    private var name = ""

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "提现账户"
        findViewById<TypeFaceTextView>(R.id.wancheng).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()) {
                    return
                }

                if (findViewById<TypeFaceEditText>(R.id.zhanghu_name_edit).text.toString().isEmpty()){
                    this@TixianZhanghuAddActivity.showToast("请输入支付宝真实姓名")
                    return
                }
                if (findViewById<TypeFaceEditText>(R.id.zhanghu_edit).text.toString().isEmpty()){
                    this@TixianZhanghuAddActivity.showToast("请输入支付宝账号")
                    return
                }
                InputUtil.hideKeyboard(this@TixianZhanghuAddActivity)
                // The result leaves this screen only through this event: the account text goes
                // into phone and the real name into name, for whichever subscriber handles
                // RefreshTixianInfoEvent.
                EventBus.getDefault().post(TixianActivity.RefreshTixianInfoEvent().also {
                    it.phone = findViewById<TypeFaceEditText>(R.id.zhanghu_edit).text.toString()
                    it.name = findViewById<TypeFaceEditText>(R.id.zhanghu_name_edit).text.toString()
                })
                finish()
            }
        })


        // The account input is limited to 50 characters. The prefilled value is then set, and
        // setSelection(phone.length) moves the cursor after it.
        InputUtil.setMaxLength(findViewById(R.id.zhanghu_edit), 50)
        findViewById<TypeFaceEditText>(R.id.zhanghu_edit).setText(phone)
        findViewById<TypeFaceEditText>(R.id.zhanghu_edit).setSelection(phone.length)
        // The name input is limited to 10 characters and prefilled the same way as the account.
        InputUtil.setMaxLength(findViewById(R.id.zhanghu_name_edit), 10)
        findViewById<TypeFaceEditText>(R.id.zhanghu_name_edit).setText(name)
        findViewById<TypeFaceEditText>(R.id.zhanghu_name_edit).setSelection(name.length)

        initData()
    }

    /**
     * A retry from the base class calls requestDongtai(true), whose only effect is to reset
     * pageNum to 1.
     */
    override fun retry() {
        super.retry()
        requestDongtai(true)
    }
    private var pageNum:Int = 1
    private var isLastPage = true
    /**
     * With isFirst true, the page counter returns to 1. With false, the method changes nothing.
     */
    private fun requestDongtai(isFirst:Boolean){
        if (isFirst){
            //首次进入
            pageNum = 1
        }

    }
    private fun initData() {
    }

}
