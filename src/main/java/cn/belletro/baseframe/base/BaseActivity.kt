/*
 * Requests of a screen add their subscriptions to compositeSubscription and report back through
 * the LoadingView methods. Those methods drive either the blocking dialog from show() or the
 * EmptyLayout states. onDestroy undoes every onCreate step in turn, so a subclass that overrides
 * it must call super.
 */
package cn.belletro.baseframe.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.belletro.baseframe.R
import cn.belletro.baseframe.base.dialog.SureCancelDialogBuilder
import cn.belletro.baseframe.bean.BusEvent
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.getName
import cn.belletro.baseframe.util.getPhone
import cn.belletro.baseframe.util.getToken
import cn.belletro.baseframe.util.sharedPreferences
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription

/**
 * Base of every screen. onCreate sets the content from getLayoutId(), lays the EmptyLayout over
 * getEmptyLayout() and calls initHandler(); subclasses call initView() themselves.
 */
abstract class BaseActivity : AppCompatActivity(), LoadingView {

    /** Requests of this screen; all are unsubscribed in onDestroy. */
    val compositeSubscription = CompositeSubscription()
    /**
     * Stays null when getEmptyLayout() returns null, so every state method below does nothing on
     * such a screen.
     */
    var mEmptyLayout: EmptyLayout? = null
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var mImmersionBar: ImmersionBar
    private var mToast: Toast? = null
    private var loadingDialog: Dialog? = null
    private var isBaseViewInit = false
    /**
     * Last keyboard state seen, so showKeyBoard fires only when the state changes.
     */
    private var isKeyboardShown = false

    /** The "no more" row that paged lists add under their last page. */
    val footerView: View by lazy { LayoutInflater.from(this).inflate(R.layout.view_footer_no_more, null) }

    /** True while the blocking loading dialog shows (a request is under way). */
    val isLoading: Boolean get() = loadingDialog?.isShowing == true

    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View?

    open fun initView() {}

    open fun initTime() {}

    open fun initHandler() {}

    open fun retry() {
        mEmptyLayout?.showContent()
    }

    open fun supportSlideBack(): Boolean = true

    /**
     * 0 places the EmptyLayout content near the top, while BaseFragment returns 1 to centre it.
     */
    open fun getRelativeWho(): Int = 0

    /** Called when the soft keyboard opens (true) or closes (false). */
    open fun showKeyBoard(isShow: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before the layout is set, so currentActivity() already returns this screen while
        // the subclass builds its views.
        ActivityManager.addActivity(this)
        setContentView(getLayoutId())
        mImmersionBar = ImmersionBar.with(this)
        // EventBus throws on a second register of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Runs after setContentView, because EmptyLayout can only wrap a content view that already
        // has a parent.
        initBaseView()
        initHandler()
    }

    /**
     * Lays the EmptyLayout over getEmptyLayout() and starts watching the keyboard. Runs once.
     */
    fun initBaseView() {
        if (isBaseViewInit) return
        isBaseViewInit = true
        val emptyView = getEmptyLayout()
        if (emptyView != null) {
            mEmptyLayout = EmptyLayout(this, emptyView, getRelativeWho())
            mEmptyLayout!!.setOnRetryListener { retry() }
        }
        val decor = window.decorView
        decor.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            decor.getWindowVisibleDisplayFrame(r)
            // The keyboard counts as open when the visible frame is under 80% of the decor height.
            // For example, 1100 of 2000 px gives 0.55, which is open, and 1900 gives 0.95, which
            // is closed. A decor height of 0 before the first layout counts as closed.
            val shown = decor.height > 0 && (r.bottom - r.top).toFloat() / decor.height < 0.8f
            if (shown != isKeyboardShown) {
                isKeyboardShown = shown
                showKeyBoard(shown)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BusEvent) {
    }

    fun getContext(): Context = this

    fun getActivityContext(): BaseActivity = this

    /**
     * An empty stored token means logged out.
     */
    fun isLogin(): Boolean = sharedPreferences().getToken().isNotEmpty()

    /** The logged-in user's id, stored under "setUserId" at login (0 when logged out). */
    fun getUid(): Int = sharedPreferences().getString("setUserId", "")!!.toIntOrNull() ?: 0

    fun getUserName(): String = sharedPreferences().getName()

    fun getUserPhone(): String = sharedPreferences().getPhone()

    /** One toast per screen: a new message replaces the one still showing. */
    fun getToast(): Toast {
        // Cancelling the old toast first stops queued messages from showing one after another.
        mToast?.cancel()
        mToast = Toast(this)
        return mToast!!
    }

    /** Shows (true) or hides (false) the blocking loading dialog. */
    fun show(isShow: Boolean) {
        if (isShow) {
            // A finishing screen gets no dialog, since its window is about to go.
            if (isFinishing) return
            if (loadingDialog == null) {
                // Built on first use and reused for every later show.
                loadingDialog = Dialog(this, R.style.AlertDialogStyle).apply {
                    setContentView(LayoutInflater.from(this@BaseActivity).inflate(R.layout.view_loading, null))
                    // Back presses cannot close the dialog; only show(false) does. No count is
                    // kept, so the first show(false) hides it even while another request is still
                    // running.
                    setCancelable(false)
                }
            }
            if (!loadingDialog!!.isShowing) loadingDialog!!.show()
        } else if (loadingDialog?.isShowing == true) {
            loadingDialog!!.dismiss()
        }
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
     * False when the screen is finishing or no content view was wrapped, so callers know a fail
     * view cannot be shown.
     */
    override fun canShowPlaceView(): Boolean = !isFinishing && mEmptyLayout?.isAttached() == true

    override fun showPlaceView(text: String) {
        // Hides the blocking dialog first, since it would otherwise stay over the fail view.
        show(false)
        mEmptyLayout?.showFail(text)
    }

    override fun showPlaceView(text: String, viewType: Int) {
        show(false)
        // viewType 4 makes EmptyLayout leave out the retry button.
        mEmptyLayout?.showFail(text, viewType)
    }

    override fun showLoading(isShow: Boolean) = show(isShow)

    override fun showLog(log: String) {
        LogUtil.show(log, "HTTP")
    }

    /** Pull-to-refresh set-up shared by the list screens; load-more only where the list pages. */
    fun initRefreshLayout(srl: SmartRefreshLayout, scrollView: View, enableLoadMore: Boolean = true) {
        srl.setEnableRefresh(true)
        srl.setEnableLoadMore(enableLoadMore)
        // A list shorter than the screen does not trigger load-more.
        srl.setEnableLoadMoreWhenContentNotFull(false)
    }

    fun hideKeyboard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tells the user a refused permission can be granted in the app's system settings. */
    fun showPermissionDialog() {
        SureCancelDialogBuilder(this).initDefaultLayout()
            .setTitle("缺少必要权限，请在设置中开启")
            .setSureText("去设置")
            .setSureListener(View.OnClickListener {
                // Opens this app's own page in system settings through a package: URI.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
            })
            .setCancelText("")
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so
        // late requests of this screen stop at once.
        compositeSubscription.unsubscribe()
        // Dismissing here keeps a showing dialog from outliving its window.
        loadingDialog?.dismiss()
        mToast?.cancel()
        EventBus.getDefault().unregister(this)
        // Removed last, so the stack no longer returns this screen to AppCleaner.
        ActivityManager.removeActivity(this)
    }
}
