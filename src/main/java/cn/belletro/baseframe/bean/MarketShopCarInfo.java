/*
 * Describes a shop and its cart contents as a flat set of public fields with no methods, so every
 * value is read and written directly. The list fields reuse element types from other bean classes,
 * and a nested class describes one cart line.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 购物车信息
 */
public class MarketShopCarInfo {
    public int id, level, userId, shopMealTime, status;
    public int activityType;
    /**
     * serialVersionUID here is an ordinary public int instance field, not a static constant.
     */
    public int categoryId, deliveryDuration, serialVersionUID;
    public int isAuto, isAutoReceive, isDefault, isDelete, isPopularize, isSupermarket;
    public int mealTime, paltformCommissionProportion, popularizeTop, price, saleNum, userOrderNum, xpyunNum;
    public double deliveryDistance, packagePrice, startPrice;
    /**
     * deliveryPrice is a string, while packagePrice and startPrice are doubles, so computing with
     * it requires parsing first.
     */
    public String deliveryPrice;
    /**
     * Fields typed Object hold whatever value is assigned, so a reader must check the runtime type
     * before using one.
     */
    public Object addressPicture;
    public Object areaId;
    public Object bandZfbAccount;
    public Object bandZfbName;
    public Object businessQualification;
    public Object distributionTime;
    public Object isAllDay;
    public Object newTop;
    public Object notice;
    public long createTime;
    public double lat;
    public double lon;
    public Object xpyunPid;
    public String startTime, endTime;
    public double score;
    public String address, cover, logo, name, phone;
    public String province, city, county, area;
    public String description, label, isHorseman;
    public double deliveryRange;//商家配送范围
    public double horsemanPrice;
    /**
     * isBetweenRange and isStop are strings rather than booleans, so tests on them compare text.
     */
    public String isBetweenRange;//是否在商家配送范围内
    public String isStop;//商家是否营业
    public int isAuthentication;
    public List<ShopKindGoodInfoBeanBusiness.GoodsListBean> goodsList;//店家对应的商品列表
    public List<HuodongListInfo.ListBean> actions;

    /**
     * One cart line holding goods and spec ids, quantities and prices. The goodsList field above
     * uses a different element type, not this class.
     */
    public static class GoodsListBean {
        public String attrId;
        public int discountNum, goodsId, goodsStatus;
        public double discount, packagePrice, discountPrice;
        public String isDiscount;
        public String attrName, goodsLogo, goodsName, specName;
        public int goodsNum, shoppingCartId, pocketNum, specId,startBuy,top;
        public double specPrice;
    }
}
