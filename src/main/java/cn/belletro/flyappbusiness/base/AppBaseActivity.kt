package cn.belletro.flyappbusiness.base

import cn.belletro.baseframe.base.BaseActivity

/**
 * Base of the app's screens.
 */
abstract class AppBaseActivity : BaseActivity() {

    /** This screen, as the context and host the app's code passes on. */
    val mContext: AppBaseActivity
        get() = this
}
