package cn.belletro.flyappbusiness.module.manager

import com.bigkoo.pickerview.b.b_2

/**
 * Shared no-op dismiss listener. Closing the picker without choosing leaves the month and data
 * unchanged.
 */
internal object PickerDismissListener : b_2 {
    override fun a(p0: Any?) {
    }
}
