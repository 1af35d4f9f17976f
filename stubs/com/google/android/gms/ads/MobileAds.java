/*
 * Stand-in for the Google Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static String getVersionString() {
        return "stand-in";
    }
}
