package cn.belletro.baseframe.widget

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smartrefresh.layout.api.RefreshFooter

/** Text-only load-more footer: the text follows the pull state, or says there is no more data. */
class CustomRefreshFooter(context: Context) : SimpleComponent(context, null, 0), RefreshFooter {
    private val textView = TextView(context)
    private var noMoreData = false

    init {
        mSpinnerStyle = SpinnerStyle.Translate
        textView.textSize = 13f
        textView.gravity = Gravity.CENTER
        textView.text = TEXT_PULL
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
        addView(textView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, minimumHeight))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (noMoreData) return
        textView.text = when (newState) {
            RefreshState.ReleaseToLoad -> "释放立即加载"
            RefreshState.Loading, RefreshState.LoadReleased -> "正在加载..."
            RefreshState.LoadFinish -> "加载完成"
            else -> TEXT_PULL
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        textView.text = if (noMoreData) "没有更多数据了" else TEXT_PULL
        return true
    }

    companion object {
        private const val TEXT_PULL = "上拉加载更多"
    }
}
