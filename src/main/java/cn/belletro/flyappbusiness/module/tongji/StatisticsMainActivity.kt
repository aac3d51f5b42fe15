/*
 * Shows five statistics pages (today, yesterday, last 7 days, last 30 days, custom) in a ViewPager
 * linked to an XTabLayout. newInstance puts the title, starting tab and type into the intent, and
 * onCreate reads them back before building the views. A type of 0 fills the pager with
 * ShangHuStatisticsFragment pages; any other value uses ShangPinStatisticsFragment.
 */
package cn.belletro.flyappbusiness.module.tongji

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.widget.xtablayout.XTabLayout

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_statistics_main.*

class StatisticsMainActivity : AppBaseActivity(){
    //type 0 商户统计 1商品统计
    private var startPosition = 0
    private var pageType = 0
    companion object {
        /**
         * The extra keys must match those read in onCreate; position defaults to 0, the first tab.
         */
        fun newInstance(mContext: Context,title: String,type: Int,position: Int=0){
            mContext.startActivity(Intent(mContext, StatisticsMainActivity::class.java)
                .putExtra("title",title)
                .putExtra("position",position)
                .putExtra("type",type))
        }
    }
    private lateinit var mAdapter: FragmentAdapter
    // Each title's index is both its tab label position and the index passed to the fragment's
    // newInstance.
    val titles: List<String> = Arrays.asList("今日","昨天","近7日","近30日","自定义")
    private var title = ""
    private val fragments = arrayListOf<BaseFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        startPosition = intent.getIntExtra("position",0)
        pageType = intent.getIntExtra("type",0)
        // This runs after the extras are read, because initViewpager depends on pageType and
        // startPosition.
        initView()
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onResume() {
        super.onResume()
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_statistics_main
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView() {
        biaoti_text.text = title
        initViewpager()
        initData()
    }

    private fun initViewpager() {
        // Clearing first stops a repeated call from adding a second set of five fragments.
        fragments.clear()
        if (pageType == 0){
            for (i in titles.indices){
                val fragment = ShangHuStatisticsFragment.newInstance(i)
                fragments.add(fragment)
            }
        }else{
            for (i in titles.indices){
                val fragment = ShangPinStatisticsFragment.newInstance(i)
                fragments.add(fragment)
            }
        }
        // Keeping all five pages offscreen means a tab switch does not recreate its fragment.
        viewpager.offscreenPageLimit = fragments.size
        mAdapter = FragmentAdapter(supportFragmentManager, fragments,titles)
        viewpager.adapter = mAdapter
        viewpager.setCurrentItem(startPosition,false)
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {
            }

            // Passing false jumps to the tapped page without a scroll animation.
            override fun onTabSelected(tab: XTabLayout.Tab) {
                viewpager.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

        })
    }

    private fun initData() {
    }

}
