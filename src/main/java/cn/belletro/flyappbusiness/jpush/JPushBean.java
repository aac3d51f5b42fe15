/*
 * Holds a pushed message's numeric type and text content through plain getters and setters; until
 * they are set, type is 0 and content is null, and toString prints both.
 */
package cn.belletro.flyappbusiness.jpush;

/**
 * One pushed message: type 19 is shown as a toast; content is also the ticket text to print.
 */
public class JPushBean {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "JPushBean{type=" + type + ", content=" + content + "}";
    }
}
