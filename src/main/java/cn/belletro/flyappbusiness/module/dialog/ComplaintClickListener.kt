package cn.belletro.flyappbusiness.module.dialog

import android.graphics.Color
import android.view.View
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.flyappbusiness.module.dialog.xpop.XpopComplaintCenterPopupView
import com.lxj.xpopup.XPopup

internal class ComplaintClickListener(
    private val info: OrderDetailInfoBean,
    private val fragment: WaimaiZhankaiGoodDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Unlike the order action listener, this skips the rapid-click check and leaves the dialog
        // open. The popup is given this order's shopId and orderId.
        XPopup.Builder(fragment.baseActivity)
            .navigationBarColor(Color.BLACK)
            .setPopupCallback(
                ComplaintPopupCallback()
            )
            .asCustom(
                XpopComplaintCenterPopupView(
                    fragment.baseActivity,
                    info.shopId,
                    info.orderId
                )
            )
            .show()
    }
}
