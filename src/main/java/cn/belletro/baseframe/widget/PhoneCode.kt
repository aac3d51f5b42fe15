/*
 * Mirrors the text of one transparent EditText into six TextView boxes. The init block builds the
 * row of boxes and stacks the EditText over it at full size, so taps and the keyboard reach the
 * EditText. A TextWatcher repaints the boxes and calls the listener after each edit. Callbacks
 * reach only a listener already set through setOnInputListener. editText is public, so callers can
 * focus or clear it directly.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * SMS code entry: a row of digit boxes over a transparent EditText. A full code goes to
 * onInput; deleting a digit calls onClear.
 */
class PhoneCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val editText = EditText(context)
    private val boxes = ArrayList<TextView>()
    private var listener: OnInputListener? = null

    interface OnInputListener {
        fun onInput(code: String)
        fun onClear()
    }

    init {
        val row = LinearLayout(context)
        // 6 dp of margin on each side, so neighbouring boxes sit 12 dp apart; at density 2.0 that
        // is 12 px per side.
        val margin = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            // Width 0 with weight 1 shares the row width equally among the six boxes; the height
            // is a fixed 48 dp.
            val lp = LinearLayout.LayoutParams(0, (48 * resources.displayMetrics.density).toInt(), 1f)
            lp.setMargins(margin, 0, margin, 0)
            row.addView(box, lp)
            boxes.add(box)
        }
        addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter caps the text at CODE_LENGTH chars, so a longer pasted code is cut and
        // afterTextChanged never sees more than six.
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        // Transparent text, no background and no cursor keep the EditText invisible while it still
        // takes input; only the boxes show the digits.
        editText.setTextColor(Color.TRANSPARENT)
        editText.background = null
        editText.isCursorVisible = false
        addView(editText, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        editText.addTextChangedListener(object : TextWatcher {
            private var lengthBefore = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // The length before the edit lets afterTextChanged tell a deletion from an
                // insertion.
                lengthBefore = s.length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                for (i in boxes.indices) boxes[i].text = if (i < s.length) s[i].toString() else ""
                // Fires on any shrink, including clearing all six digits at once.
                if (s.length < lengthBefore) listener?.onClear()
                // Fires after every edit that leaves exactly six digits, so replacing one selected
                // digit in a full code calls onInput again.
                if (s.length == CODE_LENGTH) listener?.onInput(s.toString())
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
