/*
 * One page of rows with id, title, content and createTime, plus the isLastPage flag. Only the rows
 * are Serializable, through BaseDataBean; the page wrapper is not.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 平台公告列表（分页）
 */
public class GonggaoListBeanBusiness {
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
        private String title;
        private String content;
        /**
         * A long that reads 0 when never set; this class fixes no unit for it.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
