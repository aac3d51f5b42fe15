/*
 * Holds a public Dialog plus a type, PayInfo and a cancelable flag that starts true.
 */
package cn.belletro.baseframe.util.alipay.bean;

import android.app.Dialog;

public class PayDialogConfig {
    public Dialog dialog;
    private int type;
    private PayInfo payInfo;
    private boolean cancelable = true; //默认true
}
