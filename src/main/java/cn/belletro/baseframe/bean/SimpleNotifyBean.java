/*
 * Groups six notification summaries, each a CharityBean holding text, icon, time and unread count.
 * Each outer getter creates and stores an empty CharityBean when its field is null. Callers can
 * therefore chain calls such as getGift().setUnReadNum(n) without null checks, and they change the
 * instance the bean keeps. The inner getContent also writes its result back, so reading a summary
 * can change the bean.
 */
package cn.belletro.baseframe.bean;

import cn.belletro.baseframe.util.TextSanitizer;

public class SimpleNotifyBean {
    private CharityBean charity;
    private CharityBean inform;
    private CharityBean group;
    private CharityBean system;
    private CharityBean friend;
    private CharityBean gift;


    public CharityBean getGift() {
        // With lazy creation, setGift(null) followed by getGift() yields a new empty CharityBean
        // rather than null, and later calls return that same instance.
        if (gift==null){
            gift =new CharityBean();
        }
        return gift;
    }

    public void setGift(CharityBean gift) {
        this.gift = gift;
    }

    public CharityBean getCharity() {
        if (charity==null){
            charity =new CharityBean();
        }
        return charity;
    }

    public void setCharity(CharityBean charity) {
        this.charity = charity;
    }

    public CharityBean getInform() {
        if (inform==null){
            inform =new CharityBean();
        }
        return inform;
    }

    public void setInform(CharityBean inform) {
        this.inform = inform;
    }

    public CharityBean getGroup() {
        if (group==null){
            group =new CharityBean();
        }
        return group;
    }

    public void setGroup(CharityBean group) {
        this.group = group;
    }

    public CharityBean getSystem() {
        if (system==null){
            system =new CharityBean();
        }
        return system;
    }

    public void setSystem(CharityBean system) {
        this.system = system;
    }

    public CharityBean getFriend() {
        if (friend==null){
            friend =new CharityBean();
        }
        return friend;
    }

    public void setFriend(CharityBean friend) {
        this.friend = friend;
    }

    /**
     * CharityBean is static, so it can be built without an outer SimpleNotifyBean, and its int and
     * long fields default to 0 when unset.
     */
    public static class CharityBean {
        private String content;
        private String titleStr;
        private String icon;
        private String createTime;
        /**
         * createTimeLong and createTime are set separately, and nothing keeps the numeric and text
         * forms in step.
         */
        private long createTimeLong;
        private int iconResource;
        private int unReadNum;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public String getContent() {
            // The sanitized text replaces the stored content, so the raw value passed to
            // setContent is gone after the first read. Every later read works on text that was
            // already sanitized.
            content= TextSanitizer.sanitize(content);
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getCreateTimeLong() {
            return createTimeLong;
        }

        public void setCreateTimeLong(long createTimeLong) {
            this.createTimeLong = createTimeLong;
        }

        public int getIconResource() {
            return iconResource;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }

        public String getTitleStr() {
            return titleStr;
        }

        public void setTitleStr(String titleStr) {
            this.titleStr = titleStr;
        }
    }
}
