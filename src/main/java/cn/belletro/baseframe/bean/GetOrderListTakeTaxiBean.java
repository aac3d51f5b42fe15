/*
 * Holds one page of order records together with paging metadata, all in public fields with no
 * accessors. The page counters and flags are stored as given, none computed from another, and list
 * holds the records of this page.
 */
package cn.belletro.baseframe.bean;

import java.io.Serializable;
import java.util.List;

public class GetOrderListTakeTaxiBean {
    public int total;
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<Integer> navigatepageNums;
    public int navigateFirstPage;
    public int navigateLastPage;
    /**
     * May be null when never set; there is no lazy default as in the getters of some other beans.
     */
    public List<ListBean> list;
    /**
     * Serializable without a declared serialVersionUID, so Java serialization derives one from the
     * class shape and adding, removing or retyping a field changes it. Field names keep their
     * snake_case spelling, and status-like values are ints.
     */
    public static class ListBean extends BaseDataBean implements Serializable {
        public String id;
        public int custom_id;
        public int is_by_bus;
        public int is_call_back;
        public int pay_status;
        public int is_out_time;
        public int voice_lenth;
        public int is_transfer;
        public int parent_id;
        public int horseman_id;
        public int old_horseman_id;
        public int taxi_status;

        public int pay_type;
        public String taxi_num;
        public String transfer_time;
        public int custom_status;
        public String taxi_time;
        public String order_pay_num;
        public String music;
        public String address;
        public String detail;
        public String city;
        public String province;
        public String county;
        public double lon;
        public double lat;
        public double price;
        public double taxi_surplus;
        public String custom_phone;
        public String taxi_phone;
        public double custome_price;
        public double starting_price;
        public double custome_surplus;
        public String create_time;
        public String kfphone;
    }
}
