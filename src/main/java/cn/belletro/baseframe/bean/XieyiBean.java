package cn.belletro.baseframe.bean;

/**
 * 协议文本
 */
public class XieyiBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
