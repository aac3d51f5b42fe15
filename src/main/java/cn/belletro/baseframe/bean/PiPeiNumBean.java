/*
 * Holds three int counters with plain getters and setters, and unset values read 0. Nothing ties
 * remainNum to num or vipStatus, so callers must keep them consistent.
 */
package cn.belletro.baseframe.bean;

public class PiPeiNumBean {
    private int num;//匹配次数
    private int vipStatus;
    private int remainNum;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
