/*
 * Holds three boxed Double amounts that stay null until assigned.
 */
package cn.belletro.baseframe.bean;

public class TakeTaxiDiscountBean extends BaseDataBean {
    public Double payment;//需要支付的金额
    public Double concessional;//优惠的金额
    public Double paymentDiscount;//折扣
}
