/*
 * Stand-in for the IronSource SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
