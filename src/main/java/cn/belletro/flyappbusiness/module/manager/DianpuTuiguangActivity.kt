/*
 * Shows a shop promotion purchase form whose choices live only in the views' isSelected flags. It
 * offers a two-way pick between weiniyouxuan and weinituijian, a 7- or 15-day duration, and a
 * payment method among balance, weixin and zhifubao. initView sets one default per group, and each
 * click handler selects its own view and clears the rest of its group, so one option per group
 * stays selected. retry, via requestDongtai(true), only resets pageNum to 1.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_tuiguang.*

/**
 * 推广
 */
class DianpuTuiguangActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, DianpuTuiguangActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    //分页相关
    private var pageNum = 1
    private var isLastPage: Boolean = true// 是否最后一页

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "店铺推广"


        // Default for the first pair; the two handlers below toggle between them.
        weiniyouxuan.isSelected=true
        weiniyouxuan.setOnClickListener{
            weinituijian.isSelected=false
            weiniyouxuan.isSelected=true

        }
        weinituijian.setOnClickListener {
            weinituijian.isSelected=true
            weiniyouxuan.isSelected=false

        }

        goumai_7day.isSelected=true
        goumai_7day.setOnClickListener{
            goumai_15day.isSelected=false
            goumai_7day.isSelected=true

        }

        goumai_15day.setOnClickListener {
            goumai_7day.isSelected=false
            goumai_15day.isSelected=true

        }
        // Balance is the default payment; its handler sits on yue_layout, so a tap anywhere in
        // that layout selects it, while the other two methods respond on their text views.
        yue_shengyu_text.isSelected=true


        yue_layout.setOnClickListener {
            yue_shengyu_text.isSelected=true
            weixinzhifu_text.isSelected=false
            zhifubaozhifu_text.isSelected=false
        }


        // Selecting any one payment method clears the other two, e.g. tapping weixin after the
        // default leaves only weixinzhifu_text selected.
        weixinzhifu_text.setOnClickListener {
            weixinzhifu_text.isSelected=true
            yue_shengyu_text.isSelected=false
            zhifubaozhifu_text.isSelected=false
        }



        zhifubaozhifu_text.setOnClickListener {
            zhifubaozhifu_text.isSelected=true
            weixinzhifu_text.isSelected=false
            yue_shengyu_text.isSelected=false
        }


        // None of the selections above are read here. The click only opens OnlineKefuActivity,
        // unless ClickThrottle reports a rapid tap.
        lijigoumai.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }

            OnlineKefuActivity.newInstance(mContext)
        }



        initData()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    // With isFirst true, pageNum goes back to 1; with false, nothing changes.
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tuiguang
    }
}
