/*
 * Carries the login result as a mutable bean that Gson can fill from JSON. Two fields take their
 * values from JSON keys whose names differ from the field names, and the rest map by field name.
 * Callers read every value through its getter, and the rider details sit in a nested object.
 */
package cn.belletro.baseframe.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息
 */
public class LoginInfoBean {
    private String kfphone;//客服电话
    private int userId;//用户Id
    private String hometown;//所在市
    /**
     * Gson fills token from the key token, or from token_sj or token_qs when one of those appears
     * instead, so one field serves all three response shapes.
     */
    @SerializedName(alternate = {"token_sj", "token_qs"}, value = "token")
    private String token;//凭证
    private String phone;//手机号
    private String special;//固定地址
    /**
     * isSpecial, hometownId and userType start at 0 and keep that value when the JSON lacks their
     * keys.
     */
    private int isSpecial = 0;//是否是固定位置
    /**
     * Public as well as exposed through getHorseman and setHorseman, so code can read or replace
     * it directly.
     */
    public HorsemanBean horseman;//骑手信息
    /**
     * The JSON key is defaultShopId, while the accessors call it shopId. Renaming the field leaves
     * the JSON key as it is.
     */
    @SerializedName("defaultShopId")
    private int shopId;
    private int hometownId = 0;//所在市id
    private int userType = 0;//用户类型

    public String getKfphone() {
        return kfphone;
    }

    public void setKfphone(String kfphone) {
        this.kfphone = kfphone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public HorsemanBean getHorseman() {
        return horseman;
    }

    public void setHorseman(HorsemanBean horseman) {
        this.horseman = horseman;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getHometownId() {
        return hometownId;
    }

    public void setHometownId(int hometownId) {
        this.hometownId = hometownId;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }


    /**
     * Non-static inner class extending BaseDataBean that holds one double. Its accessors carry a
     * doubled get prefix because the field name itself starts with get.
     */
    public class HorsemanBean extends BaseDataBean {
        private double getOrderClass;

        public double getGetOrderClass() {
            return getOrderClass;
        }

        public void setGetOrderClass(double getOrderClass) {
            this.getOrderClass = getOrderClass;
        }
    }

}
