package cn.belletro.baseframe.bean;

/**
 * Carries one CircleInfoBean.ListBean item as a single object; infoBean is null until setInfoBean
 * is called.
 */
public class ZhuanFaEvent {
    private CircleInfoBean.ListBean infoBean;

    public CircleInfoBean.ListBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(CircleInfoBean.ListBean infoBean) {
        this.infoBean = infoBean;
    }
}
