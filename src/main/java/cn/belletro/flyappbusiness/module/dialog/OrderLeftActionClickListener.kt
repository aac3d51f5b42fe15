/*
 * The mapped code goes to onCancelClick before the dialog is dismissed; status 9, for example,
 * sends 11. Any other status returns early, leaving the dialog open and sending nothing, and rapid
 * repeat taps are dropped.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.view.View
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.util.ClickThrottle

/**
 * 底部左侧按钮，与列表左侧按钮一致：2/3/4 打印(-100)，9 变为 11，6/7/8/10/11 删除(-10)。
 * 结果经 onCancelClick 交给列表，然后关闭弹窗。
 */
internal class OrderLeftActionClickListener(
    private val orderInfo: OrderDetailInfoBean,
    private val fragment: WaimaiZhankaiGoodDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickThrottle.isRapidClick()) return
        val result = when (orderInfo.status) {
            2, 3, 4 -> -100
            9 -> 11
            6, 7, 8, 10, 11 -> -10
            else -> return
        }
        fragment.mOnDismissListener?.onCancelClick(result)
        fragment.dismiss()
    }
}
