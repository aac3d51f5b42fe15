/*
 * Wraps a list of post rows built from nested ListBean objects, each a BaseDataBean and so
 * Java-serializable. A row can hold further ListBean rows in originalList, so posts form a tree of
 * one type. No field has a default, so every list and string reads null until set.
 */
package cn.belletro.baseframe.bean;

import java.util.List;

public class CircleInfoBean extends BaseDataBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One post. photo is a comma-separated list of image URLs; originalList holds the forwarded
     * post (its last entry), vodList the videos of a type 5 post.
     */
    public static class ListBean extends BaseDataBean {
        private int type;
        private String photo;
        private String url;
        /**
         * Same type as the outer row, so a nested post can itself carry nested posts; null when
         * never set.
         */
        private List<ListBean> originalList;
        /**
         * Typed as Object, so Java serialization of a row succeeds only if the elements placed
         * here are serializable too.
         */
        private List<Object> vodList;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<ListBean> getOriginalList() {
            return originalList;
        }

        public void setOriginalList(List<ListBean> originalList) {
            this.originalList = originalList;
        }

        public List<Object> getVodList() {
            return vodList;
        }

        public void setVodList(List<Object> vodList) {
            this.vodList = vodList;
        }
    }
}
