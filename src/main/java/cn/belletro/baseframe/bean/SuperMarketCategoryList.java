/*
 * Holds a shop id and a two-level category tree, where each CategroyListBean carries its own
 * fields plus a son list of SonBean children.
 */
package cn.belletro.baseframe.bean;

import java.io.Serializable;
import java.util.List;

public class SuperMarketCategoryList   {

    public Integer shopId;
    public List<CategroyListBean> categroyList;
    /**
     * The nested classes implement Serializable but the outer class does not. A single category or
     * child can therefore be serialized with Java serialization, but a whole
     * SuperMarketCategoryList instance cannot.
     */
    public static class CategroyListBean implements Serializable {
        /**
         * description :
         * entityId : 0
         * id : 1
         * level : 0
         * name : 蔬菜类
         * parentId : 0
         * type : 0
         * url :
         */

        public Integer id;
        public String name;
        public String description;
        public Integer parentId;
        public Integer level;
        public Integer type;
        public Integer entityId;
        public String url;
        public List<SonBean> son;

        public static class SonBean implements Serializable {

            /**
             * Most SonBean fields are typed Object, so they accept any value and the reader must
             * cast them.
             */
            public Object description;
            public Object entityId;
            public Integer id;
            public Object isDelete;
            public Object level;
            public String name;
            public Object parentId;
            public Integer sort;
            public Object tag;
            public Object type;
            public Object url;
            /**
             * 选中效果标识
             */
            public boolean selectFlag;

        }
    }
}
