/*
 * Copies the order's orderId to the system clipboard through the fragment's host activity and
 * confirms with a toast; unlike the phone listeners it has no rapid-click guard, so each tap
 * copies again.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.util.showToast

// 点击订单号复制
internal class CopyOrderIdClickListener(
    private val orderInfo: OrderDetailInfoBean,
    private val fragment: WaimaiZhankaiGoodDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cm = fragment.baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = orderInfo.orderId
        fragment.baseActivity.showToast("订单编号已复制")
    }
}
