package com.up.ads.core.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.up.ads.internal.util.prefs.UserIdStore;
import com.up.ads.report.SdkCore;
import com.up.ads.tool.utils.StringUtils;

/**
 * 统计模块上报的设备信息
 */
public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return SdkCore.getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return SdkCore.getAndroidId(context);
    }

    /**
     * 本机首次运行时生成并保存的 id (UserIdStore.saveUserId)
     */
    public static String getOpenId() {
        return UserIdStore.getString(UserIdStore.KEY_OPEN_ID);
    }

    public static String sign(String appId, String region) {
        return StringUtils.getMd5Value(appId + ":" + region);
    }

    public static String getNetworkType(Context context) {
        return SdkCore.getNetworkType(context);
    }

    /**
     * 没有 Google Play 服务的广告 id 时为空串
     */
    public static String getGaid(Context context) {
        return "";
    }

    public static String getBrand() {
        return SdkCore.getBrand();
    }

    public static String getModel() {
        return SdkCore.getModel();
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    public static String getMacAddress(Context context) {
        return SdkCore.getMacAddress();
    }

    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
