/*
 * Lets the user edit a shop name passed in by the caller and hands the result back through
 * EventBus instead of a result intent. launch puts the current name in the "name" extra, and
 * onCreate reads it before initView so the edit field opens filled with the cursor at its end.
 * Tapping the title bar's action text checks the field, posts a
 * DianpuBaseInfoActivity.ShopBaseInfoEvent carrying the new name and closes the screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import org.greenrobot.eventbus.EventBus

class DianpuNameActivity : AppBaseActivity() {

    companion object DianpuNameLauncher{ //。@单例模式
        /**
         * The extra key "name" must match the one read in onCreate.
         */
        fun launch(mContext: Context, name: String) {
            mContext.startActivity(Intent(mContext, DianpuNameActivity::class.java).putExtra("name", name))

        }
    }

    private var pageNum = 1
    private var isLastPage = true
    /**
     * Stays empty until onCreate replaces it with the launch extra.
     */
    private var shopName: String = ""

    override fun getEmptyLayout(): View {

        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpu_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which writes shopName into the field and uses its length to
        // place the cursor.
        shopName = intent.getStringExtra("name")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = "门店名称"
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = "完成"

        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener {
            // Quick repeat taps are dropped so the event is not posted twice.
            if(ClickThrottle.isRapidClick()) return@setOnClickListener

            val name = findViewById<TypeFaceEditText>(R.id.dianpu_name_edit).text.toString()
            // Only a zero-length field is refused; text made only of spaces passes this check.
            if(name.isEmpty()){
                showToast("请输入门店名称")
                return@setOnClickListener
            }

            // Only name is set on the event, so the other fields keep their defaults.
            var event = DianpuBaseInfoActivity.ShopBaseInfoEvent()
            event.name = name
            EventBus.getDefault().post(event)
            finish()
        }

        // InputUtil's emoji filter and a 12-character limit apply to every edit of the field.
        findViewById<TypeFaceEditText>(R.id.dianpu_name_edit).filters = arrayOf(InputUtil.emojiFilter(), InputFilter.LengthFilter(12))
        findViewById<TypeFaceEditText>(R.id.dianpu_name_edit).setText(shopName)
        findViewById<TypeFaceEditText>(R.id.dianpu_name_edit).setSelection(shopName.length)
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground, including after finish.
        InputUtil.hideKeyboard(this)
    }


    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * When isFirst is true, pageNum goes back to 1; retry always calls it that way.
     */
    private fun requestDongtai(isFirst: Boolean){
        if(isFirst){
            pageNum = 1
        }

    }

    private fun initData() {
    }


}
