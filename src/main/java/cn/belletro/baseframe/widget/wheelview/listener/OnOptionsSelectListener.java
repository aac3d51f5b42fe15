/*
 * Called once per confirm by OptionsPickerView, which passes 0 as options4 and the confirm button
 * as v.
 */
package cn.belletro.baseframe.widget.wheelview.listener;

import android.view.View;

/** Picked rows of up to four linked columns; unused columns report 0. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
