/*
 * Holds one set of order statistics parsed by Gson: income totals and averages, counts of valid
 * and invalid orders, commission and subsidy sums, and the figures for one ordered goods item.
 * Three fields each accept two JSON keys through @SerializedName and are written back under the
 * first key; every other field maps by its exact name. Primitive fields read 0 when a key is
 * absent, while the boxed goodsId, totalPrice and ordernum stay null.
 */
package cn.belletro.baseframe.bean;

import com.google.gson.annotations.SerializedName;

public class OrderTongjiBeanHorseman extends BaseDataBean {
    /**
     * Read from totalIncom or totalNum; if a payload sends both, the key Gson parses last sets the
     * value.
     */
    @SerializedName(value = "totalIncom", alternate = "totalNum")
    private double totalIncom;//总收入.
    /**
     * Written as orderNumDifference but read from either key. It is an int, so a fractional value
     * such as 12.5 fails parsing, while 12.0 is accepted as 12; totalIncomPercentage below is a
     * double and takes fractions.
     */
    @SerializedName(value = "orderNumDifference", alternate = "orderNumPercentage")
    private int orderNumPercentage;//订单的差异百分比
    @SerializedName(value = "totalIncomDifference", alternate = "totalIncomPercentage")
    private double totalIncomPercentage;//收入的差异百分比
    private int orderNum;
    /**
     * Gson matches the exact field name, so the JSON key must be AVGInvom, with the same capital
     * letters.
     */
    private double AVGInvom;
    private double totalShopIncome;
    private int invalidOrderNum;
    private double invalidTotalNum;
    private double platformCommission;//佣金.
    private double subsidies;
    private int vitalCountsum;
    private double actualPaymentSum;
    private int invitalCountsum;
    private double saleIncome;
    /**
     * These three boxed fields stay null when absent, so unboxing getGoodsId(), getTotalPrice() or
     * getOrdernum() into a primitive throws NullPointerException; check for null first.
     */
    private Integer goodsId;//点餐商品ID
    private String oname;//点餐商品名称
    private Double totalPrice;
    /**
     * Distinct from orderNum above: Gson keys are case-sensitive, so orderNum and ordernum are
     * separate JSON keys and separate fields.
     */
    private Integer ordernum;

    public double getTotalIncom() {
        return totalIncom;
    }

    public void setTotalIncom(double totalIncom) {
        this.totalIncom = totalIncom;
    }

    public int getOrderNumPercentage() {
        return orderNumPercentage;
    }

    public void setOrderNumPercentage(int orderNumPercentage) {
        this.orderNumPercentage = orderNumPercentage;
    }

    public double getTotalIncomPercentage() {
        return totalIncomPercentage;
    }

    public void setTotalIncomPercentage(double totalIncomPercentage) {
        this.totalIncomPercentage = totalIncomPercentage;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public double getAVGInvom() {
        return AVGInvom;
    }

    public void setAVGInvom(double AVGInvom) {
        this.AVGInvom = AVGInvom;
    }

    public double getTotalShopIncome() {
        return totalShopIncome;
    }

    public void setTotalShopIncome(double totalShopIncome) {
        this.totalShopIncome = totalShopIncome;
    }

    public int getInvalidOrderNum() {
        return invalidOrderNum;
    }

    public void setInvalidOrderNum(int invalidOrderNum) {
        this.invalidOrderNum = invalidOrderNum;
    }

    public double getInvalidTotalNum() {
        return invalidTotalNum;
    }

    public void setInvalidTotalNum(double invalidTotalNum) {
        this.invalidTotalNum = invalidTotalNum;
    }

    public double getPlatformCommission() {
        return platformCommission;
    }

    public void setPlatformCommission(double platformCommission) {
        this.platformCommission = platformCommission;
    }

    public double getSubsidies() {
        return subsidies;
    }

    public void setSubsidies(double subsidies) {
        this.subsidies = subsidies;
    }

    public int getVitalCountsum() {
        return vitalCountsum;
    }

    public void setVitalCountsum(int vitalCountsum) {
        this.vitalCountsum = vitalCountsum;
    }

    public double getActualPaymentSum() {
        return actualPaymentSum;
    }

    public void setActualPaymentSum(double actualPaymentSum) {
        this.actualPaymentSum = actualPaymentSum;
    }

    public int getInvitalCountsum() {
        return invitalCountsum;
    }

    public void setInvitalCountsum(int invitalCountsum) {
        this.invitalCountsum = invitalCountsum;
    }

    public double getSaleIncome() {
        return saleIncome;
    }

    public void setSaleIncome(double saleIncome) {
        this.saleIncome = saleIncome;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(Integer ordernum) {
        this.ordernum = ordernum;
    }
}
