/*
 * Groups GoodSpecAttrBean values under a name; both ids are strings, and goodsAttr stays null
 * until set.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 商品属性分组
 */
public class GoodSpecAttrTypeBean extends BaseDataBean {
    private String id;
    /**
     * Kept apart from id; this class never copies one into the other, so code matching groups must
     * choose which of the two to compare.
     */
    private String tempid;//本地新建分组的临时id
    private String name;
    private List<GoodSpecAttrBean> goodsAttr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempid() {
        return tempid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodSpecAttrBean> getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(List<GoodSpecAttrBean> goodsAttr) {
        this.goodsAttr = goodsAttr;
    }
}
