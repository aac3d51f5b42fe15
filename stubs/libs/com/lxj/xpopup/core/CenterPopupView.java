// Stand-in for XPopup (com.lxj.xpopup): a popup centred on the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    /** The popup's width in px; 0 means 85% of the screen width. */
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    int getWindowWidth() {
        int width = getPopupWidth();
        return width > 0 ? width : (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }
}
