package cn.belletro.baseframe.bean;

/**
 * 商品分类（分类管理列表）: the same fields as KindInfoBean.
 */
public class KindInfoBean3 extends KindInfoBean {
}
