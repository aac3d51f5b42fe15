/*
 * Provides an abstract dialog base that hosts a subclass layout inside a FrameLayout root, with
 * empty, failure and loading states, a full-screen loading popup, and detection of the soft
 * keyboard height. onCreate fixes the style and caches the host BaseActivity, and onCreateView
 * builds the bare root, registers with EventBus and starts a one-shot keyboard measurement. A
 * subclass then calls initRootLayout, which inflates its layout, wires the EmptyLayout and creates
 * the KeyboardHeightProvider that onResume, onPause and onDestroy rely on. Keyboard heights reach
 * subclasses through both showKeyBoard hooks. Sizing helpers dim the host activity, and onDismiss
 * later restores its alpha.
 */
package cn.belletro.baseframe.base

import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.belletro.baseframe.R
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.BusEvent
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.KeyboardHeightObserver
import cn.belletro.baseframe.util.KeyboardHeightProvider
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.getKeyBoardHeight
import cn.belletro.baseframe.util.getToken
import cn.belletro.baseframe.util.setKeyBoardHeight
import cn.belletro.baseframe.util.sharedPreferences
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDialogFragment : DialogFragment(), BaseView, KeyboardHeightObserver {

    /**
     * Host activity cached in onCreate; the cast requires the fragment to be attached to a
     * BaseActivity.
     */
    lateinit var mContext: BaseActivity
    /**
     * Root container returned from onCreateView; initRootLayout adds the inflated subclass layout
     * as its first child.
     */
    lateinit var mView: FrameLayout
    var isClearAlpha = false
    var isInitView = false
    var mEmptyLayout: EmptyLayout? = null
    /**
     * Receives contentComment when the dialog is dismissed.
     */
    var mOnDismissListener: OnDismissListener? = null
    var contentComment: CharSequence = ""
    /**
     * When true, onDismiss restores the host activity's alpha that setDefaultHeight or
     * setDialogHeight lowered to 0.8.
     */
    var isInitRoot = true
    /**
     * Created only in initRootLayout, so that method must run before onResume, onPause or
     * onDestroy touch it.
     */
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Lets onResume tell the first resume apart from later ones.
     */
    private var isFirstResume = true
    /**
     * Loading overlay used by setLoading; it is configured once in createLoading.
     */
    private val mPopWindow = PopupWindow()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("onActivityCreated")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog itself is created.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        mContext = activity!! as BaseActivity
        LogUtil.show("============onCreateFragment", "activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // The activity stops resizing while the dialog is up, and only the dialog window resizes
        // around the keyboard; onDestroy puts the activity back to adjust-resize.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mView = FrameLayout(mContext)
        isInitView = true
        LogUtil.show("============onCreateViewFragment", "activity")
        addOnSoftKeyBoardVisibleListener()
        return mView
    }

    fun initRootLayout() {
        keyboardHeightProvider = KeyboardHeightProvider(mContext)
        // The inflated layout is passed no parent, so its root layout params are not applied
        // inside mView.
        mView.addView(LayoutInflater.from(mContext).inflate(getLayoutId(), null))
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout!!.setOnRetryListener {
            retry()
        }
        // Posting delays the provider's show until the root view has been attached and laid out.
        mView.post {
            keyboardHeightProvider.show()
        }
        initView(mView)
        setFootRate()
        createLoading()
        isClearAlpha = true
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("onStartFragment=========", "activity")
    }

    fun setDefaultHeight(isShowAlpha:Boolean=true) {
        LogUtil.show("setDefaultHeight===========")
        dialog!!.window!!.setWindowAnimations(R.style.AnimToUp)
        val attributes: WindowManager.LayoutParams = dialog!!.window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is the screen minus the status bar, e.g. a 2340 px display with an 80 px
        // status bar gives a 2260 px tall dialog anchored at the bottom.
        attributes.height = BaseApp.displayHeight - InputUtil.getStatusBarHeight(mContext)
        attributes.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = attributes
        if(isShowAlpha){
            // Dims the host activity behind the dialog to 0.8 alpha.
            val lp: WindowManager.LayoutParams = mContext.window.attributes
            lp.alpha = 0.8f
            mContext.window.attributes = lp
        }
    }

    /**
     * 设置dialog的高度和宽度  可控制dialog的位置  大小
     * @param  height  高度
     * @param  width  宽度  默认全屏
     * @param  gravity  位置
     * @param  styleAnim  dialog的动画  默认弹出动画
     */
    fun setDialogHeight( height: Int,gravity:Int=Gravity.BOTTOM,width:Int= WindowManager.LayoutParams.MATCH_PARENT,styleAnim:Int = R.style.AnimToUp, x: Int = 0, y: Int = 0,isShowAlpha:Boolean=true) {
        LogUtil.show("setDialogHeight=========")
        dialog!!.window!!.setWindowAnimations(styleAnim)
        val attributes: WindowManager.LayoutParams = dialog!!.window!!.attributes
        attributes.width = width
        attributes.height = height
        attributes.gravity = gravity
        attributes.x = x
        attributes.y = y
        dialog!!.window!!.attributes = attributes
        if(isShowAlpha){
            val lp: WindowManager.LayoutParams = mContext.window.attributes
            lp.alpha = 0.8f
            mContext.window.attributes = lp
        }
    }

    override fun onResume() {
        super.onResume()
        // On a later resume, detaching and re-adding the first child of the root forces it to be
        // attached and laid out again.
        if (!isFirstResume) {
            val childAt = mView.getChildAt(0)
            mView.removeView(childAt)
            mView.addView(childAt, 0)
            LogUtil.show("onResume======多次===", "baseDialogFragment")
        }
        isFirstResume = false
        LogUtil.show("onResume=========", "baseDialogFragment")
        // Keyboard callbacks are delivered only between onResume and onPause.
        keyboardHeightProvider.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        keyboardHeightProvider.setListener(null)
    }

    override fun onDestroy() {
        // Hides the keyboard both through the activity and through the focused EditText in the
        // dialog window, in case the focus lives there.
        InputUtil.hideKeyboard(mContext)
        if (dialog != null && dialog!!.window != null) {
            val currentFocus = dialog!!.window!!.currentFocus
            if (currentFocus != null && currentFocus is EditText) {
                mContext.hideKeyboard(currentFocus)
            }
        }
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onDestroy()
        // The provider is closed only after the superclass teardown has run.
        keyboardHeightProvider.close()
        EventBus.getDefault().unregister(this)
    }

    fun setFootRate() {
        try {
            // Only layouts that contain a SmartRefreshLayout with id srl are affected; when none
            // is found, nothing changes.
            val layout: SmartRefreshLayout? = mView.findViewById(R.id.srl)
            layout?.setFooterMaxDragRate(3f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subclasses override this to reload data; by default it only switches the EmptyLayout back to
     * content.
     */
    open fun retry() {
        mEmptyLayout?.showContent()
    }

    /**
     * 重新显示主界面
     */
    fun showContentView() {
        mEmptyLayout?.showContent()
    }

    fun showLoading() {
        // Skips the call when the EmptyLayout loading state is already showing.
        if (!loadingIsVisible()) {
            mEmptyLayout?.showLoading()
        }
    }

    fun setNoDataView(noDataText: String, resource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showNoData(resource, noDataText)
    }

    fun setNoDataView(noDataText: String, title: String, resource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showNoData(resource, noDataText, title)
    }


    /**
     * Sets the same flags through reflection that the standard show sets, then commits while
     * allowing state loss, so showing after the host's state is saved does not throw; if the
     * reflection fails, the error is printed and the transaction still runs.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {

            DialogFragment::class.java.getDeclaredField("mDismissed")
                .apply { isAccessible = true }
                .set(this, false)

            DialogFragment::class.java.getDeclaredField("mShownByMe")
                .apply { isAccessible = true }
                .set(this, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ft: FragmentTransaction? = manager.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()

    }

    override fun dismiss() {
        // Every dismiss goes through the state-loss-tolerant path.
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        InputUtil.hideKeyboard(mContext)
        if (this.dialog != null && this.dialog!!.window != null) {
            val currentFocus = this.dialog!!.window!!.currentFocus
            if (currentFocus != null && currentFocus is EditText) {
                mContext.hideKeyboard(currentFocus)
            }
        }
        super.onDismiss(dialog)
        if (mOnDismissListener != null) {
            // Reports contentComment, which subclasses may set before dismissing.
            mOnDismissListener?.onDismiss(contentComment)
        }
        if (isInitRoot) {
            // Waits 300 ms, presumably letting the exit animation play first, before the host
            // activity's alpha returns to 1.
            Handler().postDelayed({
                val lp = mContext.window.attributes
                lp.alpha = 1f
                mContext.window.attributes = lp
            }, 300)
        }

    }

    open fun showKeyBoard(height: Int) {
        //软键盘高度
    }

    open fun setOnDismissListener(onDismissListener: OnDismissListener) {
        LogUtil.show("setOnDismissListener=========", "activity")
        this.mOnDismissListener = onDismissListener
    }

    /**
     * All methods have empty default bodies, so an implementer overrides only the callbacks it
     * needs.
     */
    interface OnDismissListener {
        fun onDismiss(contentComment: CharSequence) {

        }

        fun onDismissClick(type: Int) {

        }

        fun onConfirmClick() {

        }

        fun onConfirmClick(content: String) {

        }

        fun onConfirmClick(content: String, id: Int) {

        }


        /**
         * 确认
         */
        fun onConfirmClick(info: BaseDataBean?, isSure: Boolean) {

        }


        fun onShareClick(type: Int) {

        }


        /**
         * 确认 加入购物车   商品id   属性id  属性名称  规格id  规格名称  规格价格 折扣价
         */
        fun onConfirmClick(
            goodId: Int, goodsAttrId: String, goodsAttrName: String,
            goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String, discountPrice: String
        ) {

        }
    }

    abstract fun initView(mView: View)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BusEvent) {

    }

    abstract fun getLayoutId(): Int

    open fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    abstract fun getEmptyLayout(): View

    open fun getRelativeWho(): Int {
        return 1
    }

    /**
     * Forwards the raw height and also a shown or hidden flag: any height above 0 counts as shown,
     * and 0 or less as hidden.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        //软键盘高度
        showKeyBoard(height)

        //监听软键盘的显示隐藏
        if (height > 0) {
            showKeyBoard(true, height)
        } else {
            showKeyBoard(false, height)
        }
    }

    override fun setFailView(errorText: String) {
        mEmptyLayout?.showFail(errorText)
    }

    override fun setFailView(errorText: String, state: Int) {
        mEmptyLayout?.showFail(errorText, state)
    }

    /**
     * Returns false when initRootLayout has not created the EmptyLayout yet.
     */
    override fun loadingIsVisible() = mEmptyLayout?.isLoadingVisible() ?: false

    override fun getToken() = mContext.sharedPreferences().getToken()

    override fun setLoading(
        isActive: Boolean,
        isOutsideTouchable: Boolean,
        isShowProgress: Boolean,
        progress: Int
    ) {
        // The progress and isShowProgress arguments are ignored; only the popup overlay is shown
        // or hidden.
        if (isActive) {
            showLoading(isOutsideTouchable)
        } else if (!isActive) {
            hideLoading()
        }
    }

    override fun setNoDataView() {
        mEmptyLayout?.showNoData(R.drawable.ic_no_data, "暂无数据")
    }

    /**
     * 子类可重写
     */
    open fun clickBottomRefresh() {

    }

    private fun createLoading(layoutId: Int = R.layout.view_loading) {
        val view = LayoutInflater.from(mContext).inflate(layoutId, null)
        mPopWindow.apply {
            contentView = view
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            // An empty ColorDrawable background gives the popup a transparent backdrop.
            setBackgroundDrawable(ColorDrawable())
            animationStyle = android.R.style.Animation_Dialog
            contentView = view
        }
    }

    private fun showLoading(isOutsideTouchable: Boolean) {
        // The work is posted to the calling thread's looper, and the isShowing check runs inside
        // the post, so repeated calls before it runs still show a single popup.
        Handler().post {
            if (mPopWindow.isShowing) return@post
            if (isOutsideTouchable) {
                // A focusable overlay lets a tap on it dismiss the loading; otherwise an empty
                // click listener swallows taps so that they do not reach the dialog.
                mPopWindow.isFocusable = true
                mPopWindow.contentView.setOnClickListener {
                    hideLoading()
                }
            } else {
                mPopWindow.isFocusable = false
                mPopWindow.contentView.setOnClickListener { }
            }
            mPopWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    private fun hideLoading() {
        if (mPopWindow.isShowing) {
            try {
                // The popup is not dismissed while the host activity is finishing, and any error
                // from the dismiss is printed.
                if (!mContext.isFinishing) {
                    mPopWindow.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Measures the keyboard once from the dialog window's visible frame, stores the height in
     * shared preferences and notifies both showKeyBoard hooks.
     */
    private fun addOnSoftKeyBoardVisibleListener() {
        try {

            // The stored value is read and logged, but the measurement below does not depend on
            // it.
            val keyboardHeight = mContext.sharedPreferences().getKeyBoardHeight()
            LogUtil.show(" mContext.sharedPreferences().getKeyBoardHeight():$keyboardHeight","keyboardHeight")
            if (dialog != null && dialog!!.window != null) {
                val decorView = dialog!!.window!!.decorView
                onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    //获取当前根视图在屏幕上显示的大小
                    val r = Rect()
                    decorView.getWindowVisibleDisplayFrame(r)
                    val visibleHeight = r.bottom - r.top
                    val height = decorView.height
                    val scale = visibleHeight.toFloat() / height
                    // A visible share below 80% means the keyboard is up, e.g. a 2000 px decor
                    // with 1200 px visible gives 0.6 and an 800 px keyboard height.
                    if (scale < 0.8f) {
                        //键盘弹出
                        val newKeyboardHeight = height - visibleHeight - 0
                        mContext.sharedPreferences().setKeyBoardHeight(newKeyboardHeight)
                        showKeyBoard(newKeyboardHeight)
                        //软键盘显示
                        showKeyBoard(true, newKeyboardHeight)
                        // The listener removes itself after its first detection, so later keyboard
                        // changes arrive only through keyboardHeightProvider.
                        decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                    }
                }
                decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
