// Stand-in for XPopup (com.lxj.xpopup): a popup view shown in a plain android Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The caller's content layout; 0 when the popup builds its own views. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, when the popup is first shown, after its content layout is inflated. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** The view the content layout is inflated into. */
    ViewGroup getContentContainer() {
        return this;
    }

    /** Window width for the dialog; MATCH_PARENT by default. */
    int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), getContentContainer(), true);
            }
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(getWindowWidth(), getWindowHeight());
                if (popupInfo.navigationBarColor != 0) window.setNavigationBarColor(popupInfo.navigationBarColor);
            }
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            dialog.setOnDismissListener(d -> {
                onDismiss();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
            });
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (!dialog.isShowing()) {
            // The popup appears at once with no animation, whereas XPopup animates popups in and
            // out by default.
            dialog.show();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
