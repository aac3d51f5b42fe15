/*
 * Sets up its wheels from a copy of the selected calendar, so the caller's instance is left
 * untouched. Changing the year or the month recomputes the day range and keeps the picked day
 * wherever it still fits. On confirm the wheel values are written onto another copy, which still
 * carries the time of day, and the result is pulled back to start or end before it is reported.
 */
package cn.belletro.baseframe.widget.wheelview

import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/**
 * Year / month / day wheels (type picks which are shown). The picked date is kept between start
 * and end; hidden fields keep the value of selected.
 */
class TimePickerView(
    context: Context,
    private val listener: OnTimeSelectListener,
    selected: Calendar,
    private val start: Calendar?,
    private val end: Calendar?,
    type: BooleanArray
) : PickerDialog(context) {
    private val base = selected.clone() as Calendar
    private val year = addWheel()
    private val month = addWheel()
    private val day = addWheel()

    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date, v: View?)
    }

    init {
        val y = base.get(Calendar.YEAR)
        // With no bounds the range is the selected year plus or minus 50; the max is raised to the
        // min when end falls before start.
        year.minValue = start?.get(Calendar.YEAR) ?: (y - 50)
        year.maxValue = Math.max(end?.get(Calendar.YEAR) ?: (y + 50), year.minValue)
        year.value = y
        month.minValue = 1
        month.maxValue = 12
        month.value = base.get(Calendar.MONTH) + 1
        day.minValue = 1
        updateDays(base.get(Calendar.DAY_OF_MONTH))
        year.setOnValueChangedListener { _, _, _ -> updateDays(day.value) }
        month.setOnValueChangedListener { _, _, _ -> updateDays(day.value) }
        // A missing type entry shows that wheel.
        year.visibility = if (type.getOrElse(0) { true }) View.VISIBLE else View.GONE
        month.visibility = if (type.getOrElse(1) { true }) View.VISIBLE else View.GONE
        day.visibility = if (type.getOrElse(2) { true }) View.VISIBLE else View.GONE
    }

    private fun updateDays(selectedDay: Int) {
        val c = Calendar.getInstance()
        // Clearing removes the time fields, so only year and month decide the month length; for
        // month 2 of a leap year the max is 29, and a day of 31 becomes 29.
        c.clear()
        c.set(year.value, month.value - 1, 1)
        day.maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        day.value = selectedDay.coerceIn(1, day.maxValue)
    }

    override fun onConfirm(v: View) {
        val c = base.clone() as Calendar
        // Set to 1 first so that moving to a shorter month cannot roll a day such as 31 into the
        // next month before the real day is applied.
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.YEAR, year.value)
        c.set(Calendar.MONTH, month.value - 1)
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.value, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
        var date = c.time
        if (start != null && date.before(start.time)) date = start.time
        if (end != null && date.after(end.time)) date = end.time
        listener.onTimeSelect(date, v)
    }
}
