/*
 * Wraps the MobSDK SMS verification service behind one lazily created shared instance.
 * submitPrivacyGrant reports the user's privacy choice to MobSDK, and once that call completes,
 * registerEventHandler installs an SMSSDK handler. sendCode and verifyCode only start requests and
 * store the caller's callback. The handler later reports each outcome to whichever callback was
 * stored last: onSuccess with status 3 for a verified code, onSuccess with status 2 for a sent
 * code, and onError with status 2 otherwise.
 */
package cn.belletro.baseframe.util.request;

import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeManager {
    public static final String LOG_TAG  = "MobTech->";

    private EventHandler eventHandler;
    private static SmsCodeManager instance;
    /**
     * Sent as the country code on every send and verify request.
     */
    String countryCode = "86";

    /**
     * Locking on the class makes the null check and the creation atomic, so concurrent first calls
     * share one instance.
     */
    public static SmsCodeManager getInstance() {
        synchronized (SmsCodeManager.class) {
            if (instance == null) {
                instance = new SmsCodeManager();
            }
        }
        return instance;
    }

    public void registerEventHandler() {
    // 创建EventHandler对象
            eventHandler = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    Log.v(LOG_TAG,event+"-------"+result+"--------"+data.toString());
                    // event 3: 提交验证码, 2/8: 获取验证码; result -1: 成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE) {
                        Log.v(LOG_TAG,"1111111111111");
                        if (callback != null){
                            callback.onSuccess(3,"验证码验证成功");

                        }
                    } else if ((event != SMSSDK.EVENT_GET_VERIFICATION_CODE && event != SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) || result != SMSSDK.RESULT_COMPLETE) {
                        Log.v(LOG_TAG,"333333333333333333");
                        if (callback!= null){

                            try {
                                Throwable throwable = (Throwable) data;
                                JSONObject object = new JSONObject(throwable.getMessage());
                                String des = object.optString("detail");//错误描述
                                callback.onError(2,des);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onError(2, String.valueOf(((Throwable) data).getMessage()));
                            }
                        }
                    } else {
                        Log.v(LOG_TAG,"22222222222222222");
                        if (callback != null){
                            callback.onSuccess(2,"验证码已发送");
                        }
                    }
                } 
            }; 
            SMSSDK.registerEventHandler(eventHandler);
        }

    public void submitPrivacyGrant(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>(){
            @Override
            public void onComplete(Void aVoid) {
                // This runs whenever the grant call completes, whether granted was true or false.
                registerEventHandler();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e(LOG_TAG, "Submit privacy grant result error", throwable);
            }
        });
    }

    /**
     * Both requests share this field, so a later call replaces it and the outcome goes to the most
     * recent caller.
     */
    SmsCallback callback;
    public void sendCode(String phone, int tempLateType, SmsCallback callback) {
        this.callback = callback;
        SMSSDK.getVerificationCode(countryCode,phone.trim(),getTemplateId(tempLateType),null);
    }

    public void verifyCode(String phone, String code, SmsCallback callback) {
        this.callback = callback;
        SMSSDK.submitVerificationCode(countryCode, phone.trim(), code); 
    }

    /**
     * Maps template types 0 to 6 to fixed SDK template ids. Any other value, such as 7 or -1,
     * falls back to the same id as type 4.
     */
    private String getTemplateId(int tempLateType) {
        if (tempLateType == 0 ) {
            return "15402964";
        }else if(tempLateType == 1 ) {
            return "561087";
        }else if(tempLateType == 2 ) {
            return "561086";
        }else if(tempLateType == 3 ) {
            return "3377266";
        }         
        else if(tempLateType == 4){
            return "15402962";
        }
        else if(tempLateType == 5){
            return "14373746";
        }
        
        else if(tempLateType == 6){
            return "12757642";

        }
        else{
            return "15402962";

        }
    }

    public interface SmsCallback {
        void onSuccess(int status, String msg);
        void onError(int status,String msg);
    }



    public static class SmsOption {
        public boolean enabled = false;

        public SmsOption(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
