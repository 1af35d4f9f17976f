/*
 * Stand-in for the Google Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.google.android.gms.ads;

public class MobileAds {
    public static String getVersionString() {
        return "stand-in";
    }
}
