/*
 * Shows a shop's user reviews in a tabbed ViewPager, opened through newInstance with an optional
 * starting page index. onCreate reads that index and builds the pager, filling the fragments list
 * and titles, which pair up by index. The header action button (fabiao_text) forwards each tap to
 * the fragment on the current page. A page-change listener then sets the button's label from
 * whichever fragment becomes selected.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_tab_viewpager.*

class CommentListActivity: AppBaseActivity() {
    // Pages of the pager, indexed the same way as the titles list passed to the adapter.
    private val fragments= java.util.ArrayList<CommentFragment>()
    private lateinit var adapter: FragmentAdapter    //适配器
    // Requested start page from the launching intent; 0 when the extra is absent.
    private var position=0

    companion object {
        /**
         * The position defaults to 0, the only page that initViewpager creates.
         */
        fun newInstance(context: Context, position: Int = 0) {
            context.startActivity(Intent(context, CommentListActivity::class.java).putExtra("position",position))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position=intent.getIntExtra("position",0)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }


    override fun initView() {
        initData()
        initViewpager()
    }

    // Public so that code holding this activity can show or hide the header action button.
    fun setBianjiVisibility(visibility:Int){
        fabiao_text.visibility=visibility
    }


    /**
     * 初始化viewPager
     */
    private fun initViewpager() {
        // Cleared first so that a second call does not append duplicate pages.
        fragments.clear()
        // Only one page is created: reviews for the stored shop id, with the fixed argument 2
        // (titled "已通过").
        fragments.add(CommentFragment.newInstance(sharedPreferences().getShopId(),2))
        //标题
        val titles = arrayListOf("已通过")
        // Equals 1 here, so every page stays in memory.
        viewpager.offscreenPageLimit = fragments.size
        adapter = FragmentAdapter(supportFragmentManager,fragments,titles)
        viewpager.adapter=adapter
        biaoti_text.text="用户评价"
        // "编辑" switches the current page in and out of its delete mode
        fabiao_text.text="编辑"
        // The fragment receives the button itself, so it can change the button's label directly.
        fabiao_text.setOnClickListener { fragments[viewpager.currentItem].changeTextStatus(fabiao_text) }
        // With a single page, ViewPager clamps any larger position to 0.
        viewpager.setCurrentItem(position,false)
        // The listener is registered after setCurrentItem, so the initial jump does not call
        // onPageSelected and the label stays "编辑".
        viewpager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                fabiao_text.text=fragments.get(position).returnSubTitle()
            }
        })



    }


    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initData() {

    }


}
