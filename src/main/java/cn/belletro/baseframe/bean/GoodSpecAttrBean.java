/*
 * One named value, used both as a spec and inside an attr group; price is text, so any number
 * format is kept as given.
 */
package cn.belletro.baseframe.bean;

/**
 * 商品规格或属性值
 */
public class GoodSpecAttrBean extends BaseDataBean {
    private String name;
    private String price;//规格价格，属性为空

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
