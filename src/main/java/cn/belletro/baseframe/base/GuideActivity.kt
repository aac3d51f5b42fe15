/*
 * Shows a swipeable onboarding pager with one page per drawable in mList, plus a row of indicator
 * dots that tracks the selected page. onCreate sets up the status bar and base view, then initView
 * fills the list, builds the adapter, registers the page listener, attaches the adapter and
 * creates the dots. Both buttons on each page do the same thing: they call setFirstApp on the
 * shared preferences and open FrameMainActivity. On the last page the dots are hidden and the
 * lijitiyan_text button slides up from below the screen.
 */
package cn.belletro.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.hideInputKeyboard
import cn.belletro.baseframe.util.setFirstApp
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.setImageURL
import cn.belletro.baseframe.widget.TypeFaceTextView
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {

        return R.layout.activity_guide
    }

    // The drawable ids here set the page count, the offscreen limit and the number of dots, so
    // these three always match.
    private val mList: ArrayList<Int> = ArrayList()
    // Index of the previously selected page, used to clear its dot. It starts at 0 to match dot 0,
    // which setPoint marks as selected.
    private var lastPosition: Int = 0

    override fun initView() {
        //导航页面图片，写死的本地图片
        mList.add(R.drawable.ic_splash)
        mList.add(R.drawable.ic_splash)
        mList.add(R.drawable.ic_splash)

        val pagerAdapter = (object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the inflated view itself as the page key, so an identity
                // comparison is enough.
                return view == obj
            }

            override fun getCount(): Int {
                //导航页面图片数量
                return mList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Inflated with no parent because the view is added to the container by hand
                // before it is returned.
                val view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide, null)

                val image = view.findViewById<ImageView>(R.id.image)
                //设置item图片
                image.setImageURL(mList[position])

                view.findViewById<TypeFaceTextView>(R.id.tiaoguo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Calls setFirstApp before leaving, then finishes this screen so Back does
                        // not return here. The transition is overridden after finish so the
                        // push-left animation is used.
                        sharedPreferences().setFirstApp()
                        startActivity(Intent(getContext(), FrameMainActivity::class.java))
                        finish()
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                    }
                })

                view.findViewById<TypeFaceTextView>(R.id.lijitiyan_text).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        sharedPreferences().setFirstApp()
                        startActivity(Intent(getContext(), FrameMainActivity::class.java))
                        finish()
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                    }
                })

                container.addView(view)
                return view

            }

            // Left empty: with the offscreen limit set to the page count, every page stays
            // instantiated.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            }

        })

        // With three images the limit is 3, so all pages stay attached and getChildAt in
        // onPageSelected can reach any of them, including the last.
        viewpager.setOffscreenPageLimit(mList.size)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Takes the pager child at index position as the view for that page.
                val lijitiyan_text = viewpager.getChildAt(position).findViewById<TypeFaceTextView>(R.id.lijitiyan_text)

                val lastPageButton = viewpager.getChildAt(mList.size - 1).findViewById<TypeFaceTextView>(R.id.lijitiyan_text)

                // The last page's button is hidden on every selection, so it reappears only
                // through the slide-in below.
                lastPageButton.visibility = View.INVISIBLE

                if (position == mList.size - 1) {
                    point_layout.visibility = View.INVISIBLE
                    // Posted so the button's bottom and height are read after layout.
                    lijitiyan_text.post(object : Runnable {
                        override fun run() {
                            val animatorSet = ViewAnimator.animate(lijitiyan_text)

                            // The animation starts one screen-bottom gap plus one button height
                            // below the final place. For example, heightPixels 1920, bottom 1800
                            // and height 100 give a start of 220px down, which is just off screen.
                            // The button rises to 0 over 300ms and is made visible at the start.
                            animatorSet.translationY(((resources.displayMetrics.heightPixels - lijitiyan_text.bottom) + lijitiyan_text.height).toFloat(), 0f).onStart(object : AnimationListener.Start {
                                override fun onStart() {
                                    lijitiyan_text.visibility = View.VISIBLE
                                }
                            }).duration(300L).start()
                        }
                    })
                } else {
                    lijitiyan_text.visibility = View.INVISIBLE
                    point_layout.visibility = View.VISIBLE
                }

                // The modulo keeps both indices within the dot count. For positions 0 to 2 and
                // three dots it leaves them unchanged.
                point_layout.getChildAt(lastPosition % mList.size).isSelected = false
                point_layout.getChildAt(position % mList.size).isSelected = true
                lastPosition = position

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        viewpager.setAdapter(pagerAdapter)

        setPoint(mList)

    }

    // Builds one 10dp dot per list entry, with a 12dp left gap before every dot but the first. Dot
    // 0 starts selected because attaching the adapter does not fire onPageSelected for the first
    // page.
    private fun setPoint(list: ArrayList<Int>) {

        point_layout.removeAllViews()
        //创建指示器
        for (i in list.indices) {
            val point = ImageView(getContext())

            point.setBackgroundResource(R.drawable.shape_point_selector)

            val params = LinearLayout.LayoutParams(DimensionUtil.dp2px(10f), DimensionUtil.dp2px(10f))

            if (i == 0) {
                point.isSelected = true

            } else {
                point.isSelected = false
                params.leftMargin = DimensionUtil.dp2px(12f)
            }

            point.layoutParams = params
            //设置控件布局属性，宽高外边距

            point_layout.addView(point)
            // 添加进布局里

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //隐藏软键盘
        hideInputKeyboard()
        //沉浸式状态栏
        mImmersionBar
            // 透明状态栏，不写默认透明色
            .transparentStatusBar()
            // 如果不支持StatusBarTint，可以给上层view设置一个颜色
            .fitsSystemWindows(false)
            //不写颜色时默认为透明色
            .navigationBarColor(R.color.transparent)
            .init()
        // initView runs last, after the base view setup and the status bar config, because it
        // fills the views laid out by then.
        initBaseView()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun supportSlideBack(): Boolean {
        return false
    }

}
