/*
 * One offer entry stored as public fields, on top of whatever BaseDataBean supplies. Dates,
 * discount text and the titles are kept as strings.
 */
package cn.belletro.baseframe.bean;

public class MemberCenterAddListBean extends BaseDataBean{
    public String createDate;
    public String updateDate;
    public int id;
    public int isDelete;
    public int nums;
    public int redConfigId;
    public int type;
    public double money;
    public double originalPrice;
    public double paymentPrice;
    /**
     * PaymentAmount keeps its capital initial, unlike the other fields of this class.
     */
    public double PaymentAmount;
    public String redDate;
    public String redDiscount;
    public String tag;
    public String title1;
    public String title2;
}
