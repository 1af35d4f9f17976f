/*
 * Stand-in for the AdColony SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.adcolony.sdk;

public class AdColony {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
