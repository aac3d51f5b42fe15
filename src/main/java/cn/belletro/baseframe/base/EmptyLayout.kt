/*
 * The constructor builds one vertical state view in code. In init it swaps the content view out of
 * its parent for a FrameLayout that holds the content with the state view above it. Every show
 * call goes through showState, which sets which children are visible and makes the white state
 * view cover the content; showContent hides it again. isLoading records whether the current state
 * is the spinner, so hideLoading leaves a no-data or fail view in place.
 */
package cn.belletro.baseframe.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belletro.baseframe.R

/**
 * State views (loading, no data, fail with retry) laid over a content view. The content view is
 * put into a FrameLayout in its own place, with the state view on top of it.
 * relativeWho 1 centres the state view's content in the covered area; other values keep it near
 * the top.
 */
class EmptyLayout(activity: BaseActivity, private val view: View?, relativeWho: Int) {
    private val stateView = LinearLayout(activity)
    private val progress = ProgressBar(activity)
    private val image = ImageView(activity)
    private val titleText = TextView(activity)
    private val msgText = TextView(activity)
    private val retryText = TextView(activity)
    private var onRetry: (() -> Unit)? = null
    private var isLoading = false

    init {
        stateView.orientation = LinearLayout.VERTICAL
        stateView.gravity = if (relativeWho == 1) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
        // Other values push the content down by a sixth of the screen height, for example 1920 / 6
        // = 320 px.
        stateView.setPadding(0, if (relativeWho == 1) 0 else activity.resources.displayMetrics.heightPixels / 6, 0, 0)
        stateView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        // Taps on the state view do not reach the content below it.
        stateView.isClickable = true
        stateView.visibility = View.GONE
        for (v in listOf(progress, image, titleText, msgText, retryText)) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Puts 8 dp between children, which is 24 px at density 3.
            lp.topMargin = (activity.resources.displayMetrics.density * 8).toInt()
            stateView.addView(v, lp)
        }
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        msgText.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
        retryText.setTextColor(ContextCompat.getColor(activity, R.color.main_color))
        retryText.text = "点击重试"
        retryText.setOnClickListener {
            // The state is cleared before the listener runs, so a retry that calls showLoading
            // shows its spinner.
            showContent()
            onRetry?.invoke()
        }
        // With no content view, or one that has no parent yet, nothing is wrapped and isAttached()
        // stays false; the state methods then change views that are never shown.
        val parent = view?.parent as? ViewGroup
        if (view != null && parent != null) {
            val index = parent.indexOfChild(view)
            val lp = view.layoutParams
            // The frame takes the removed view's index and layout params, so its place in the
            // parent layout does not change.
            parent.removeViewAt(index)
            val frame = FrameLayout(activity)
            frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            frame.addView(stateView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            parent.addView(frame, index, lp)
        }
    }

    fun setOnRetryListener(listener: () -> Unit) {
        onRetry = listener
    }

    private fun showState(loading: Boolean, imageRes: Int, title: String, msg: String, retry: Boolean) {
        isLoading = loading
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // Resource 0 means no image, as in showLoading.
        image.visibility = if (imageRes != 0) View.VISIBLE else View.GONE
        if (imageRes != 0) image.setImageResource(imageRes)
        titleText.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        titleText.text = title
        msgText.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
        msgText.text = msg
        retryText.visibility = if (retry) View.VISIBLE else View.GONE
        stateView.visibility = View.VISIBLE
    }

    fun showContent() {
        isLoading = false
        stateView.visibility = View.GONE
    }

    fun showLoading() = showState(true, 0, "", "", false)

    fun hideLoading() {
        if (isLoading) showContent()
    }

    fun showNoData(res: Int, text: String) = showState(false, res, "", text, false)

    /**
     * Takes the text before the title, the reverse of showState's order.
     */
    fun showNoData(res: Int, text: String, title: String) = showState(false, res, title, text, false)

    /**
     * A fail view always shows the retry button and the no-data image.
     */
    fun showFail(text: String) = showState(false, R.drawable.ic_no_data, "", text, true)

    /** state 4 (login expired) shows no retry button: a retry cannot succeed until the user logs in again. */
    fun showFail(text: String, state: Int) = showState(false, R.drawable.ic_no_data, "", text, state != 4)

    fun isLoadingVisible(): Boolean = isLoading && stateView.visibility == View.VISIBLE

    /** True once the state view sits over a content view. */
    fun isAttached(): Boolean = stateView.parent != null
}
