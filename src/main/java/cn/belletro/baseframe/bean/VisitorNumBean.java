package cn.belletro.baseframe.bean;

/**
 * Holds an int vipStatus and two view counts kept as strings, so callers parse the counts before
 * any arithmetic; vipStatus reads 0 when unset.
 */
public class VisitorNumBean {
    private int vipStatus;
    private String viewNum;
    private String viewNumSum;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getViewNumSum() {
        return viewNumSum;
    }

    public void setViewNumSum(String viewNumSum) {
        this.viewNumSum = viewNumSum;
    }
}
