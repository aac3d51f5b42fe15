/*
 * One page of review rows plus the isLastPage flag. Each row mixes fields read from data with two
 * local flags, isShowBianji and isSelect, that start false. A reply is itself a ListBean held in
 * replayComment, so a row and its reply share every field and are serialized together through
 * BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

/**
 * 用户评价列表（分页）
 */
public class OrderCommentListInfoBean {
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
         * Only 0, 1 and 2 are named; 0 is also the default when unset, so a row never filled reads
         * as the first state.
         */
        private int status;//0 待审核 1 未通过 2 已通过
        private String userHeadIcon;
        private String userNickname;
        private long createTime;
        /**
         * An int with no range check here, so a value outside 1 to 5 is kept as given; unset reads
         * 0.
         */
        private int score;//1-5 星
        private String content;
        /**
         * A single string; nothing here splits it into several images.
         */
        private String url;//评价图片
        /**
         * Same type as the row, so the reply carries the same fields; null when there is no reply.
         */
        private ListBean replayComment;//商家回复
        /**
         * Defaults to false and changes only through setShowBianji; isSelect below behaves the
         * same way.
         */
        private boolean isShowBianji;//本地：编辑模式
        private boolean isSelect;//本地：已选中

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserHeadIcon() {
            return userHeadIcon;
        }

        public void setUserHeadIcon(String userHeadIcon) {
            this.userHeadIcon = userHeadIcon;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ListBean getReplayComment() {
            return replayComment;
        }

        public void setReplayComment(ListBean replayComment) {
            this.replayComment = replayComment;
        }

        public boolean isShowBianji() {
            return isShowBianji;
        }

        public void setShowBianji(boolean isShowBianji) {
            this.isShowBianji = isShowBianji;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
