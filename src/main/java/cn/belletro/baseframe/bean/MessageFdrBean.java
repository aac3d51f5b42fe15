/*
 * Keeps a set of integer settings, one named match and the rest with an inform prefix. Each is
 * stored privately and exposed through its own getter and setter. No method checks or converts a
 * value, so any int passes through unchanged, and an unset field reads as 0. The accessor pairs
 * are ordered differently from the field declarations.
 */
package cn.belletro.baseframe.bean;

public class MessageFdrBean {

    /**
     * Each field defaults to 0 until a setter or a deserializer assigns it.
     */
    private int match;
    private int informDialog;
    private int informView;
    private int informFriend;
    private int informVoice;
    private int informStranger;
    private int informUpdate;
    private int informComment;
    private int informRecommend;
    private int informCommentLike;
    private int informLike;
    private int informVibrate;
    private int informCare;
    private int informForward;
    private int informVideo;


    /**
     * This pair and every pair after it reads or overwrites exactly one field, and no setter
     * touches another field.
     */
    public int getInformCare() {
        return informCare;
    }

    public void setInformCare(int informCare) {
        this.informCare = informCare;
    }

    public int getInformForward() {
        return informForward;
    }

    public void setInformForward(int informForward) {
        this.informForward = informForward;
    }

    public int getInformVideo() {
        return informVideo;
    }

    public void setInformVideo(int informVideo) {
        this.informVideo = informVideo;
    }

    public int getInformVibrate() {
        return informVibrate;
    }

    public void setInformVibrate(int informVibrate) {
        this.informVibrate = informVibrate;
    }

    /**
     * match has no inform prefix, so its accessors are getMatch and setMatch.
     */
    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public int getInformStranger() {
        return informStranger;
    }

    public void setInformStranger(int informStranger) {
        this.informStranger = informStranger;
    }

    public int getInformDialog() {
        return informDialog;
    }

    public void setInformDialog(int informDialog) {
        this.informDialog = informDialog;
    }

    public int getInformView() {
        return informView;
    }

    public void setInformView(int informView) {
        this.informView = informView;
    }

    public int getInformFriend() {
        return informFriend;
    }

    public void setInformFriend(int informFriend) {
        this.informFriend = informFriend;
    }

    public int getInformVoice() {
        return informVoice;
    }

    public void setInformVoice(int informVoice) {
        this.informVoice = informVoice;
    }

    public int getInformUpdate() {
        return informUpdate;
    }

    public void setInformUpdate(int informUpdate) {
        this.informUpdate = informUpdate;
    }

    public int getInformComment() {
        return informComment;
    }

    public void setInformComment(int informComment) {
        this.informComment = informComment;
    }

    public int getInformRecommend() {
        return informRecommend;
    }

    public void setInformRecommend(int informRecommend) {
        this.informRecommend = informRecommend;
    }

    public int getInformCommentLike() {
        return informCommentLike;
    }

    public void setInformCommentLike(int informCommentLike) {
        this.informCommentLike = informCommentLike;
    }

    public int getInformLike() {
        return informLike;
    }

    public void setInformLike(int informLike) {
        this.informLike = informLike;
    }
}
