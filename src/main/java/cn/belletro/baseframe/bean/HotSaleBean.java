/*
 * Holds one item's logo, name and price as a plain mutable bean. Each field is read and written
 * only through its own getter and setter, with no checks. Unset values stay null or 0.0.
 */
package cn.belletro.baseframe.bean;

public class HotSaleBean {
    private String shopGoogLogo;
    private String shopGoogName;
    /**
     * The price is a double, so sums and comparisons carry binary floating-point rounding.
     */
    private double shopGoogPirce;

    public double getShopGoogPirce() {
        return shopGoogPirce;
    }

    public void setShopGoogPirce(double shopGoogPirce) {
        this.shopGoogPirce = shopGoogPirce;
    }

    public String getShopGoogName() {
        return shopGoogName;
    }

    public void setShopGoogName(String shopGoogName) {
        this.shopGoogName = shopGoogName;
    }

    public String getShopGoogLogo() {
        return shopGoogLogo;
    }

    public void setShopGoogLogo(String shopGoogLogo) {
        this.shopGoogLogo = shopGoogLogo;
    }
}
