/*
 * Pairs a good id with its top value; both ints default to 0 when unset, and nothing checks their
 * range.
 */
package cn.belletro.baseframe.bean;

/**
 * 商品排序：商品id与位置
 */
public class GoodIndexBean {
    private int id;
    private int top;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
