package com.up.ads;

import android.content.Context;

/**
 * The SDK's entry class.
 */
public class UPAdsSdk {
    /** 配置关闭 A/B 测试时记下的偏好设置 */
    public static final String KEY_ADS_ABTEST_DISENALBE = "ads_abtest_disable";
    private static boolean sInited;
    private static long sInitTimestamp;

    public static long getInitTimestamp() {
        return sInitTimestamp;
    }

    public static Context getContext() {
        return UpBaseSdk.getContext();
    }

    public static boolean isInited() {
        return sInited;
    }
}
