/*
 * Stand-in for the Chartboost SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
