/*
 * Shows the 接单设置 screen with two image toggles, and each tap inverts the toggle's selected state.
 * zidongjiedan_img is forced to selected on open, while qishouqingdan_img keeps the state from its
 * layout. retry resets the page counter through requestDongtai.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_jiedan_setting.*

/**
 * 接单设置
 */
class DianpuJiedanSettingActivity : AppBaseActivity() {


    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, DianpuJiedanSettingActivity::class.java))
        }
    }

    private var pageNum = 1
    private var isLastPage = true

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.activity_jiedan_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "接单设置"

        // The selected state is set before the listener is attached, so the first tap turns this
        // toggle off.
        zidongjiedan_img.isSelected = true
        zidongjiedan_img.setOnClickListener {
            zidongjiedan_img.isSelected = !zidongjiedan_img.isSelected
        }

        // This toggle starts from the layout's state, and each tap flips it, so two quick taps
        // leave it as it was.
        qishouqingdan_img.setOnClickListener {
            qishouqingdan_img.isSelected = !qishouqingdan_img.isSelected
        }

        initData()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {

        when (isFirst) {
            // pageNum goes back to 1 only when isFirst is true.
            true -> pageNum = 1
            else -> {}
        }
    }

    private fun initData() {

    }
}
