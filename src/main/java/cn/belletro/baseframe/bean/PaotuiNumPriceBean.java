/*
 * Holds a double basePrice and an int horsemanAmount, each filled by its field name and left at 0
 * when unset.
 */
package cn.belletro.baseframe.bean;

public class PaotuiNumPriceBean extends BaseDataBean {
    private double basePrice;
    private int horsemanAmount;

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public int getHorsemanAmount() {
        return horsemanAmount;
    }

    public void setHorsemanAmount(int horsemanAmount) {
        this.horsemanAmount = horsemanAmount;
    }

}
