/*
 * Holds purchase details, a picture reference, a remark, an address and a price, with plain
 * getters and setters; the price is the only numeric field and, as a double, carries binary
 * floating-point rounding.
 */
package cn.belletro.baseframe.bean;

public class BuyInfoBean extends BaseDataBean{
    private String entityPicture;
    private String horsemanRemark;
    private String buyAddress;
    private double buyPrice;

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getEntityPicture() {
        return entityPicture;
    }

    public void setEntityPicture(String entityPicture) {
        this.entityPicture = entityPicture;
    }

    public String getHorsemanRemark() {
        return horsemanRemark;
    }

    public void setHorsemanRemark(String horsemanRemark) {
        this.horsemanRemark = horsemanRemark;
    }

    public String getBuyAddress() {
        return buyAddress;
    }

    public void setBuyAddress(String buyAddress) {
        this.buyAddress = buyAddress;
    }
}
