/*
 * One page of rows that each hold only a url, plus the isLastPage flag; only the rows are
 * Serializable, through BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 网络图片搜索结果（分页）
 */
public class OnlineImageBean {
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
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
