/*
 * Builds the dialog view in code: a bar of two equal-width buttons above a horizontal row of
 * wheels, shown in a transparent, full-width window at the bottom of the screen. Subclasses add
 * wheels with addWheel and fill them with setItems while they are constructed, and implement
 * onConfirm, which the confirm button runs before closing. Every dismissal, through either button
 * or otherwise, ends in the registered OnDismissListener, with this PickerDialog as its argument.
 */
package cn.belletro.baseframe.widget.wheelview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnDismissListener

/** Bottom dialog with 取消 / 确定 and a row of wheels; the base of the option and time pickers. */
abstract class PickerDialog(context: Context) {
    protected val dialog = Dialog(context)
    protected val wheels = LinearLayout(context)
    private var dismissListener: OnDismissListener? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        val cancel = button(context, "取消", Gravity.START)
        val confirm = button(context, "确定", Gravity.END)
        cancel.setOnClickListener { dialog.dismiss() }
        // onConfirm runs first, so subclass callbacks read the wheels before the dismiss listener
        // fires.
        confirm.setOnClickListener { onConfirm(it); dialog.dismiss() }
        bar.addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(confirm, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(bar)
        wheels.gravity = Gravity.CENTER
        root.addView(wheels)
        // Must come before setContentView, because the dialog accepts window features only before
        // its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setOnDismissListener { dismissListener?.onDismiss(this) }
    }

    private fun button(context: Context, text: String, gravity: Int) = TextView(context).apply {
        this.text = text
        this.gravity = gravity or Gravity.CENTER_VERTICAL
        textSize = 16f
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    protected fun addWheel(): NumberPicker {
        val wheel = NumberPicker(wheels.context)
        // Keeps the picker's editable text field from taking focus, so taps scroll the wheel
        // rather than open the keyboard.
        wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Zero width with weight 1 gives the visible wheels equal shares; wheels set to GONE take
        // none.
        wheels.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return wheel
    }

    /** Fills a wheel with labels and keeps the selection in range. */
    protected fun setItems(wheel: NumberPicker, items: List<String>, selected: Int) {
        // Clearing the labels before changing the range means the wheel never pairs the new range
        // with a shorter label array left over from the previous items.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = Math.max(items.size - 1, 0)
        // An empty list still needs one label for its single value 0. Example: 3 items with
        // selected 5 give the range 0..2 and the value 2.
        wheel.displayedValues = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
        wheel.value = selected.coerceIn(0, wheel.maxValue)
        wheel.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    protected abstract fun onConfirm(v: View)

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    fun isShowing() = dialog.isShowing
}
