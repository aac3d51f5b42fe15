/*
 * Compound view that, on construction, inflates biaoqian_layout into itself as its children and
 * gives itself wrap-content layout params.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.belletro.baseframe.R

class BianqianLayout(mContext: Context, attributeSet: AttributeSet? = null) : LinearLayout(mContext, attributeSet) {
    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        // Because this is passed as the parent, inflate attaches the layout to this view and
        // returns this same view, so the params below are set on BianqianLayout itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.biaoqian_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
