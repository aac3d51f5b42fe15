/*
 * Runs a product-edit screen for the fuliao text, prefilled from the "name" extra that newInstance
 * puts on the intent. onCreate stores that extra and then calls initView. initView sets up the
 * title bar, a live character counter and a 50-character limit, then fills the edit box. Tapping
 * the done button posts the text on EventBus as a GoodUpdateActivity.GoodBaseInfoEvent and closes
 * the screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_good_fuliao.*
import org.greenrobot.eventbus.EventBus

class GoodFuliaoActivity : AppBaseActivity() {

    /**
     * Must be set in onCreate before initView runs, because initView copies it into the edit box.
     */
    private var initialText: String = ""
    private  var pageNum = 1
    private  var isLastPage = true

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {
        fun newInstance(mContext: Context, name:String){
           val intent=Intent(mContext, GoodFuliaoActivity::class.java)
            intent.putExtra("name",name)
            mContext.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_good_fuliao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity was started without a "name" extra, since the value is
        // force-unwrapped.
        initialText = intent.getStringExtra("name")!!
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        biaoti_text.text = "商品编辑"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener {
            // Ignores taps that ClickThrottle treats as rapid, so one edit does not post several
            // events and finish twice.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val content = cailiao_edit.text.toString()
            // Only the fuliao fields are set here; the event's other fields keep their defaults.
            var event = GoodUpdateActivity.GoodBaseInfoEvent()
            event.fuliao = content
            event.fuliaoShown = true
            EventBus.getDefault().post(event)
            finish()
        }
        cailiao_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against the cap: for example, 12 typed characters show
                // "12/50".
                num_tip_text.text = "${s.length}/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        //输入内容最大 50 个文字
        InputUtil.setMaxLength(cailiao_edit, 50)


        // The watcher is attached first, so this setText also runs it and the counter starts at
        // the prefilled length.
        cailiao_edit.setText(initialText)
        cailiao_edit.setSelection(initialText.length)
        initData()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * @param isFirst 是否是刷新
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            // A refresh restarts paging from the first page.
            pageNum = 1
        }

    }

    private fun initData() {

    }


}
