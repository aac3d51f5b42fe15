/*
 * The fragment borrows its host BaseActivity for its context, its loading dialog and the
 * construction of its EmptyLayout. The view is built in two steps: onCreateView hands back an
 * empty frame and registers on EventBus, and initRootLayout fills that frame later, a step a
 * subclass may defer. onDestroyView unregisters and clears both flags, so a recreated view is
 * built again.
 */
package cn.belletro.baseframe.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.belletro.baseframe.R
import cn.belletro.baseframe.bean.BusEvent
import cn.belletro.baseframe.util.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the list/page fragments. Same shape as BaseDialogFragment: onCreateView returns an
 * empty FrameLayout (mView), and the subclass calls initRootLayout() to inflate getLayoutId()
 * into it, lay the EmptyLayout over getEmptyLayout() and run initView(mView).
 * The host activity must be a BaseActivity.
 */
abstract class BaseFragment : Fragment(), LoadingView {

    /**
     * Set in onAttach; the cast throws ClassCastException when the host is not a BaseActivity.
     */
    lateinit var mContext: BaseActivity

    /** This fragment's own "no more" row for its paged list. */
    val footerView: View by lazy { LayoutInflater.from(mContext).inflate(R.layout.view_footer_no_more, null) }

    /**
     * Reads the host's dialog, which all fragments of that screen share.
     */
    val isLoading: Boolean get() = mContext.isLoading
    lateinit var mView: FrameLayout
    var mEmptyLayout: EmptyLayout? = null
    /** True once initView has run. */
    var isInitView = false
    /** True once the root layout is in place. */
    var isInitRoot = false

    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    abstract fun initView(mView: View)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = FrameLayout(mContext)
        registerEventBus()
        return mView
    }

    fun initRootLayout() {
        // Inflated without attaching and then added, so the layout keeps the layout params it got
        // from mView.
        mView.addView(LayoutInflater.from(mContext).inflate(getLayoutId(), mView, false))
        isInitRoot = true
        // Comes after addView, because EmptyLayout only wraps a content view that already has a
        // parent.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout!!.setOnRetryListener {
            retry()
        }
        // initView runs last, once the layout and the EmptyLayout are both in place.
        initView(mView)
        isInitView = true
    }

    /** Subscribers of the subclass receive events from onCreateView until onDestroyView. */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BusEvent) {
    }

    /**
     * 1 centres the state content, unlike the activity's default of 0.
     */
    open fun getRelativeWho(): Int = 1

    open fun retry() {
        mEmptyLayout?.showContent()
    }

    /** Called when the tab of this page is tapped again; subclasses scroll up and reload. */
    open fun clickBottomRefresh() {
    }

    fun showLoading() {
        mEmptyLayout?.showLoading()
    }

    fun hideLoading() {
        mEmptyLayout?.hideLoading()
    }

    fun showContentView() {
        mEmptyLayout?.showContent()
    }

    fun showEmptyView(noDataText: String = "暂无数据", resource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showNoData(resource, noDataText)
    }

    /**
     * isAdded rules out a fragment that has already been removed from its host.
     */
    override fun canShowPlaceView(): Boolean = isAdded && mEmptyLayout?.isAttached() == true

    override fun showPlaceView(text: String) {
        // Uses the host's show(false), so the fail view is not left under the shared dialog.
        mContext.show(false)
        mEmptyLayout?.showFail(text)
    }

    override fun showPlaceView(text: String, viewType: Int) {
        mContext.show(false)
        mEmptyLayout?.showFail(text, viewType)
    }

    override fun showLoading(isShow: Boolean) = mContext.show(isShow)

    override fun showLog(log: String) {
        LogUtil.show(log, "HTTP")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onCreateView, so each new view registers exactly once.
        EventBus.getDefault().unregister(this)
        isInitView = false
        isInitRoot = false
    }
}
