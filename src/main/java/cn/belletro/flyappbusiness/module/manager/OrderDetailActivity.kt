/*
 * Shows one order's detail in a ViewPager that holds a single WaimaiOrderDetailFragment.
 * newInstance puts the id under the "orderId" extra, and onCreate reads it back before initView
 * builds the page list and the adapter.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.WaimaiOrderDetailFragment

class OrderDetailActivity : AppBaseActivity() {

    companion object {
        /**
         * The key "orderId" must match the one read in onCreate.
         */
        fun newInstance(mContext: Context, orderId: String) {
            mContext.startActivity(Intent(mContext, OrderDetailActivity::class.java).putExtra("orderId", orderId))
        }
    }

    private lateinit var orderDetailFragment: WaimaiOrderDetailFragment
    // data
    private lateinit var adapter: FragmentAdapter
    private val fragmentList: ArrayList<BaseFragment> = ArrayList()
    private var orderId = ""

    override fun getLayoutId(): Int  = R.layout.activity_order_detail
    /**
     * The pager itself is the view handed to the base class for empty states.
     */
    override fun getEmptyLayout(): View = this@OrderDetailActivity.findViewById(R.id.viewpager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the activity was started without this extra, so launch it through
        // newInstance.
        orderId = intent.getStringExtra("orderId")!!
        initView()
    }

    override fun initView() {
        initViewpager()
    }

    private fun initViewpager() {
        val titleTextView = this@OrderDetailActivity.findViewById<TypeFaceTextView>(R.id.biaoti_text)
        titleTextView.text = "账单详情"

        // Clearing first keeps pages from doubling if initViewpager runs again.
        fragmentList.clear()

        orderDetailFragment  = WaimaiOrderDetailFragment.newInstance(orderId)
        fragmentList.add(orderDetailFragment)

        val viewPager = this@OrderDetailActivity.findViewById<ViewPager>(R.id.viewpager)
        // Keeps every page alive off screen; with one fragment the limit is 1.
        viewPager.offscreenPageLimit = fragmentList.size
        // Pages come from fragmentList in list order and are managed by supportFragmentManager.
        adapter = FragmentAdapter(this@OrderDetailActivity.supportFragmentManager, fragmentList)
        viewPager.adapter = adapter
    }
}
