/*
 * Edits a shop description of up to 50 characters. The launcher passes the current text as the
 * "name" extra, and onCreate reads it before initView prefills the field and puts the cursor at
 * its end. A counter under the field is refreshed after every change. Tapping the header's 完成
 * action posts a DianpuBaseInfoActivity.ShopBaseInfoEvent carrying the text on the default
 * EventBus and then closes the screen, so any registered subscriber receives the value.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_dianpu_miaoshu.*
import org.greenrobot.eventbus.EventBus

class DianpuMiaoshuActivity : AppBaseActivity(){

    companion object {
        /**
         * The current description must be passed here under the key "name", because onCreate reads
         * that extra into a non-null field.
         */
        fun newInstance(mContext: Context,name: String) {
            mContext.startActivity(Intent(mContext, DianpuMiaoshuActivity::class.java).putExtra("name",name))
        }
    }



    private var pageNum = 1
    private var isLastPage = true
    private var name: String = ""


    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpu_miaoshu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before initView, so the prefill in initView sees the passed text.
        name = intent.getStringExtra("name")
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        biaoti_text.text = "门店描述"

        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            val description = dianpu_miaoshu_edit.text.toString()
            // Only an empty field is rejected, with a toast, and the screen stays open. Text made
            // only of spaces passes this check.
            if (description.isEmpty()) {
                showToast("请输入门店描述")
            } else {

                // Only the description is set on the event, and its other fields keep their
                // defaults.
                val descriptionEvent = DianpuBaseInfoActivity.ShopBaseInfoEvent().also{it.description = description}
                EventBus.getDefault().post(descriptionEvent)

                // The screen finishes after the post, so the description is delivered only on a
                // successful tap.
                finish()

            }

        }

        dianpu_miaoshu_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable) {
                val length = s.length
                // For example, 12 typed characters show "12/50". The length filter keeps this
                // number at 50 or below.
                num_tip_text.text = "$length/50"
            }

        })
        // The filters are set before setText, so the prefilled name also passes through them. A
        // 60-character name would be cut to 50.
        dianpu_miaoshu_edit.filters = arrayOf(
            InputUtil.emojiFilter(),
            InputFilter.LengthFilter(50)
        )
        // The watcher is already attached at this point, so the counter shows the prefilled length
        // straight away.
        dianpu_miaoshu_edit.setText(name)
        dianpu_miaoshu_edit.setSelection(name.length)
        initData()
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {

        when (isFirst) {
            true -> pageNum = 1
            else -> {}
        }
    }

    private fun initData() {

    }
}
