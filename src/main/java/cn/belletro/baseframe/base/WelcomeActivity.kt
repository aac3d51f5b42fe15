/*
 * Launch screen that forwards at once: if the `getFirstApp` preference is true, it opens
 * `GuideActivity`, otherwise `SplashActivity`. In both cases it finishes itself, and `onCreate`
 * hides the keyboard before routing.
 */
package cn.belletro.baseframe.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.getFirstApp
import cn.belletro.baseframe.util.sharedPreferences
import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * 启动页
 */

class WelcomeActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        // Uses the layout's `root_layout` as the view returned for the empty layout.
        return root_layout
    }


    /** 获取布局id*/
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    /** 初始化布局*/
    override fun initView() {
        if (sharedPreferences().getFirstApp()) {
            startActivity(Intent(getActivityContext(), GuideActivity::class.java))
            finish()
            // Called after `finish` so that the slide-in animation applies to this transition.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)

        } else {
            startActivity(Intent(getActivityContext(), SplashActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }


    /** 是否开启滑动关闭页面*/
    override fun supportSlideBack(): Boolean {
        // Swipe-to-close is turned off on this launch screen.
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InputUtil.hideKeyboard(this)
        initView()
    }


    override fun onDestroy() {
        super.onDestroy()
    }


}
