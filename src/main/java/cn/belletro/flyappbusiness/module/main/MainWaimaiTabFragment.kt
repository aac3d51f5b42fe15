package cn.belletro.flyappbusiness.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.getShopName
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.widget.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.fragment_waimai.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 外卖订单Fragment
 */
class MainWaimaiTabFragment : BaseFragment() {

    private var isFirstVisible = true

    private var type = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Holds one child order page per tab; index i lines up with titles[i] and titlesTop[i].
     */
    private val mList = arrayListOf<BaseFragment>()
    private val titles = arrayListOf<String>()
    private val titlesTop = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_waimai
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, type keeps its default of 0.
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // When this tab is hidden, nothing happens. Otherwise the refresh goes only to the first
        // child whose userVisibleHint is true, so one page reloads per call.
        if (!userVisibleHint) return

        // 只刷新当前显示的子页面
        for (baseFragment in mList) {
            if (baseFragment.userVisibleHint) {
                baseFragment.clickBottomRefresh()
                return
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive while isInitView is false are ignored, so mView is not
        // read at that point.
        if (!isInitView) return
        if (isVisibleToUser) {
            // 第一次加载
            if (isFirstVisible) {
                isFirstVisible = false
            }
            // The shop name is read again from shared preferences each time this tab becomes
            // visible, and then the visible child page is refreshed.
            mView.shop_name_text.text = mContext.sharedPreferences().getShopName()
            clickBottomRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        registerEventBus()
        // Builds the pages and tabs on every view creation. initViewPager clears its lists first,
        // so a recreated view does not add duplicate pages.
        initData()
        return mView
    }

    private fun initData() {
        initViewPager()
    }

    override fun onResume() {
        super.onResume()

        // Only the visible tab updates the shop name here. A hidden tab updates it later, when
        // setUserVisibleHint(true) arrives.
        if (!userVisibleHint) return

        mView.shop_name_text.text = mContext.sharedPreferences().getShopName()
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the TextView can be set whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SettingFragment.RefreshShopNameEvent) {
        mView.shop_name_text.text = mContext.sharedPreferences().getShopName()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        mList.clear()
        titles.clear()
        titlesTop.clear()

        // These two lists must match mList in size and order, because the tab loop below indexes
        // all three by i.
        titlesTop.run {
            add("新")
            add("备")
            add("待")
            add("送")
            add("完")
            add("消")
        }
        titles.run {
            add("新订单")
            add("备餐中")
            add("待配送")
            add("配送中")
            add("已完成")
            add("已取消")
        }

        // Each page gets the stored shop id and a different second argument: 1, 2, 3, 5, 7 and 8
        // in tab order.
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 1))
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 2))
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 3))
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 5))
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 7))
        mList.add(MainWaimaiFragment.newInstance(mContext.sharedPreferences().getShopId(), 8))

        // A limit of six keeps every page alive, so switching tabs does not recreate child
        // fragments.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList
        )
        mView.viewpager.adapter = mAdapter
        mView.tab_layout.setupWithViewPager(mView.viewpager)

        val tabView = layoutInflater.inflate(R.layout.item_tab_waimai_top, null)
        // measure(0, 0) passes UNSPECIFIED specs, which gives the tab's natural height. The tab
        // layout is then sized to width -1 (MATCH_PARENT) and that height.
        tabView.measure(0, 0)
        viewSetLayoutParamsWh(mView.tab_layout, -1, tabView.measuredHeight)

        // 添加自定义 tab
        for (i in mList.indices) {
            val view = layoutInflater.inflate(R.layout.item_tab_waimai_top, null)
            // If a tab is missing, the method returns, and the selection listener below is never
            // installed.
            val tab = mView.tab_layout.getTabAt(i) ?: return
            tab.customView = view
            view.findViewById<TypeFaceTextView>(R.id.tab_bg_text).text = titlesTop[i]
            view.findViewById<TypeFaceTextView>(R.id.tab_text).text = titles[i]

            // Only the first tab view starts selected, matching page 0, which the ViewPager shows
            // first.
            view.isSelected = i == 0
        }

        mView.tab_layout.setOnTabSelectedListener(object: XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Switches pages without a scroll animation.
                mView.viewpager.setCurrentItem(tab.position, false)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChangeTabEvent) {
        val tab = event.tab
        // The index is passed straight to the ViewPager, which clamps it to the range of the six
        // pages.
        mView.viewpager.setCurrentItem(tab, false)
    }

    class ChangeTabEvent {
        var tab: Int = 0
    }

    companion object {
        fun newInstance(): MainWaimaiTabFragment {
            val fragment = MainWaimaiTabFragment()
            val bundle = Bundle()
            // type is always 0 here.
            bundle.putInt("type", 0)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(mView: View) {

    }
}
