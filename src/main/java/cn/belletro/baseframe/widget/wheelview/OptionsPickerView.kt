/*
 * Builds three wheels on PickerDialog and fills them in order, since column 3's list depends on
 * wheel2's current value. Changes cascade by hand because NumberPicker fires its listener only for
 * user scrolls, not for values set in code.
 */
package cn.belletro.baseframe.widget.wheelview

import android.content.Context
import android.view.View
import cn.belletro.baseframe.widget.wheelview.listener.OnOptionsSelectListener

/**
 * Up to three linked wheels: column 2 lists items2(row1), column 3 lists items3(row1, row2).
 * An empty column is hidden and reports 0.
 */
class OptionsPickerView(
    context: Context,
    items1: List<String>,
    private val items2: (Int, Int) -> List<String>,
    private val items3: (Int, Int) -> List<String>,
    selected: IntArray,
    private val listener: OnOptionsSelectListener
) : PickerDialog(context) {
    private val wheel1 = addWheel()
    private val wheel2 = addWheel()
    private val wheel3 = addWheel()

    init {
        // selected needs at least three entries; setItems clamps picks that fall outside a
        // column's list.
        setItems(wheel1, items1, selected[0])
        setItems(wheel2, items2(wheel1.value, 0), selected[1])
        setItems(wheel3, items3(wheel1.value, wheel2.value), selected[2])
        wheel1.setOnValueChangedListener { _, _, v ->
            setItems(wheel2, items2(v, 0), 0)
            setItems(wheel3, items3(v, wheel2.value), 0)
        }
        wheel2.setOnValueChangedListener { _, _, v -> setItems(wheel3, items3(wheel1.value, v), 0) }
    }

    override fun onConfirm(v: View) {
        // The fourth index is always 0.
        listener.onOptionsSelect(wheel1.value, wheel2.value, wheel3.value, 0, v)
    }
}
