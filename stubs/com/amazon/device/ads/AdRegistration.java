/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.amazon.device.ads;

public class AdRegistration {
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    static String appKey() {
        return appKey == null ? "" : appKey;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
