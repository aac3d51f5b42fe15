package cn.belletro.baseframe.bean;

/**
 * likeNum is an int here, while fansNum and careNum are Strings; parse the Strings before
 * comparing them with likeNum.
 */
public class PipeiDetailInfo {

    /**
     * headIcon:头像
     */
    private String no;
    private int isLike;
    private String city;
    private String sign;
    private int likeNum;
    private int viceLength;
    private String nickname;
    private String tag;
    private int hasStore;
    private String headIcon;
    /**
     * Unset int fields such as diandianHide, trumpetNum and isHideHometown read 0.
     */
    private int diandianHide;
    private String hometown;
    private String fansNum;
    private String voiceIntro;
    /**
     * isShield is a primitive boolean, so it is false until set, not null.
     */
    private boolean isShield;
    private String sex;
    private String photo;
    private int trumpetNum;
    private int isHideHometown;
    /**
     * realHeadIcon and headIcon are separate fields; setting one never changes the other.
     */
    private String realHeadIcon;
    private int userId;
    private String careNum;
    private int age;
    private String emotion;
    private int isCare;
    private int vipStatus;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getDiandianHide() {
        return diandianHide;
    }

    public void setDiandianHide(int diandianHide) {
        this.diandianHide = diandianHide;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getViceLength() {
        return viceLength;
    }

    public void setViceLength(int viceLength) {
        this.viceLength = viceLength;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHasStore() {
        return hasStore;
    }

    public void setHasStore(int hasStore) {
        this.hasStore = hasStore;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(String voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    /**
     * Because the getter is named isIsShield, accessor-based bean tools see the property as
     * isShield, not shield. Renaming this getter changes that property name.
     */
    public boolean isIsShield() {
        return isShield;
    }

    public void setIsShield(boolean isShield) {
        this.isShield = isShield;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getTrumpetNum() {
        return trumpetNum;
    }

    public void setTrumpetNum(int trumpetNum) {
        this.trumpetNum = trumpetNum;
    }

    public int getIsHideHometown() {
        return isHideHometown;
    }

    public void setIsHideHometown(int isHideHometown) {
        this.isHideHometown = isHideHometown;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRealHeadIcon() {
        return realHeadIcon;
    }

    public void setRealHeadIcon(String realHeadIcon) {
        this.realHeadIcon = realHeadIcon;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCareNum() {
        return careNum;
    }

    public void setCareNum(String careNum) {
        this.careNum = careNum;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
