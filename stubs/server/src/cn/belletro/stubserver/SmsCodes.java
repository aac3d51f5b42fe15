// Stand-in API server: reads the SMS code the MobTech SMSSDK stand-in (stubs/libs cn.smssdk.SMSSDK) sent.
package cn.belletro.stubserver;

import java.lang.reflect.Method;

/** The app and this server share one JVM in tests and in the start command, so the code is read directly. */
final class SmsCodes {
    private SmsCodes() {}

    /** The last code the SMSSDK stand-in sent to this phone, or null (stand-in absent or nothing sent). */
    static String sent(String phone) {
        try {
            Method m = Class.forName("cn.smssdk.SMSSDK").getMethod("lastCode", String.class);
            Object code = m.invoke(null, phone);
            return code == null ? null : code.toString();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
