/*
 * Shows a centered popup where the user types a complaint about one shop and order and submits it.
 * The ids come from the second constructor. onCreate wires the buttons and sizes the text box, and
 * submit sends the text through HttpClient, toasting the reply and closing the popup.
 */
package cn.belletro.flyappbusiness.module.dialog.xpop

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.R
import com.allen.library.SuperButton
import cn.belletro.baseframe.util.showToast
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import rx.android.schedulers.AndroidSchedulers

/**
 * 投诉弹窗
 */
class XpopComplaintCenterPopupView : CenterPopupView {
    lateinit var mActivity: BaseActivity

    var orderId: String = ""
    var shopId: Int = 0
    override fun getImplLayoutId(): Int {
        return R.layout.xpopup_complaint_center_popup
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, shopId: Int, orderId: String) : this(context) {
        this.shopId = shopId
        this.orderId = orderId
    }


    override fun onCreate() {
        super.onCreate()
        // The popup must be built with a BaseActivity context, or this cast throws; every later
        // toast and request goes through this field.
        mActivity = context as BaseActivity
        findViewById<SuperButton>(R.id.submit_sbtn).setOnClickListener {
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            // Text that is empty or only whitespace shows a toast and stops here, so no request is
            // sent.
            if (findViewById<EditText>(R.id.comment_edit).text.toString().isBlank()) {
                mActivity.showToast("")
                return@setOnClickListener
            }
            addComplaint(shopId, orderId, findViewById<EditText>(R.id.comment_edit).text.toString())
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
        // 输入框尺寸按窗口尺寸的三分之一加 56 计算
        val editSize = XPopupUtils.getWindowWidth(context) / 3 + 56
        // Width and height get the same value, so the box is square; a 1080-pixel window gives
        // 1080 / 3 + 56 = 416 with integer division.
        XPopupUtils.setWidthHeight(findViewById<EditText>(R.id.comment_edit), editSize, editSize)
    }

    private fun addComplaint(shopId: Int, orderId: String, comment: String) {
        // The subscription is added to the activity's composite list, and results arrive on the
        // main thread so the toast and dismiss can touch views.
        mActivity.compositeSubscription.add(HttpClient.create()
            .addComplaint(shopId, orderId, comment).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String>(mActivity, mActivity) {
                override fun next(response: BaseResponse<String>) {
                    mActivity.showToast(response.data)
                    dismiss()
                }
            }))
    }


}
