package com.up.ads.report3;

import android.util.Log;

/**
 * 调试日志: 每条记录写明记录的动作与各项内容(广告位、广告信息、说明、请求 id 等)
 */
public class BannerDebugLog {
    private static final String TAG = "UpAdsDebug";

    private static void write(String action, Object[] parts) {
        StringBuilder sb = new StringBuilder(action);
        for (Object part : parts) {
            if (part != null) {
                sb.append(" | ").append(part);
            }
        }
        Log.i(TAG, sb.toString());
    }

    public static void debug(Object... parts) {
        write("debug", parts);
    }

    public static void error(Object... parts) {
        write("error", parts);
    }

    public static void info(Object... parts) {
        write("info", parts);
    }

    public static void log(Object... parts) {
        write("log", parts);
    }

    public static void logAdClicked(Object... parts) {
        write("logAdClicked", parts);
    }

    public static void logAdOpen(Object... parts) {
        write("logAdOpen", parts);
    }

    public static void logClick(Object... parts) {
        write("logClick", parts);
    }

    public static void logClicked(Object... parts) {
        write("logClicked", parts);
    }

    public static void logClose(Object... parts) {
        write("logClose", parts);
    }

    public static void logClosed(Object... parts) {
        write("logClosed", parts);
    }

    public static void logDebug(Object... parts) {
        write("logDebug", parts);
    }

    public static void logDisplayed(Object... parts) {
        write("logDisplayed", parts);
    }

    public static void logError(Object... parts) {
        write("logError", parts);
    }

    public static void logInfo(Object... parts) {
        write("logInfo", parts);
    }

    public static void logLayout(Object... parts) {
        write("logLayout", parts);
    }

    public static void logLoadFail(Object... parts) {
        write("logLoadFail", parts);
    }

    public static void logLoadFailed(Object... parts) {
        write("logLoadFailed", parts);
    }

    public static void logLoadStart(Object... parts) {
        write("logLoadStart", parts);
    }

    public static void logLoaded(Object... parts) {
        write("logLoaded", parts);
    }

    public static void logNoReward(Object... parts) {
        write("logNoReward", parts);
    }

    public static void logOpenResult(Object... parts) {
        write("logOpenResult", parts);
    }

    public static void logPlay(Object... parts) {
        write("logPlay", parts);
    }

    public static void logPlayAd(Object... parts) {
        write("logPlayAd", parts);
    }

    public static void logPluginShow(Object... parts) {
        write("logPluginShow", parts);
    }

    public static void logPluginShowDid(Object... parts) {
        write("logPluginShowDid", parts);
    }

    public static void logRewardCancel(Object... parts) {
        write("logRewardCancel", parts);
    }

    public static void logRewardClick(Object... parts) {
        write("logRewardClick", parts);
    }

    public static void logRewardClose(Object... parts) {
        write("logRewardClose", parts);
    }

    public static void logRewardGiven(Object... parts) {
        write("logRewardGiven", parts);
    }

    public static void logRewardGivenResult(Object... parts) {
        write("logRewardGivenResult", parts);
    }

    public static void logShow(Object... parts) {
        write("logShow", parts);
    }

    public static void logSuccess(Object... parts) {
        write("logSuccess", parts);
    }

    public static void logVisibility(Object... parts) {
        write("logVisibility", parts);
    }
}
