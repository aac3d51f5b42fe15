/*
 * A TextView that can report itself as focused whatever its real focus. The is_focused_true XML
 * attribute is read once during construction, and when it is set, isFocused returns true.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cn.belletro.baseframe.R

/**
 *Desc: 可通过 is_focused_true 属性始终返回获得焦点状态的TextView
 */
open class TypeFaceTextView(mContext: Context, attributeSet: AttributeSet? = null) :
    TextView(mContext, attributeSet) {

    private var forceFocused: Boolean = false

    init {
        readAttributes(mContext, attributeSet)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.TypeFaceTextView
        )
        // The flag defaults to false when the attribute is absent. The TypedArray is recycled only
        // after the value has been read.
        forceFocused = ta.getBoolean(R.styleable.TypeFaceTextView_is_focused_true, false)
        ta.recycle()
    }

    override fun isFocused(): Boolean {
        if (forceFocused){
            return true
        }
        return super.isFocused()
    }
}
