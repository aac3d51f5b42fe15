/*
 * Models a shop's goods grouped by category: the outer class is one category with a selection
 * flag, a count and its GoodsListBean rows, and BangdingListBean is a separate text row.
 * GoodsListBean serves both as a catalogue entry and as an order line, so one object carries
 * catalogue fields (price, unit, stock flags, materials), order fields (counts, chosen spec and
 * attr names, line total) and display fields (isHuodong with huodongResource). specs and attrs
 * link a good to GoodSpecAttrBean and GoodSpecAttrTypeBean. Every class is Serializable through
 * BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods category of a shop with its goods. categoryId "0" is the uncategorised group.
 */
public class ShopKindGoodInfoBeanBusiness extends BaseDataBean {
    /**
     * Defaults to "0", so a category created without an id reads as the uncategorised group.
     */
    private String categoryId = "0";
    private String name = "";
    /**
     * A separate int from goodsList.size(); nothing here keeps the two equal.
     */
    private int numGood;
    private boolean isSelect;
    private List<GoodsListBean> goodsList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumGood() {
        return numGood;
    }

    public void setNumGood(int numGood) {
        this.numGood = numGood;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /** Never null. */
    public List<GoodsListBean> getGoodsList() {
        // The check runs on every call, so it also replaces a null given to setGoodsList; the same
        // list object is returned until setGoodsList swaps it, so additions made through it
        // persist.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * A good. unit: -1 hidden, 0 份, 1 盘, 2 斤, other 杯; status 0 = off shelf; isHotSale and
     * isSellOut are 0/1. In an order, numGood/pocketNum/totalPrice are the ordered count, pocket
     * and line total; isHuodong rows are promotions shown with the huodongResource icon.
     */
    public static class GoodsListBean extends BaseDataBean {
        private int id;
        private int shopId;
        /**
         * Defaults to "0" like the outer categoryId, so a good never assigned a category matches
         * the uncategorised group.
         */
        private String categoryId = "0";
        private String categoryName = "";
        /**
         * name, logo and categoryName start as empty strings, so a locally built row shows blank
         * text rather than null; tag and the text fields below start null.
         */
        private String name = "";
        private String logo = "";
        private String tag;
        private int monthSaleNum;
        /**
         * discountPrice sits beside it with its own isDiscount int flag; both amounts read 0.0
         * when unset.
         */
        private double price;
        /**
         * Example: unit 2 reads as 斤, and 7 falls into the other case; unset reads 0, which is 份.
         */
        private int unit;
        /**
         * 0 is also the unset value, so a row never filled reads as off shelf.
         */
        private int status;
        /**
         * isHotSale and isSellOut hold 0 or 1; both read 0 when unset.
         */
        private int isHotSale;
        private int isSellOut;
        private String description;
        private String mainMaterial;
        private String auxiliaryMaterial;
        private int pocketNum;
        /**
         * Shares its name with the outer numGood, but here it counts one good in an order, not the
         * goods in a category.
         */
        private int numGood;
        /**
         * The chosen spec and attr are held as names, not as references into specs or attrs.
         */
        private String goodsSpecName;
        private String goodsAttrName;
        private int isDiscount;
        private double discountPrice;
        /**
         * Stored, not computed: setting numGood, price or discountPrice leaves it unchanged.
         */
        private double totalPrice;
        /**
         * Defaults to false; huodongResource, read with it, is an int that is 0 when unset.
         */
        private boolean isHuodong;
        private int huodongResource;
        /**
         * getSpecs and getAttrs return null until these lists are filled.
         */
        private List<GoodSpecAttrBean> specs;//规格
        private List<GoodSpecAttrTypeBean> attrs;//属性分组

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getMonthSaleNum() {
            return monthSaleNum;
        }

        public void setMonthSaleNum(int monthSaleNum) {
            this.monthSaleNum = monthSaleNum;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsHotSale() {
            return isHotSale;
        }

        public void setIsHotSale(int isHotSale) {
            this.isHotSale = isHotSale;
        }

        public int getIsSellOut() {
            return isSellOut;
        }

        public void setIsSellOut(int isSellOut) {
            this.isSellOut = isSellOut;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMainMaterial() {
            return mainMaterial;
        }

        public void setMainMaterial(String mainMaterial) {
            this.mainMaterial = mainMaterial;
        }

        public String getAuxiliaryMaterial() {
            return auxiliaryMaterial;
        }

        public void setAuxiliaryMaterial(String auxiliaryMaterial) {
            this.auxiliaryMaterial = auxiliaryMaterial;
        }

        public int getPocketNum() {
            return pocketNum;
        }

        public void setPocketNum(int pocketNum) {
            this.pocketNum = pocketNum;
        }

        public int getNumGood() {
            return numGood;
        }

        public void setNumGood(int numGood) {
            this.numGood = numGood;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public String getGoodsAttrName() {
            return goodsAttrName;
        }

        public void setGoodsAttrName(String goodsAttrName) {
            this.goodsAttrName = goodsAttrName;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public boolean isHuodong() {
            return isHuodong;
        }

        public void setHuodong(boolean isHuodong) {
            this.isHuodong = isHuodong;
        }

        public int getHuodongResource() {
            return huodongResource;
        }

        public void setHuodongResource(int huodongResource) {
            this.huodongResource = huodongResource;
        }

        public List<GoodSpecAttrBean> getSpecs() {
            return specs;
        }

        public List<GoodSpecAttrTypeBean> getAttrs() {
            return attrs;
        }

    }

    /** A fee/promotion summary row of an order: title text and the three amounts text1..text3. */
    public static class BangdingListBean extends BaseDataBean {
        /**
         * All four texts start empty rather than null, so a row with only some of them set still
         * shows blanks.
         */
        private String text = "";
        private String text1 = "";
        private String text2 = "";
        private String text3 = "";
        /**
         * Defaults to false and changes only through setSelectBase.
         */
        private boolean isSelectBase;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }

        public boolean isSelectBase() {
            return isSelectBase;
        }

        public void setSelectBase(boolean isSelectBase) {
            this.isSelectBase = isSelectBase;
        }

    }
}
