/*
 * Shows a shop management menu. After the base activity is created, initView titles the screen and
 * wires three entries. Each entry reads the shop id from shared preferences when tapped and opens
 * DianpuBaseInfoActivity, DianpuYyzzActivity or DianpuGonggaoActivity with it. retry resets the
 * page counter through requestDongtai.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_dianpuguanli.*

/**
 * 店铺管理
 */
class DianpuGuanliActivity : AppBaseActivity() {


    companion object {
        /**
         * Starts the screen with no extras, because every entry looks up the shop id itself when
         * it is tapped.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, DianpuGuanliActivity::class.java))
        }
    }

    private var pageNum = 1
    private var isLastPage = true

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpuguanli
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text ="店铺管理"

        jibenxinxi.setOnClickListener {
            // Returns early while ClickThrottle reports a rapid tap, so nothing is launched for that tap.
            if(ClickThrottle.isRapidClick()) return@setOnClickListener
            // The shop id is read at tap time, so the next tap uses whatever id is currently
            // stored in preferences.
            DianpuBaseInfoActivity.newInstance(mContext, mContext.sharedPreferences().getShopId())
        }

        yingyezizhi.setOnClickListener {
            if(ClickThrottle.isRapidClick()) return@setOnClickListener
            // The same tap-time shop id is passed here through the target's Launcher object
            // instead of a newInstance function.
            DianpuYyzzActivity.Launcher.start(mContext, mContext.sharedPreferences().getShopId())
        }

        shanghugonggao.setOnClickListener {
            if(ClickThrottle.isRapidClick()) return@setOnClickListener
            DianpuGonggaoActivity.newInstance(mContext, mContext.sharedPreferences().getShopId())
        }

        initData()
    }

    override fun retry() {
        super.retry()
        // A retry always goes back to the first page.
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {

        when (isFirst) {
            // Only a first-page request resets pageNum to 1; any other call leaves the counter
            // unchanged.
            true -> pageNum = 1
            else -> {}
        }
    }

    private fun initData() {

    }
}
