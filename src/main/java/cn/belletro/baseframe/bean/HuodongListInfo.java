/*
 * Wraps a list of typed rows, each a Serializable BaseDataBean, and getList creates an empty list
 * on first use. Each row stores a type code, fullPrice and reducePrice whose meaning depends on
 * that type, a subsidies amount and an isDefault flag. Nothing here checks that the amounts suit
 * the type.
 */
package cn.belletro.baseframe.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's promotions.
 */
public class HuodongListInfo extends BaseDataBean {
    private List<ListBean> list;

    /** Never null. */
    public List<ListBean> getList() {
        // The check runs on every call, so it also replaces a null passed to setList; the same
        // list object is then returned each time, so items added through it persist.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * type 0 = full reduction (满 fullPrice 减 reducePrice), 1 = delivery subsidy, 2 = new user
     * (reducePrice off). subsidies is the platform's share. isDefault marks a local placeholder row.
     */
    public static class ListBean extends BaseDataBean {
        private int id;
        /**
         * Starts as an empty string, not null, so a row built locally reads blank until named.
         */
        private String name = "";
        private int type;
        /**
         * Example for type 0: fullPrice 30 and reducePrice 5 describe 满30减5; both amounts default
         * to 0.0 when unset.
         */
        private double reducePrice;
        private double fullPrice;
        private double subsidies;
        /**
         * Defaults to false, so only rows that call setDefault(true) are marked.
         */
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getReducePrice() {
            return reducePrice;
        }

        public void setReducePrice(double reducePrice) {
            this.reducePrice = reducePrice;
        }

        public double getFullPrice() {
            return fullPrice;
        }

        public void setFullPrice(double fullPrice) {
            this.fullPrice = fullPrice;
        }

        public double getSubsidies() {
            return subsidies;
        }

        public void setSubsidies(double subsidies) {
            this.subsidies = subsidies;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
