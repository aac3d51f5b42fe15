package cn.belletro.baseframe.util.alipay;

import android.util.Base64;

/** Base64 for keys and signatures; encoding has no line breaks (android.util.Base64 is on every API level). */
public class Base64Helper {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
