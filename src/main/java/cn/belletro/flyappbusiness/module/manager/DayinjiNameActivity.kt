/*
 * Edits a printer's display name, with the printer's id and current name passed in through
 * newInstance. The screen prefills an input box limited to 16 characters, with emoji blocked. When
 * the "完成" button is tapped, it ignores rapid repeat taps and rejects an empty name. It then sends
 * the update request. On success it posts a RefreshDayinjiListEvent with the id and new name, then
 * closes itself.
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
import kotlinx.android.synthetic.main.activity_dayinji_name.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

//编辑打印机名称
class DayinjiNameActivity: AppBaseActivity() {
    /**
     * Filled from the "dayinjiId" extra in onCreate, which falls back to the field's own initial
     * value of 0.
     */
    private var dayinjiId=0
    private var dayinjiName=""

    companion object {
        fun newInstance(context: Context, dayinjiId:Int, dayinjiName:String) {
            context.startActivity(Intent(context, DayinjiNameActivity::class.java)
                .putExtra("dayinjiName",dayinjiName)
                .putExtra("dayinjiId",dayinjiId)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "dayinjiName" extra is required: if it is missing, the !! throws a
        // NullPointerException before the screen is built.
        dayinjiName=intent.getStringExtra("dayinjiName")!!
        dayinjiId=intent.getIntExtra("dayinjiId",dayinjiId)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dayinji_name
    }


    override fun initView() {
        biaoti_text.text="打印机名称"
        fabiao_text.text="完成"
        fabiao_text.visibility=View.VISIBLE
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (ClickThrottle.isRapidClick()) return
                // The name is sent as typed and is not trimmed, so only a completely empty box is
                // rejected.
                var name=group_name_edit.text.toString()
                if (name.isEmpty()){
                    this@DayinjiNameActivity.showToast("打印机名称不能为空")
                    return
                }
                InputUtil.hideKeyboard(this@DayinjiNameActivity)
                requestUpdateName(name)
            }
        })
        // The filters are set before setText, so they also apply to the prefilled name.
        group_name_edit.filters= arrayOf(
            InputUtil.emojiFilter(),
            InputFilter.LengthFilter(16)
        )
        group_name_edit.setText(dayinjiName)
        // Puts the cursor at the end of the prefilled name, as the filters left it.
        group_name_edit.setSelection(group_name_edit.text.length)
        initData()
    }


    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen loses focus, not only after a submit.
        InputUtil.hideKeyboard(this)
    }

    //编辑打印机名称
    private fun requestUpdateName(name:String){
        // show(false) is called only in next, on the success path.
        show(true)
        compositeSubscription.add(HttpClient.create().updateDayinjiName(dayinjiId,name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mContext,this) {

                override fun next(response: BaseResponse<String>) {
                    this@DayinjiNameActivity.show(false)
                    // The event carries both id and name, so a receiver can update that single
                    // printer entry.
                    var event=DayinjiListActivity.RefreshDayinjiListEvent()
                    event.name = name
                    event.id = dayinjiId
                    EventBus.getDefault().post(event)
                    finish()
                }
            })
        )
    }



    private fun initData() {

    }


}
