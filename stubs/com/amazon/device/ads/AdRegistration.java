/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.amazon.device.ads;

public class AdRegistration {
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
