/*
 * An EditText that keeps the caret inside the text, can cap input length, and lets the user scroll
 * overflowing text inside a scrolling parent. On ACTION_DOWN, canVerticalScroll recomputes
 * scrollRange, and if the text can scroll, the parent is asked not to intercept touches.
 * ACTION_UP, ACTION_CANCEL, or reaching either scroll edge in onScrollChanged hands interception
 * back to the parent.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import cn.belletro.baseframe.util.InputUtil

open class TypeFaceEditText(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : EditText(mContext, attributeSet) {

    init {
        init(mContext)
    }

    private fun init(context: Context) {
    }
    fun setFilterLength(length:Int){
        // Assigning a new array replaces every filter already set, including one from an XML
        // maxLength.
        filters= arrayOf(InputFilter.LengthFilter(length))
    }

    /**
     * Clamps the caret to the text length, e.g. length 5 and index 8 select 5; empty text selects
     * 0.
     */
    override fun setSelection(index: Int) {
        val textLength = InputUtil.getTextLength(this)
        if (textLength == 0) {
            super.setSelection(0)
        } else if (index <= textLength) {
            super.setSelection(index)
        } else {
            super.setSelection(textLength)
        }
    }

    /**
     * 内容可垂直滚动时，阻止父容器拦截触摸事件
     */
    private var scrollRange = 0

    private fun canVerticalScroll(): Boolean {
        // scrollRange is the laid-out text height minus the visible content height. For example, a
        // layout of 300, a view of 200 and paddings of 10 and 10 give 300 - 180 = 120.
        scrollRange = layout.height - (height - compoundPaddingTop - compoundPaddingBottom)
        return if (scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1)) {
            true
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass runs first, so normal cursor and editing handling happens on every event,
        // and its result is returned unchanged.
        val onTouchEvent = super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN && canVerticalScroll()) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return onTouchEvent
    }

    override fun onScrollChanged(horiz: Int, vert: Int, oldHoriz: Int, oldVert: Int) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert)
        // This compares against the scrollRange stored by the last ACTION_DOWN check, so reaching
        // the top or bottom releases the parent.
        if (vert == scrollRange || vert == 0) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
