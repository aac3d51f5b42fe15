/*
 * Holds counts as Strings and flags as ints in public fields, so count arithmetic needs parsing
 * and unset flags read 0.
 */
package cn.belletro.baseframe.bean;

public class RedBagMeaageBean {
    public String usedCount;//已使用
    public String redDate;//日期
    public String title1;
    public String title2;
    public int isLimit;
    public String notVipCount;//不适用vip
    public String title3;
    public String totalCount;//总红包
    public String limitCount;//限量使用红包
    public String ordinaryRedNums;//普通红包
    public String VipType;//VIP
    public int vipStatus;
    public int isActivity;
}
