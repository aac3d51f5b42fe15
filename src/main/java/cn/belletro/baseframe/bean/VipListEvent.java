package cn.belletro.baseframe.bean;

/**
 * Carries a single VipActivityBean, null until setInfo is called.
 */
public class VipListEvent {
    private VipActivityBean info;

    public VipActivityBean getInfo() {
        return info;
    }

    public void setInfo(VipActivityBean info) {
        this.info = info;
    }
}
