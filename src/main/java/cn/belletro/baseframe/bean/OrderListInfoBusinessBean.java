/*
 * Pages OrderDetailInfoBean rows with the isLastPage flag; list stays null until set.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 商家订单列表（分页）
 */
public class OrderListInfoBusinessBean {
    private boolean isLastPage;//是否最后一页
    private List<OrderDetailInfoBean> list;

    /**
     * Named isIsLastPage so JavaBeans introspection still derives the property name isLastPage
     * from it.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<OrderDetailInfoBean> getList() {
        return list;
    }

    public void setList(List<OrderDetailInfoBean> list) {
        this.list = list;
    }
}
