/*
 * Carries one CircleInfoBean.ListBean as its payload, and the no-argument constructor leaves info
 * null until setInfo is called.
 */
package cn.belletro.baseframe.bean;

public class ShopDetailEvent {
    private CircleInfoBean.ListBean info;
    public ShopDetailEvent() {
    }

    public CircleInfoBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(CircleInfoBean.ListBean info) {
        this.info = info;
    }
}
