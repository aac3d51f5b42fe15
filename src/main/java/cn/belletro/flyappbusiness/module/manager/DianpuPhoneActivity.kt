/*
 * Edits a shop's contact phone number. newInstance starts the screen with the current number in
 * the "phone" extra, onCreate reads it, and initView prefills phone_edit. Tapping the "完成" header
 * text checks the input with DimensionUtil.isPhoneNumber. If the check passes, it posts a
 * DianpuBaseInfoActivity.ShopBaseInfoEvent carrying the new number on the default EventBus and
 * finishes. No activity result is set, so the new value reaches only EventBus subscribers.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_dianpu_phone.*
import org.greenrobot.eventbus.EventBus

class DianpuPhoneActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the activity rather than returning an instance; the "phone" key must match the
         * one read in onCreate.
         */
        fun newInstance(mContext: Context,phone:String) {
            val intent = Intent(mContext, DianpuPhoneActivity::class.java)
            intent.putExtra("phone",phone)
            mContext.startActivity(intent)
        }
    }

    //传进来的值
    private var phone:String=""


    //分页相关
    private var pageNum = 1
    private var isLastPage: Boolean = true// 是否最后一页

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone=intent.getStringExtra("phone")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "联系电话"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))

        fabiao_text.setOnClickListener {
            // Returns early on a rapid repeat tap, so a quick double tap cannot post the event
            // twice.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val newPhone=phone_edit.text.toString()
            // Invalid input only shows a toast; the screen stays open and nothing is posted.
            if(!DimensionUtil.isPhoneNumber(newPhone)){
                showToast("请输入正确的联系电话")
                return@setOnClickListener
            }
            val event=DianpuBaseInfoActivity.ShopBaseInfoEvent()
            event.phone=newPhone
            EventBus.getDefault().post(event)
            finish()
        }
        phone_edit.setText(phone)
        // Places the cursor after the prefilled number, e.g. at index 11 for an 11-digit number.
        phone_edit.setSelection(phone.length)

        initData()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpu_phone
    }
}
