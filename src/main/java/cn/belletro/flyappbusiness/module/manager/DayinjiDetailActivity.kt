/*
 * The form checks the name and model fields, hides the keyboard and sends addDayinji. On success
 * it hides the progress, posts the refresh event for DayinjiListActivity and finishes.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_dayinji_detail.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * 添加打印机：名称、编号，保存后打印机列表刷新（RefreshDayinjiListEvent id 为 0）
 */
class DayinjiDetailActivity : AppBaseActivity() {

    companion object {
        fun newInstance(context: Context, shopId: Int) {
            context.startActivity(Intent(context, DayinjiDetailActivity::class.java).putExtra("shopId", shopId))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dayinji_detail

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        biaoti_text.text = "添加打印机"
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        // Only the name field is filtered: emoji are rejected and input stops at 16 characters;
        // the model field takes any text.
        name_edit.filters = arrayOf(InputUtil.emojiFilter(), InputFilter.LengthFilter(16))
        fabiao_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            val name = name_edit.text.toString().trim()
            val model = model_edit.text.toString().trim()
            // Both values are trimmed first, so whitespace-only input counts as empty; when both
            // are empty, the name message is the one shown.
            if (name.isEmpty() || model.isEmpty()) {
                showToast(if (name.isEmpty()) "打印机名称不能为空" else "打印机编号不能为空")
                return@setOnClickListener
            }
            InputUtil.hideKeyboard(this)
            requestAddDayinji(name, model)
        }
    }

    private fun requestAddDayinji(name: String, model: String) {
        // Progress turned on here is turned off in next, before the event is posted and the screen
        // finishes.
        show(true)
        compositeSubscription.add(HttpClient.create().addDayinji(name, model)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext, this@DayinjiDetailActivity) {
                override fun next(response: BaseResponse<String>) {
                    this@DayinjiDetailActivity.show(false)
                    // Posted before finish, so the list screen gets the refresh as this one
                    // closes.
                    EventBus.getDefault().post(DayinjiListActivity.RefreshDayinjiListEvent())
                    finish()
                }
            }))
    }
}
