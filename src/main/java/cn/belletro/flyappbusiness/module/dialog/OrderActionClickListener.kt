/*
 * Reacts to a tap on an order action according to the order's status, after dropping rapid repeat
 * taps. Depending on status, it reports a code to the fragment's mOnDismissListener, dials a phone
 * number, or does nothing, and every status except 3 then closes the fragment.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.view.View
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil

internal class OrderActionClickListener(
    private val info: OrderDetailInfoBean,
    private val fragment: WaimaiZhankaiGoodDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A rapid repeat tap is dropped entirely, so neither the callback
        // fires nor the dialog closes.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (info.status) {
            // Statuses 0 and 1 report code 2 and status 2 reports code 3; with no listener set,
            // the dialog still closes.
            0, 1 -> {
                if (fragment.mOnDismissListener != null) {
                    fragment.mOnDismissListener?.onCancelClick(2)
                }
                fragment.dismiss()
            }
            2 -> {
                if (fragment.mOnDismissListener != null) {
                    fragment.mOnDismissListener?.onCancelClick(3)
                }
                fragment.dismiss()
            }
            3 -> {
                // this status neither notifies the callback nor closes the dialog
            }
            4 -> {
                // Statuses 4 and 5 share the same call-then-close path.
                DimensionUtil.callPhone(fragment.baseActivity, info.horsemans.phone)
                fragment.dismiss()
            }
            5 -> {
                DimensionUtil.callPhone(fragment.baseActivity, info.horsemans.phone)
                fragment.dismiss()
            }
            6, 7, 8, 9, 10, 11 -> fragment.dismiss()
            else -> fragment.dismiss()
        }
    }
}
