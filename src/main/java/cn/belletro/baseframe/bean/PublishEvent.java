/*
 * Bundles an int id, two Strings and an int type behind plain getters and setters.
 */
package cn.belletro.baseframe.bean;

public class PublishEvent {
    /**
     * 用于发布页艾特的类型
     */
    public static final int TYPE_ATE = 6;
    private int ateId;
    private String ateName;
    private String ateValue;
    /**
     * type starts at 0 and is never checked, so an event is of the TYPE_ATE kind only after
     * setType(TYPE_ATE) has been called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAteName() {
        return ateName;
    }

    public void setAteName(String ateName) {
        this.ateName = ateName;
    }

    public int getAteId() {
        return ateId;
    }

    public void setAteId(int ateId) {
        this.ateId = ateId;
    }

    public String getAteValue() {
        return ateValue;
    }

    public void setAteValue(String ateValue) {
        this.ateValue = ateValue;
    }
}
