/*
 * Shows the business statistics screen as three swipeable DianpuTongjiFragment pages for today,
 * this week and this month, under a tab bar. The launcher puts the start page index in the
 * "position" extra. onCreate reads that extra before initView builds the pages, so the pager can
 * open on that page. The tab bar is bound to the pager, and picking a tab jumps straight to its
 * page.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.widget.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.activity_tab_viewpager.*

/**
 * 营业统计
 */
class TongjiListActivity : AppBaseActivity() {

    private lateinit var adapter: FragmentAdapter
    private val fragments = ArrayList<BaseFragment>()//fragment数组

    private var position = 0

    companion object {
        /**
         * position is a page index in the order today, week, month (0, 1, 2), so the default of 0
         * opens today.
         */
        fun newInstance(mContext: Context,position:Int = 0) {
            mContext.startActivity(Intent(mContext, TongjiListActivity::class.java).putExtra("position",position))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initView, because initViewpager reads position; a missing extra
        // gives 0.
        position = intent.getIntExtra("position",0)
        initView()
    }

    override fun initView() {
        initData()
        initViewpager()
    }


    //初始化viewPager
    private fun initViewpager() {
        fragments.clear()
        // The adapter pairs titles with fragments by index, so both lists must keep the same
        // order. The numbers in the comment are the codes passed to
        // DianpuTongjiFragment.newInstance, not page indices.
        val titles = ArrayList<String>()//标题数组{4:今天 2: 本周 3：本月}
        titles.add("今天")
        titles.add("本周")
        titles.add("本月")
        biaoti_text.text = "营业统计"
        //创建fragment
        val todayFragment = DianpuTongjiFragment.newInstance(4)//今天
        fragments.add(todayFragment)
        val weekFragment = DianpuTongjiFragment.newInstance(2)//本周
        fragments.add(weekFragment)
        val monthFragment = DianpuTongjiFragment.newInstance(3)//本月
        fragments.add(monthFragment)
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild a page.
        viewpager.offscreenPageLimit = fragments.size
        adapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        viewpager.adapter = adapter
        // Passing false jumps without a scroll animation; for example, position 2 opens the month
        // page directly.
        viewpager.setCurrentItem(position,false)
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                viewpager.setCurrentItem(tab.position,false)
            }
            override fun onTabUnselected(tab: XTabLayout.Tab) {}
            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }

    private fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
