/*
 * Bundles all span objects of a text, the tapped ones and the TextView showing them. It holds a
 * strong reference to a live TextView, so keeping an instance also keeps that view and its Context
 * reachable. Not Serializable.
 */
package cn.belletro.baseframe.bean;

import android.widget.TextView;

/**
 * A tapped span of a message: all spans of the text, the tapped one, and the TextView showing it.
 */
public class MessageSpan {
    private Object[] objAll;
    private Object[] obj;
    private TextView view;

    public Object[] getObjAll() {
        return objAll;
    }

    public void setObjAll(Object[] objAll) {
        this.objAll = objAll;
    }

    public Object[] getObj() {
        return obj;
    }

    public void setObj(Object[] obj) {
        this.obj = obj;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }
}
