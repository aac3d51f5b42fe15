/*
 * Inflates the view_header_shangpin layout into this LinearLayout when it is constructed, then
 * gives it match-parent width and wrap-content height.
 */
package cn.belletro.flyappbusiness.module.tongji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.belletro.flyappbusiness.R

class ShangPinHeaderLayout(mContext: Context, attributeSet: AttributeSet?=null) : LinearLayout(mContext, attributeSet) {

    init {
        inflateView(mContext)
    }

    private fun inflateView(context: Context) {
        // Because this is passed as the root, inflate attaches the layout and returns this view,
        // so the params below apply to this view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_header_shangpin, this)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
    }
}
