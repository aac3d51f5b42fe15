/*
 * Empty dismiss callback used by the month picker in DianpuTongjiFragment.
 */
package cn.belletro.flyappbusiness.module.manager

import com.bigkoo.pickerview.listener.OnDismissListener

internal object PickerDismissListener : OnDismissListener {
    override fun onDismiss(p0: Any?) {
    }
}
