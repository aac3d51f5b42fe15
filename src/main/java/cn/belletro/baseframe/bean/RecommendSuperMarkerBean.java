/*
 * Holds one page of items together with page bookkeeping. Counters such as pageNum, pageSize,
 * total and pages sit beside the item list, and each ListBean describes one item with prices,
 * stock flags and a shop id.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class RecommendSuperMarkerBean {

    /**
     * Every field is a boxed type, so a value that was never assigned stays null, and reading it
     * into a primitive throws NullPointerException.
     */
    public Integer endRow;
    public Boolean hasNextPage;
    public Boolean hasPreviousPage;
    public Boolean isFirstPage;
    public Boolean isLastPage;
    public Integer navigateFirstPage;
    public Integer navigateLastPage;
    public Integer navigatePages;
    /**
     * navigatepageNums is typed Object, so its shape is known only at runtime and it must be cast
     * before use.
     */
    public Object navigatepageNums;
    public Integer nextPage;
    public Integer pageNum;
    public Integer pageSize;
    public Integer pages;
    public Integer prePage;
    public Integer size;
    public Integer startRow;
    public Integer total;
    public List<ListBean> list;

    public static class ListBean extends BaseDataBean{
        public String auxiliaryMaterial;
        public Integer categoryId;
        public Integer createTime;
        public String description;
        public Double discount;
        public Double discountGoodPrice;
        public Integer discountNum;
        public Integer id;
        public String isDiscount;
        public Integer isHotSale;
        public Integer isRecommend;
        public Integer isSellOut;
        public String logo;
        public String mainMaterial;
        public String name;
        public Double packagePrice;
        public Double price;
        public Integer saleNum;
        public Integer shopId;
        public Integer startBuy;
        public Integer status;
        public String tag;
        public Integer top;
        public Integer unit;

    }
}
