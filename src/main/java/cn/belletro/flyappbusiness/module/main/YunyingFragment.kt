/*
 * Turns the entries list into rows when the view is created: each row is inflated from
 * item_yunying, given the entry title and added to yunying_list in list order. A click, unless
 * dropped as a rapid repeat, runs the entry's open lambda with the host activity and the shop id
 * read from shared preferences at that moment.
 */
package cn.belletro.flyappbusiness.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.module.manager.CommentListActivity
import cn.belletro.flyappbusiness.module.manager.DayinjiListActivity
import cn.belletro.flyappbusiness.module.manager.DianpuGuanliActivity
import cn.belletro.flyappbusiness.module.manager.DianpuHuodongActivity
import cn.belletro.flyappbusiness.module.manager.DianpuTuiguangActivity
import cn.belletro.flyappbusiness.module.manager.GonggaoListActivity
import cn.belletro.flyappbusiness.module.manager.GoodsGuanliActivity
import cn.belletro.flyappbusiness.module.manager.TixianZhanghuListActivity
import cn.belletro.flyappbusiness.module.manager.TongjiDetailActivity
import cn.belletro.flyappbusiness.module.manager.TongjiListActivity
import cn.belletro.flyappbusiness.module.manager.WaimaiOrderListActivity
import cn.belletro.flyappbusiness.module.manager.ZichanGuanliActivity
import cn.belletro.flyappbusiness.module.tongji.StatisticsMainActivity

/**
 * 运营: one row per management screen. A new screen is one more Entry in the list.
 */
class YunyingFragment : BaseFragment() {

    /**
     * The lambda decides which screen's launcher to call and whether the shop id is passed on;
     * entries that need no shop id ignore it.
     */
    private class Entry(val title: String, val open: (BaseActivity, Int) -> Unit)

    /**
     * List order is screen order; the two statistics entries open the same StatisticsMainActivity
     * with different titles and with indexes 0 and 1.
     */
    private val entries = listOf(
        Entry("店铺管理") { ctx, _ -> DianpuGuanliActivity.newInstance(ctx) },
        Entry("商品管理") { ctx, shopId -> GoodsGuanliActivity.newInstance(ctx, shopId) },
        Entry("全部订单") { ctx, _ -> WaimaiOrderListActivity.newInstance(ctx) },
        Entry("评价管理") { ctx, _ -> CommentListActivity.newInstance(ctx) },
        Entry("活动管理") { ctx, shopId -> DianpuHuodongActivity.newInstance(ctx, shopId) },
        Entry("店铺推广") { ctx, _ -> DianpuTuiguangActivity.newInstance(ctx) },
        Entry("平台公告") { ctx, _ -> GonggaoListActivity.newInstance(ctx) },
        Entry("商户统计") { ctx, _ -> StatisticsMainActivity.newInstance(ctx, "商户统计", 0) },
        Entry("商品统计") { ctx, _ -> StatisticsMainActivity.newInstance(ctx, "商品统计", 1) },
        Entry("营业统计") { ctx, _ -> TongjiListActivity.newInstance(ctx) },
        Entry("统计详情") { ctx, _ -> TongjiDetailActivity.newInstance(ctx) },
        Entry("资产管理") { ctx, shopId -> ZichanGuanliActivity.newInstance(ctx, shopId) },
        Entry("提现账户") { ctx, _ -> TixianZhanghuListActivity.newInstance(ctx) },
        Entry("打印机管理") { ctx, shopId -> DayinjiListActivity.newInstance(ctx, shopId) }
    )

    companion object {
        fun newInstance() = YunyingFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_yunying

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val list = mView.findViewById<LinearLayout>(R.id.yunying_list)
        for (entry in entries) {
            // Inflated against the list with attachToRoot false so the list's layout params apply,
            // then added by hand; the cast needs the item layout's root to be a TypeFaceTextView.
            val row = layoutInflater.inflate(R.layout.item_yunying, list, false) as TypeFaceTextView
            row.text = entry.title
            row.setOnClickListener {
                // The shop id is read on every click rather than once, so a changed stored shop id
                // takes effect without rebuilding the rows.
                if (!ClickThrottle.isRapidClick()) entry.open(mContext, mContext.sharedPreferences().getShopId())
            }
            list.addView(row)
        }
    }
}
