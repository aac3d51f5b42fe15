/*
 * Serializable holder for a merchant's payment settings, covering numbers, notice and pay URLs,
 * agreement data, an expiry span, a key and display/type flags. Every value is a String that is
 * stored and returned unchanged. Nothing in the class parses or validates these values, so their
 * formats depend entirely on the code that fills and reads the object.
 */
package cn.belletro.baseframe.util.alipay.bean;

import java.io.Serializable;

public class CmbpayInfo implements Serializable{

    private String branchNo;
    private String merchantNo;
    private String payNoticeUrl;
    private String signNoticeUrl;
    private String agrNo;
    /**
     * This is kept as text. Nothing here converts it, so its unit and format depend on whoever
     * sets and reads it.
     */
    private String expireTimeSpan;
    private String secretKey;
    /**
     * The accessors mirror the underscored names (getIs_show, getPay_type), so anything that binds
     * by property name must use these exact forms.
     */
    private String is_show;//是否显示
    private String pay_type;
    private String payUrl;


    /**
     * Each accessor only stores or returns its field, and null is accepted and returned as null.
     */
    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getPayNoticeUrl() {
        return payNoticeUrl;
    }

    public void setPayNoticeUrl(String payNoticeUrl) {
        this.payNoticeUrl = payNoticeUrl;
    }

    public String getSignNoticeUrl() {
        return signNoticeUrl;
    }

    public void setSignNoticeUrl(String signNoticeUrl) {
        this.signNoticeUrl = signNoticeUrl;
    }

    public String getAgrNo() {
        return agrNo;
    }

    public void setAgrNo(String agrNo) {
        this.agrNo = agrNo;
    }

    public String getExpireTimeSpan() {
        return expireTimeSpan;
    }

    public void setExpireTimeSpan(String expireTimeSpan) {
        this.expireTimeSpan = expireTimeSpan;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
