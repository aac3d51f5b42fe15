/*
 * Holds one page of records together with its paging data: page number and size, row bounds, the
 * numbers of the neighbouring pages and first and last flags. The entries for that page sit beside
 * them in the list.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class MemberCenterListBean {

    public int endRow;
    public int navigateFirstPage;
    public int pages;
    public int pageNum;
    public boolean isLastPage;
    public int navigateLastPage;
    public int size;
    public int pageSize;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int startRow;
    /**
     * navigatepageNums is typed Object, so its contents must be checked before use.
     */
    public Object navigatepageNums;
    public int navigatePages;
    public int total;
    public List<ListBean> list;

    /**
     * One record on the page, extending BaseDataBean.
     */
    public static class ListBean extends BaseDataBean{
        public String createDate;
        public int id;
        public int isDelete;
        public int redPaperId;
        public double price;
        public double discount;
        public int type;
        public String tag;
        public int vipType;
    }
}
