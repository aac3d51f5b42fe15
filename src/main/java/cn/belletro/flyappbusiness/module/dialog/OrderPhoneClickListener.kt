/*
 * Rapid repeat taps are dropped; otherwise the order's userMobile is handed to
 * DimensionUtil.callPhone along with the fragment's host activity.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.view.View
import cn.belletro.baseframe.bean.OrderDetailInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil

// 点击用户电话 - 拨打电话
internal class OrderPhoneClickListener(
    private val orderInfo: OrderDetailInfoBean,
    private val fragment: WaimaiZhankaiGoodDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickThrottle.isRapidClick()) return
        DimensionUtil.callPhone(fragment.baseActivity, orderInfo.userMobile)
    }
}
