// Stand-in for the Umeng share SDK: no share app is on this device, so each share ends in onError.
package com.umeng.socialize;

/**
 * Keeps the platform keys; nothing uses them here.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
