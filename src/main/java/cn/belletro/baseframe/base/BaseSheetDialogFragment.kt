/*
 * The sheet is built from the host BaseActivity: onCreate casts the activity, onCreateView returns
 * the empty frame, and initBaseView fills that frame and wraps getEmptyLayout() with a centred
 * EmptyLayout. Results go back through mOnDismissListener, which setOnDismissListener sets.
 * EventBus registration lasts from the first view until onDestroy.
 */
package cn.belletro.baseframe.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.belletro.baseframe.bean.BusEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom-sheet version of BaseDialogFragment. onCreateView registers on EventBus (so sticky
 * events arrive before initView) and returns an empty FrameLayout; the subclass calls
 * initBaseView() to inflate getLayoutId() into it and run initView(mView).
 */
abstract class BaseSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var baseActivity: BaseActivity
    lateinit var mView: FrameLayout
    var mEmptyLayout: EmptyLayout? = null
    var mOnDismissListener: OnDismissListener? = null
    /** True once initView has run. */
    var isViewCreated = false

    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    abstract fun initView(mView: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException when the sheet is shown from another kind of
        // activity.
        baseActivity = activity as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The check stops a recreated view from registering a second time, which EventBus rejects,
        // because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        mView = FrameLayout(baseActivity)
        return mView
    }

    fun initBaseView() {
        mView.addView(LayoutInflater.from(baseActivity).inflate(getLayoutId(), mView, false))
        // 1 centres the state content inside the sheet.
        mEmptyLayout = EmptyLayout(baseActivity, getEmptyLayout(), 1)
        mEmptyLayout!!.setOnRetryListener {
            retry()
        }
        initView(mView)
        // Set only after initView returns, so code run by initView still sees false.
        isViewCreated = true
    }

    /** Makes the sheet container transparent so the layout's own background and corners show. */
    fun initDialogWindow() {
        (mView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    open fun retry() {
        mEmptyLayout?.showContent()
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.mOnDismissListener = onDismissListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BusEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** Results of the sheet; implementers override only what they use. */
    interface OnDismissListener {
        /**
         * Default bodies let an implementer override one method and leave the other empty.
         */
        fun onCancelClick(result: Int) {}

        fun onDismissClick(content: String, isOnline: Int) {}
    }
}
