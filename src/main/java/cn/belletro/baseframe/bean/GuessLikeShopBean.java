/*
 * Holds a shop's id, name and logo in public fields.
 */
package cn.belletro.baseframe.bean;

public class GuessLikeShopBean extends BaseDataBean {

    public int shopId;
    public String name;
    public String logo;
}
