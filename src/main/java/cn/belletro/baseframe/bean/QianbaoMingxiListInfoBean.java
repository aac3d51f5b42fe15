/*
 * One page of ledger rows plus the isLastPage flag; each row links a type code to a target number,
 * a signed amount, a description and a createTime. Only the rows are Serializable, through
 * BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 钱包明细（分页）
 */
public class QianbaoMingxiListInfoBean {
    private boolean isLastPage;//是否最后一页
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends BaseDataBean {
        private int id;
        /**
         * Only 1 is named; every other value, including the unset default 0, falls into the order
         * case.
         */
        private int type;//1 提现，其他为订单
        /**
         * Text, since it holds either kind of number depending on type.
         */
        private String target;//提现单号或订单号
        /**
         * Signed: for example -12.5 is 12.5 paid out, while 12.5 is an amount received; 0.0 when
         * unset.
         */
        private double money;//负数为支出
        private String description;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
