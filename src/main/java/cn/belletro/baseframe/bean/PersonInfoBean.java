/*
 * Holds one user's profile as plain mutable state, where each private field has a getter and
 * setter pair that reads or stores the value unchanged. Nothing is validated, defaulted or
 * derived, so a field that was never set reads as null for text and 0 for numbers. The yes-or-no
 * style flags are ints rather than booleans, and their meaning is left to the code that compares
 * them.
 */
package cn.belletro.baseframe.bean;

public class PersonInfoBean {

    private String no;
    /**
     * This flag is kept as an int and any int is accepted, so callers must agree on which values
     * mean hidden. An unset bean reads 0.
     */
    private int isHideHometown;
    /**
     * fansNum, likeNum and careNum are Strings, not numbers, so anything that adds to or compares
     * these counts must parse them first and handle null or non-numeric text itself.
     */
    private String fansNum;
    private int isLike;
    private int status;
    private String city;
    private int vipStatus;
    private String voiceIntro;
    private String sex;
    private String photo;
    private String likeNum;
    private String careNum;
    private String emotion;
    /**
     * viceLength is an int while voiceIntro is a String, and the two are set independently, so
     * nothing keeps them consistent with each other.
     */
    private int viceLength;
    private String nickname;
    private String tag;
    private int age;
    /**
     * userId is a primitive int, so a profile that never received an id reports 0 and cannot be
     * told apart from a real id of 0.
     */
    private int userId;
    private int isCare;
    private String sign;
    private String hometown;
    private String headIcon;
    private int isFriend;
    /**
     * hasStore and storeId are separate ints with no link enforced between them, so setting one
     * leaves the other as it was.
     */
    private int hasStore;
    private int storeId;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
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

    public String getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(String voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasStore() {
        return hasStore;
    }

    public void setHasStore(int hasStore) {
        this.hasStore = hasStore;
    }

    public int getIsHideHometown() {
        return isHideHometown;
    }

    public void setIsHideHometown(int isHideHometown) {
        this.isHideHometown = isHideHometown;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
