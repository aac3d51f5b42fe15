/*
 * Holds one shop's profile as plain fields: identity and images, category, opening times, contact,
 * a five-part address with coordinates, a notice, a packaging fee and several int status flags. It
 * is Serializable, so a whole profile can be passed in an Intent or Bundle and read back as a
 * separate copy. Every field is null or zero until set, and no setter validates or converts its
 * input.
 */
package cn.belletro.baseframe.bean;

import java.io.Serializable;

/**
 * 店铺详情
 */
public class ShopDetailInfoBeanBusiness extends BaseDataBean implements Serializable {
    /**
     * An int id, unlike categoryId which is a String; reads 0 when unset.
     */
    private int id;
    private String name;
    private String logo;
    private String cover;
    private String description;
    /**
     * Example: splitting "a.jpg,b.jpg" on commas gives two paths, but String.split on an empty
     * string gives one empty entry, not zero.
     */
    private String shopEnvironment;//环境照片，逗号分隔
    private String categoryId;
    private String categoryName;
    /**
     * startTime and endTime are kept as text with no parsing, so no order between them is checked
     * here.
     */
    private String startTime;
    private String endTime;
    private String phone;
    /**
     * province, city, country, area and address are independent strings; nothing here checks that
     * they agree.
     */
    private String province;
    private String city;
    private String country;//区县
    private String area;
    private String address;
    /**
     * lat and lon default to 0.0, so an unset location reads as the point 0,0.
     */
    private double lat;
    private double lon;
    private String notice;//店铺公告
    /**
     * A double amount that reads 0.0 when unset.
     */
    private double packagePrice;//包装费
    /**
     * Only 1 and 0 are named; an unset bean also reads 0.
     */
    private int status;//1 营业 0 休息
    /**
     * An int flag, not a boolean; only the value 1 is named, and an unset bean reads 0.
     */
    private int isAutoReceive;//1 自动接单
    /**
     * Only 0 is named, and since 0 is also the unset value, a bean never filled reads as that
     * state.
     */
    private int isAuthentication;//0 审核中
    /**
     * bandZfb and bandZfbName are set separately, so nothing here keeps them in step; both are
     * null until set.
     */
    private String bandZfb;
    private String bandZfbName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShopEnvironment() {
        return shopEnvironment;
    }

    public void setShopEnvironment(String shopEnvironment) {
        this.shopEnvironment = shopEnvironment;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAutoReceive() {
        return isAutoReceive;
    }

    public void setIsAutoReceive(int isAutoReceive) {
        this.isAutoReceive = isAutoReceive;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getBandZfb() {
        return bandZfb;
    }

    public void setBandZfb(String bandZfb) {
        this.bandZfb = bandZfb;
    }

    public String getBandZfbName() {
        return bandZfbName;
    }

    public void setBandZfbName(String bandZfbName) {
        this.bandZfbName = bandZfbName;
    }
}
