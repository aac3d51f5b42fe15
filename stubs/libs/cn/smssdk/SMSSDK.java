// Stand-in for MobTech SMSSDK (cn.smssdk): issues a random 6-digit code per phone (refusing a number that is
// not 11 digits starting with 1), printed to System.out as "SMS code for <phone>: <code>" instead of being
// texted, and checks submitted codes against it.
// Results reach the registered handlers synchronously, on the calling thread.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    /**
     * tempCode is ignored in this stub, while SMSSDK passes it to its server as the SMS template
     * id.
     */
    public static void getVerificationCode(String country, String phone, String tempCode, OnSendMessageHandler listener) {
        if (listener != null && listener.onSendMessage(country, phone)) return;
        if (phone == null || !phone.matches("1\\d{10}")) {
            notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":457,\"detail\":\"手机号码格式错误\"}"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key(country, phone), code);
        System.out.println("SMS code for " + phone + ": " + code);
        notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String issued = codes.get(key(country, phone));
        if (issued != null && issued.equals(code)) {
            codes.remove(key(country, phone));
            java.util.HashMap<String, Object> data = new java.util.HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    /** Stand-in only, for tests: the code last issued to this phone and not yet used, or null. */
    public static String lastCode(String phone) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith("|" + phone)) return e.getValue();
        }
        return null;
    }

    private static String key(String country, String phone) {
        return country + "|" + phone;
    }

    private static void notifyHandlers(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler h : copy) h.afterEvent(event, result, data);
    }
}
