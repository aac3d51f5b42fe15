/*
 * Holds one page of ListBean rows plus page bookkeeping such as pageNum, total, pages and the
 * first/last and previous/next markers. Each ListBean is one order record with location, price,
 * payment and status fields.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class TakeTaxiListBean  {

    /**
     * The page fields are primitives, so when unset they read 0 or false instead of null, unlike
     * the boxed fields of RecommendSuperMarkerBean.
     */
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public List<ListBean> list;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    /**
     * navigatepageNums is a List<Integer>, so this list can be null even though the primitive page
     * fields cannot.
     */
    public List<Integer> navigatepageNums;

    public static class ListBean extends BaseDataBean{
        public String id;
        public String createTime;
        public double price;
        public int payType;
        public int payStatus;
        public int customId;
        public String customPhone;
        public String city;
        public String county;
        public String province;
        public String detail;
        public String music;
        /**
         * horsemanId and oldHorsemanId are Strings here but ints in
         * TakeTaxiOrderDetalBean.OrderBean, so moving values between the two needs conversion.
         */
        public String horsemanId;
        public String oldHorsemanId;
        public double customeSurplus;
        public String orderPayNum;
        public String orderPayNumRefuend;
        public String orderPayTwo;
        public String orderPayTwoNum;
        public String endTime;
        public int isTransfer;
        public String transferTime;
        public double lat;
        public double lon;
        public String customTime;
        public int customStatus;
        public int isOutTime;
        public String taxiPhone;
        public String taxiTime;
        public int isCallBack;
        public int taxiStatus;
        public double taxiSurplus;
        public String taxiNum;
        public int parentId;
        public String address;
        public int voiceLenth;
    }
}
