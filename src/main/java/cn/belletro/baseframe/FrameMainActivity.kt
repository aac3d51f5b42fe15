/*
 * Hosts the main screen by giving BaseActivity a layout id and the root LinearLayout as the
 * empty-state view, then calling initView, which does nothing yet, after the base onCreate.
 */
package cn.belletro.baseframe

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.belletro.baseframe.base.BaseActivity

class FrameMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {

    }

}
