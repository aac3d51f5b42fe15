/*
 * Runs a product-edit screen for the zhuliao text, prefilled from the "name" extra set by
 * newInstance. The flow matches the other edit screen. onCreate force-reads the extra and then
 * calls initView. initView sets up the title bar, a 0–50 character counter, the length cap and the
 * initial text. On the done tap, the edited text goes out on EventBus in a
 * GoodUpdateActivity.GoodBaseInfoEvent and the activity finishes, so any screen that needs the
 * value must be subscribed before this one closes.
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
import kotlinx.android.synthetic.main.activity_good_zhuliao.*
import org.greenrobot.eventbus.EventBus

class GoodZhuliaoActivity : AppBaseActivity() {


    /**
     * Holds the text to prefill; it is read from the intent before initView uses it.
     */
    private  var initialText: String =""
    private  var pageNum = 1
    private  var isLastPage = true
    override fun getEmptyLayout(): View {
        return root_layout
    }


    companion object {
        fun newInstance(mContext: Context, name: String){
           val intent=Intent(mContext, GoodZhuliaoActivity::class.java)
               intent.putExtra("name",name)
               mContext.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_good_zhuliao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashes with a NullPointerException when "name" is missing from the intent.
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
            // Returns early on a throttled double tap, so at most one event is posted per accepted
            // click.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val content = cailiao_edit.text.toString()
            var event = GoodUpdateActivity.GoodBaseInfoEvent()
            // The text is sent as typed, with no trimming, so an emptied box sends an empty
            // string.
            event.zhuliao = content
            event.zhuliaoShown = true
            EventBus.getDefault().post(event)
            finish()
        }


        cailiao_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Updates on every edit, including the programmatic setText below; for example, a
                // 7-character initial text shows "7/50".
                num_tip_text.text = "${s.length}/50"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        //输入内容最大 50 个文字
        InputUtil.setMaxLength(cailiao_edit, 50)

        cailiao_edit.setText(initialText)//刚进来，需要显示原先的内容，即将光标移动到末尾
        // Placing the selection at initialText.length puts the cursor after the last character,
        // which is always within range because the box holds exactly that text.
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
            // Resets paging only when the caller asks for a refresh, as retry does.
            pageNum = 1
        }

    }

    private fun initData() {

    }


}
