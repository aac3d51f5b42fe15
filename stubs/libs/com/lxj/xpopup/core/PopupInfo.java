// Stand-in for XPopup (com.lxj.xpopup): the options the Builder hands to a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public int navigationBarColor;
    public XPopupCallback xPopupCallback;
}
