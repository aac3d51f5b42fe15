/*
 * Holds two like counts, the total and the monthly one, both kept as strings, with plain
 * accessors.
 */
package cn.belletro.baseframe.bean;

public class BeizanNumBean {
    private String likeNumMonth;
    private String likeNum;

    public String getLikeNumMonth() {
        return likeNumMonth;
    }

    public void setLikeNumMonth(String likeNumMonth) {
        this.likeNumMonth = likeNumMonth;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }
}
