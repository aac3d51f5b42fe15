/*
 * Holds the current user's profile: avatar, nickname, social counts, membership and store fields,
 * each with its own getter and setter. Most accessors pass values straight through. getSex is the
 * only getter that changes state: it replaces a null or empty sex with an empty string and stores
 * it, so callers never receive null from it.
 */
package cn.belletro.baseframe.bean;

import android.text.TextUtils;

public class MineInfoBean {
    private String headIcon;
    /**
     * careNum, fansNum, viewNum, friendNum, groupNum and likeNum are held as strings, so
     * arithmetic on them requires parsing first.
     */
    private String careNum;
    private String hometown;
    private String fansNum;
    private String viewNum;
    private String friendNum;
    private String nickname;
    private String groupNum;
    /**
     * vipStatus is separate from isVip. Each has its own accessors, and neither setter updates the
     * other.
     */
    private int vipStatus;
    private String redDate;
    private String likeNum;
    private int phoneStatus;
    private int hasStore;
    private int isVerifying;
    private String sex;
    private String publicGroupId;
    private String no;
    private int autoWifi;
    /**
     * storeId and hasStore are independent ints, and no accessor derives one from the other.
     */
    private int storeId;
    /**
     * hometownId sits beside the string hometown, and setting one leaves the other unchanged.
     */
    private int hometownId;
    private String code;
    private int isPromoCode;


    /**
     * isSetMatchInfo and isVip start at 0 until they are assigned.
     */
    private int isSetMatchInfo;
    private int isVip;

    public String getRedDate() {
        return redDate;
    }

    public void setRedDate(String redDate) {
        this.redDate = redDate;
    }

    /**
     * Returns the int isVip despite its boolean-style name, so callers compare the number rather
     * than test truth. Its matching setter is setVip, not setIsVip.
     */
    public int isVip() {
        return isVip;
    }

    public void setVip(int vip) {
        isVip = vip;
    }

    public int getIsSetMatchInfo() {
        return isSetMatchInfo;
    }

    public void setIsSetMatchInfo(int isSetMatchInfo) {
        this.isSetMatchInfo = isSetMatchInfo;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getCareNum() {
        return careNum;
    }

    public void setCareNum(String careNum) {
        this.careNum = careNum;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public int getHasStore() {
        return hasStore;
    }

    public void setHasStore(int hasStore) {
        this.hasStore = hasStore;
    }

    public int getIsVerifying() {
        return isVerifying;
    }

    public void setIsVerifying(int isVerifying) {
        this.isVerifying = isVerifying;
    }

    public String getSex() {
        // TextUtils.isEmpty is true for null and for a zero-length string. In either case the
        // field is set to an empty string, and that value is returned. Example: after
        // setSex(null), getSex() returns an empty string, and the field holds it from then on.
        if (TextUtils.isEmpty(sex)) {
            return sex = "";
        }
        // Any non-empty value, including whitespace, is returned unchanged because isEmpty does
        // not trim.
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPublicGroupId() {
        return publicGroupId;
    }

    public void setPublicGroupId(String publicGroupId) {
        this.publicGroupId = publicGroupId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getAutoWifi() {
        return autoWifi;
    }

    public void setAutoWifi(int autoWifi) {
        this.autoWifi = autoWifi;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getHometownId() {
        return hometownId;
    }

    public void setHometownId(int hometownId) {
        this.hometownId = hometownId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsPromoCode() {
        return isPromoCode;
    }

    public void setIsPromoCode(int isPromoCode) {
        this.isPromoCode = isPromoCode;
    }
}
