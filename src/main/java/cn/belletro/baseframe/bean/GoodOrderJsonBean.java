/*
 * Holds one ordered goods line: ids, attribute and spec names, an order number, prices and
 * quantities, through getters and setters. Prices and num are strings while pocketNum is an int,
 * so any arithmetic on the strings needs parsing first.
 */
package cn.belletro.baseframe.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the default one is computed from the class
 * structure and changes when fields change.
 */
public class GoodOrderJsonBean extends BaseDataBean implements Serializable{
    private String goodsId;
    private int pocketNum;
    private String goodsAttrId;
    private String goodsAttrName;
    private String goodsSpecId;
    private String orderNum;
    private String goodsSpecPrice;
    private String goodsSpecName;
    private String num;
    private String discountPrice;
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAttrId() {
        return goodsAttrId;
    }

    public void setGoodsAttrId(String goodsAttrId) {
        this.goodsAttrId = goodsAttrId;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGoodsSpecPrice() {
        return goodsSpecPrice;
    }

    public void setGoodsSpecPrice(String goodsSpecPrice) {
        this.goodsSpecPrice = goodsSpecPrice;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Two accessor pairs, getPocketnum/setPocketnum and getPocketNum/setPocketNum, read and write
     * the same pocketNum field, so a value set through one spelling is seen through the other
     * while they appear as two bean properties.
     */
    public int getPocketnum() {
        return pocketNum;
    }

    public void setPocketnum(int pocketnum) {
        this.pocketNum = pocketnum;
    }

    public int getPocketNum() {
        return pocketNum;
    }

    public void setPocketNum(int pocketNum) {
        this.pocketNum = pocketNum;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
