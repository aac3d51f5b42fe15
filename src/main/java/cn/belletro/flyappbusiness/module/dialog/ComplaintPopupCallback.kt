/*
 * A popup callback that overrides none of SimpleCallback's handlers.
 */
package cn.belletro.flyappbusiness.module.dialog

import com.lxj.xpopup.interfaces.SimpleCallback

class ComplaintPopupCallback internal constructor() : SimpleCallback()
