/*
 * Holds one entry as public fields with no logic. Dates are Strings, money and useAmount are
 * doubles, status codes are ints that default to 0, and select starts false.
 */
package cn.belletro.baseframe.bean;

/**
 * 红包列表数据
 */

public class RedBagListBean extends BaseDataBean{

    public String updateDate;
    public int redPaperId;
    public String redDate;
    public String orderId;
    public String title2;
    public boolean select;
    public int id;
    public int isDelete;
    public int usable;
    public int userId;
    public String redDateStr;
    public String title1;
    public double useAmount;
    public double money;
    public int orderType;
    public String createDate;
    public int type;
    public int redStatus;
    public int status;

}
