/*
 * Holds one horseman's profile and work figures as Gson reads or writes them: identity and contact
 * strings, several string references, a bound account and its holder name, today's and total
 * income, order counts for day, week and month, satisfaction counts, two status codes, a creation
 * time, and a working city and area. It adds these fields to those of BaseDataBean and performs no
 * validation, so keys missing from the JSON leave strings null and numbers 0.
 */
package cn.belletro.baseframe.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBeanHorseman extends BaseDataBean {

    private int id;
    private String nickname;
    private String name;
    private String cardNo;
    private String mobile;
    private String phone;

    /**
     * These accessors sit above the fields they use; Java resolves fields at class scope, so the
     * declaration order has no effect.
     */
    public String getWorkingCity() {
        return workingCity;
    }

    public void setWorkingCity(String workingCity) {
        this.workingCity = workingCity;
    }

    public String getWorkingArea() {
        return workingArea;
    }

    public void setWorkingArea(String workingArea) {
        this.workingArea = workingArea;
    }

    private String headIcon;
    private String cardJust;
    private String cardBack;
    /**
     * Gson writes this field under the key bandZfbAccount and, when reading, accepts either
     * bandZfbAccount or bandZfb, so both key spellings fill the same field.
     */
    @SerializedName(value = "bandZfbAccount",alternate = "bandZfb")
    private String bandZfb;
    private String bandZfbName;
    /**
     * Income values are doubles, so amounts such as 0.1 are not stored exactly and repeated sums
     * can drift by tiny fractions.
     */
    private double todayIncom;
    private double totalIncom;
    private int todayOrderNum;
    private int weekOrderNum;
    private int monthOrderNum;
    /**
     * Satisfaction counts are held as strings rather than numbers, so callers must parse them
     * before comparing or adding.
     */
    private String satisfyNum;
    private String unsatisfiedNum;
    /**
     * Two separate int codes; each reads 0 when its key is absent.
     */
    private int status;
    private int workingStatus;
    /**
     * Held as a long, unlike the string CreateTime in UpgradeInfoBean; a missing key leaves 0.
     */
    private long createTime;
    private String workingCity;
    private String workingArea;

    public String getCardJust() {
        return cardJust;
    }

    public void setCardJust(String cardJust) {
        this.cardJust = cardJust;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getWeekOrderNum() {
        return weekOrderNum;
    }

    public void setWeekOrderNum(int weekOrderNum) {
        this.weekOrderNum = weekOrderNum;
    }

    public double getTotalIncom() {
        return totalIncom;
    }

    public void setTotalIncom(double totalIncom) {
        this.totalIncom = totalIncom;
    }

    /**
     * Returns whatever was read under either bandZfbAccount or bandZfb.
     */
    public String getBandZfb() {
        return bandZfb;
    }

    public void setBandZfb(String bandZfb) {
        this.bandZfb = bandZfb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(int todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public double getTodayIncom() {
        return todayIncom;
    }

    public void setTodayIncom(double todayIncom) {
        this.todayIncom = todayIncom;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getMonthOrderNum() {
        return monthOrderNum;
    }

    public void setMonthOrderNum(int monthOrderNum) {
        this.monthOrderNum = monthOrderNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWorkingStatus() {
        return workingStatus;
    }

    public void setWorkingStatus(int workingStatus) {
        this.workingStatus = workingStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBandZfbName() {
        return bandZfbName;
    }

    public void setBandZfbName(String bandZfbName) {
        this.bandZfbName = bandZfbName;
    }

    public String getSatisfyNum() {
        return satisfyNum;
    }

    public void setSatisfyNum(String satisfyNum) {
        this.satisfyNum = satisfyNum;
    }

    public String getUnsatisfiedNum() {
        return unsatisfiedNum;
    }

    public void setUnsatisfiedNum(String unsatisfiedNum) {
        this.unsatisfiedNum = unsatisfiedNum;
    }
}
