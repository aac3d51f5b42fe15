/*
 * Wraps one configuration string in value, which stays null until set.
 */
package cn.belletro.baseframe.bean;

/**
 * 平台配置项（如客服二维码地址）
 */
public class HideInfoBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
