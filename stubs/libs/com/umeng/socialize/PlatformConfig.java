// Stand-in for Umeng share (com.umeng.socialize): records the WeChat keys; nothing is shared from this stand-in.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
