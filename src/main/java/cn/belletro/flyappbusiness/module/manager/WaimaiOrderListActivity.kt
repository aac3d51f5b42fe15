/*
 * Shows the takeout order list as a single MainWaimaiFragment for the current shop, hosted in a
 * ViewPager. The shop id is read from shared preferences when the page is built. A header text
 * acts as an edit toggle: its selected flag holds the edit state, and while editing it reads "完成"
 * and the delete-all control is shown.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.main.MainWaimaiFragment
import kotlinx.android.synthetic.main.activity_waimai_list.*

/**
 * 外卖订单列表
 */
class WaimaiOrderListActivity : AppBaseActivity() {

    private lateinit var adapter: FragmentAdapter
    private val fragments = ArrayList<BaseFragment>()//fragment数组

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, WaimaiOrderListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_waimai_list
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    // This is assigned only in initViewpager, so it must not be read before initView has run.
    private lateinit var waimaiFragment: MainWaimaiFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        initViewpager()
    }

    //初始化viewPager
    private fun initViewpager() {
        biaoti_text.text = "外卖订单"
        fabiao_text.text = "编辑"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Rapid repeat taps are dropped, so one burst of taps cannot flip the edit state
                // more than once.
                if (ClickThrottle.isRapidClick())return
                // Each accepted tap inverts the flag. Going from unselected to selected enters
                // edit mode, and the next tap leaves it, restoring "编辑" and hiding delete-all.
                fabiao_text.isSelected = !fabiao_text.isSelected
                if(fabiao_text.isSelected){
                    fabiao_text.text = "完成"
                    delete_all_text.visibility = View.VISIBLE
                }else{
                    fabiao_text.text = "编辑"
                    delete_all_text.visibility = View.GONE
                }
            }
        })
        // Clearing first keeps the list at exactly one fragment if initViewpager runs again.
        fragments.clear()
        //创建fragment
        waimaiFragment = MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(),-1)
        fragments.add(waimaiFragment)
        viewpager.offscreenPageLimit = fragments.size
        // No titles are passed, unlike the tabbed statistics screen, because this pager has only
        // one page.
        adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewpager.adapter = adapter
    }

}
