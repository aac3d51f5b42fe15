/*
 * Runs a looping carousel on a ViewPager. The listener builds the pages, and a row of indicator
 * dots plus an optional "n/total" label follow the current page. The list is treated as having an
 * edge item at each end, so only size minus 2 dots are shown, and settling on index 0 or the last
 * index jumps without animation to the matching inner page. setPoint wires up the listeners, the
 * dots and the first auto-advance. A handler on the main looper then advances one page every ten
 * seconds, touches pause it, and removeAllCallBackOnMainOnDestroy clears pending work.
 */
package cn.belletro.baseframe.widget.pagetrans

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.LogUtil

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * mList is only read for its size here; the pages themselves come from mListener.
 */
class ViewPageSlideUtil(
    private val mContext: Context,
    private val viewPager: ViewPager,
    private val mList: ArrayList<*>,
    private val mListener: AddViewListener,
    private val point_layout: LinearLayout,
    private val position_text: TextView? = null,
) {
    /**
     * addView builds the page for an adapter position; the two defaults return null, so the
     * built-in dots and sizes are used.
     */
    interface AddViewListener {
        fun addView(position: Int): View
        fun initPointParams(index: Int, lastPosition: Int): ImageView? {
            return null
        }

        fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
            return null
        }
    }

    /**
     * Index of the currently selected dot (0-based, below size minus 2), not a pager position.
     */
    private var lastPosition = 0
    /**
     * Set while a finger is down; it is only written in this class.
     */
    private var isFromUser = false
    private var runnable: Runnable? = null
    private var mScroller: MyScroller? = null

    /**
     * 是否循环展示
     * [setPoint]
     */
    private var isLoop = true

    //延时发送信息
    object MyHandler : Handler(Looper.getMainLooper())

    /**
     * MyHandler is a single object, so every instance of this class posts to and clears the same
     * handler.
     */
    private val handler = MyHandler

    //自动发送信息的间隔时间
    private val duration = 10000L

    /**
     * Creating these here is what keeps the !! in the remove and post methods from meeting null.
     */
    init {
        runnable = MyRunnable(this)
        mScroller = MyScroller(mContext)
    }

    /**
     *  adapter
     */
    inner class SlideViewPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mList.size
        }

        /**
         * Each position gets a fresh view from the listener; destroyItem does not remove it from
         * the container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mListener.addView(position)
            container.addView(view)
            LogUtil.show("======instantiateItem", "viewpager")
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            LogUtil.show("======destroyItem", "viewpager")
        }


    }

    /**
     * 初始化指示小圆点
     */
    private fun initPointLayout(
        list: ArrayList<*>,
        pointLinearLayout: LinearLayout,
        currentPosition: Int
    ) {
        // Fewer than 4 items leaves at most one inner page, so no dots are built and any earlier
        // dots stay.
        if (list.size < 4) {
            return
        }

        // 先将布局中的点全部移除掉
        pointLinearLayout.removeAllViews()

        // One dot per inner item, skipping the two edge items: 6 items give 4 dots, indices 0 to
        // 3.
        for (i in 0 until list.size - 2) {
            var imageView: ImageView
            // A non-null result hands the dot to the listener; it is asked again, and that second
            // view is the one added.
            if (mListener.initPointParams(i, currentPosition) == null) {
                imageView = ImageView(mContext)

                // 设置圆点的背景选择器
                imageView.setBackgroundResource(R.drawable.shape_point_selector)
                val params =
                    LinearLayout.LayoutParams(
                        DimensionUtil.dp2px(6f),
                        DimensionUtil.dp2px(3f)
                    )
                // Dots differ only in selected state; every default dot is 6x3 dp.
                imageView.setSelected(i == currentPosition)
                // 设置左边距
                params.leftMargin = DimensionUtil.dp2px(4f)
                imageView.layoutParams = params
            } else {
                imageView = mListener.initPointParams(i, currentPosition)!!
            }

            pointLinearLayout.addView(imageView)
        }
    }

    /**
     * 初始化ViewPager
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setPoint(isLoop: Boolean = true, isSetPageTrans: Boolean = false) {
        this.isLoop = isLoop
        // A limit equal to the list size makes the ViewPager keep every page attached.
        viewPager.setOffscreenPageLimit(mList.size)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.show(
                    "======onPageScrollStateChanged====" + state + "===viewPager.currentItem:" + viewPager.currentItem + "========2222222222222",
                    "viewpager"
                )
                // Settling on, or starting a drag from, edge index 0 jumps to the last inner page,
                // size minus 2, so 0 becomes 4 with 6 items; posting defers the jump until this
                // callback returns.
                if (viewPager.currentItem == 0) {
                    if (state == ViewPager.SCROLL_STATE_IDLE
                        || state == ViewPager.SCROLL_STATE_DRAGGING
                    ) {
                        viewPager.post(Runnable {
                            viewPager.setCurrentItem(mList.size - 2, false)
                        })
                    }
                } else if (viewPager.currentItem == mList.size - 1) {
                    if (state == ViewPager.SCROLL_STATE_IDLE
                        || state == ViewPager.SCROLL_STATE_DRAGGING
                    ) {
                        viewPager.post(Runnable {
                            viewPager.setCurrentItem(1, false)
                        })
                    }
                }
            }

            // The non-animated wrap jumps also change the item, so edge positions can reach
            // initPosition as well.
            override fun onPageSelected(position: Int) {
                LogUtil.show("======onPageSelected====" + position + "=========11111111", "viewpager")
                initPosition(position)
            }
        })
        // The page listener is already registered; with 0 or 1 items only the label is set and no
        // auto-advance starts.
        if (mList.size < 2) {
            position_text?.text = "1/" + mList.size
            return
        }
        // 停止定时器
        removeAllCallback()
        // Dot 0 matches the jump to pager index 1 below.
        lastPosition = 0
        initPointLayout(mList, point_layout, lastPosition)
        //加深因为滑动而产生的页面和其原始位置之间的距离
        if (isSetPageTrans) {
            viewPager.setPageTransformer(true, DepthPageTransformer())
        }
        //为轮播图设置一个touch监听器，触摸到的时候停止轮播，手指离开屏幕开始轮播
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Any press or drag cancels the pending advance; lifting or cancelling restarts
                // the full delay.
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        isFromUser = true
                        removeRunnable()
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        isFromUser = false
                        removeAndPostRunnable()
                    }
                    else -> {}
                }
                // Returning false lets the ViewPager still handle the swipe.
                return false
            }
        })
        mScroller?.attachTo(viewPager)
        position_text?.text = "1/" + (mList.size - 2)
        // Index 1 is the first inner page, so the carousel starts past the leading edge item.
        viewPager.post(Runnable { viewPager.setCurrentItem(1, false) })
        removeAndPostRunnable()
    }

    /**
     * Holds the util weakly, so a post pending on the shared handler does not keep it reachable;
     * once it has been collected, the run does nothing.
     */
    class MyRunnable(viewPageSlideUtil: ViewPageSlideUtil) : Runnable {
        private val weakReference: WeakReference<ViewPageSlideUtil> = WeakReference(viewPageSlideUtil)
        override fun run() {
            val viewPageSlideUtil = weakReference.get()
            if (viewPageSlideUtil != null) {
                LogUtil.show("====handler:" + viewPageSlideUtil.handler + "========", "handler")
                // Returning without rescheduling stops the loop until removeAndPostRunnable is
                // called again, for example by a touch release.
                if (!viewPageSlideUtil.isLoop || viewPageSlideUtil.mList.size <= 1) {
                    return
                }
                viewPageSlideUtil.viewPager.post(Runnable {
                    // From the last inner page this animates onto the trailing edge index, and the
                    // scroll-state listener then jumps back to 1; the next run is scheduled only
                    // after this move.
                    viewPageSlideUtil.viewPager.setCurrentItem(viewPageSlideUtil.viewPager.getCurrentItem() + 1, true)
                    viewPageSlideUtil.removeAndPostRunnable()
                })
            }
        }
    }

    /**
     * 切换指示小圆点
     *
     */
    private fun initPosition(position: Int) {
        // Below 4 items initPointLayout built no dots, so there is none to select.
        if (mList.size < 4) return
        // Dot index is (position - 1) % (size - 2): with 6 items, position 1 is dot 0 (label 1/4),
        // 4 is dot 3 (4/4), and edge position 5 wraps to dot 0.
        if (position > 0) {
            point_layout.getChildAt(lastPosition % (mList.size - 2)).isSelected = false
            point_layout.getChildAt((position - 1) % (mList.size - 2)).isSelected = true
            position_text?.text = ((position - 1) % (mList.size - 2) + 1).toString() + "/" + (mList.size - 2)
            for (i in 0 until point_layout.childCount) {
                val origin = point_layout.getChildAt(i)
                val layoutParams: ViewGroup.LayoutParams = origin.layoutParams
                if (i == (position - 1) % (mList.size - 2)) {
                    // The returned params are never used; a non-null result only skips the default
                    // size, so a listener must edit the passed params in place.
                    if (mListener.selectPointParams(layoutParams, true) == null) {
                        layoutParams.width = DimensionUtil.dp2px(6f)
                        layoutParams.height = DimensionUtil.dp2px(3f)
                    }
                } else {
                    if (mListener.selectPointParams(layoutParams, false) == null) {
                        layoutParams.width = DimensionUtil.dp2px(6f)
                        layoutParams.height = DimensionUtil.dp2px(3f)
                    }
                }
                val view = point_layout.getChildAt(i)
                view.layoutParams = layoutParams
            }
            // Stored as a dot index, so the next call can deselect it.
            lastPosition = position - 1
        } else {
            // Position 0 is the leading edge and shows the last dot, size minus 3, which is dot 3
            // and label 4/4 with 6 items.
            point_layout.getChildAt(lastPosition % (mList.size - 2)).isSelected = false
            point_layout.getChildAt((mList.size - 2 - 1) % (mList.size - 2)).isSelected = true
            position_text?.text =
                ((mList.size - 2 - 1) % (mList.size - 2) + 1).toString() + "/" + (mList.size - 2)
            for (i in 0 until point_layout.childCount) {
                val origin = point_layout.getChildAt(i)
                val layoutParams: ViewGroup.LayoutParams = origin.layoutParams
                if (i == (mList.size - 2 - 1) % (mList.size - 2)) {
                    if (mListener.selectPointParams(layoutParams, true) == null) {
                        layoutParams.width = DimensionUtil.dp2px(6f)
                        layoutParams.height = DimensionUtil.dp2px(3f)
                    }
                } else {
                    if (mListener.selectPointParams(layoutParams, false) == null) {
                        layoutParams.width = DimensionUtil.dp2px(6f)
                        layoutParams.height = DimensionUtil.dp2px(3f)
                    }
                }
                val view = point_layout.getChildAt(i)
                view.layoutParams = layoutParams
            }
            lastPosition = mList.size - 2 - 1
        }
    }


    /**
     * Removes only this instance's runnable; other posts on the shared handler remain.
     */
    fun removeRunnable() {
        handler.removeCallbacks(runnable!!)
    }

    /**
     * Same effect as removeRunnable.
     */
    fun removeAllCallback() {
        handler.removeCallbacks(runnable!!)
    }

    fun removeAllCallBackOnMainOnDestroy() {
        // A null token clears every callback and message on the shared handler, including those
        // posted by other instances.
        handler.removeCallbacksAndMessages(null)
    }

    private fun postRunnable() {
        handler.postDelayed(runnable!!, duration)
    }

    /**
     * Removing first keeps at most one advance pending and restarts the ten-second delay from now.
     */
    fun removeAndPostRunnable() {
        removeRunnable()
        postRunnable()
    }
}
