package com.up.ads;

import android.content.Context;

/**
 * The SDK's entry class.
 */
public class UPAdsSdk {
    private static boolean sInited;

    public static Context getContext() {
        return UpBaseSdk.getContext();
    }

    public static boolean isInited() {
        return sInited;
    }
}
