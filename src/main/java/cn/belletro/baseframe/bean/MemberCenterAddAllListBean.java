/*
 * Holds a membership purchase summary as public fields. It includes a list of offer entries of
 * type MemberCenterAddListBean.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class MemberCenterAddAllListBean {
    public double PaymentAmount;
    public double notUsedMoney;
    public int id;
    public List<MemberCenterAddListBean> redList;
    public double price;
    public int redConfigId;
    public String redOverdueDate;
    public int vipType;
    public int notUsedNum;
}
