package cn.belletro.baseframe.bean;

/**
 * Holds two nickname strings, a phone string and an int match code, each with a getter and setter;
 * the strings stay null and match stays 0 when never set.
 */
public class ZhanghaoSettingBean {
    private String qqNickname;
    private String wxNickname;
    private String phone;
    /**
     * An int code; its values are interpreted by the code that reads it.
     */
    private int match;

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }
}
