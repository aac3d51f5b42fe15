/*
 * A selectable text item; text starts as an empty string and isSelect as false, so a new item
 * reads blank and unselected.
 */
package cn.belletro.baseframe.bean;

public class PickBean extends BaseDataBean {
    private boolean isSelect;
    private String text = "";

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
