// Stand-in for MobTech SMSSDK (cn.smssdk): lets the app veto a code request; true stops it.
package cn.smssdk;

public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
