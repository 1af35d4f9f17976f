package com.up.ads.tool.analysis;

import android.content.Context;

import com.up.ads.tool.utils.ReflectionUtils;

import java.util.List;
import java.util.Map;

/**
 * Forwards UpAnalysis's calls to an outside analytics SDK that a game may bundle (SDK_CLASS); UpAnalysis
 * reaches it only when com.up.channel.Util finds that SDK's class.
 */
public class AnalysisNewSdk {
    public static final String SDK_CLASS = "com.up.analysis.sdk.Analysis";

    private static Object call(String method, Class<?>[] types, Object... args) {
        try {
            return ReflectionUtils.invokeStatic(SDK_CLASS, method, types, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static void init(Context context, String appKey, String channel) {
        call("init", new Class<?>[]{Context.class, String.class, String.class}, context, appKey, channel);
    }

    public static void log(String event) {
        call("log", new Class<?>[]{String.class}, event);
    }

    public static void log(String event, String value) {
        call("log", new Class<?>[]{String.class, String.class}, event, value);
    }

    public static void log(String event, Map<String, String> params) {
        call("log", new Class<?>[]{String.class, Map.class}, event, params);
    }

    public static void log(String event, List<Map<String, String>> values) {
        call("log", new Class<?>[]{String.class, List.class}, event, values);
    }

    public static void disableAccessPrivacyInformation() {
        call("disableAccessPrivacyInformation", new Class<?>[0]);
    }

    public static void enableDebugMode(boolean enabled) {
        call("enableDebugMode", new Class<?>[]{boolean.class}, enabled);
    }

    public static String getAId(Context context) {
        return (String) call("getAId", new Class<?>[]{Context.class}, context);
    }

    public static String getDId(Context context) {
        return (String) call("getDId", new Class<?>[]{Context.class}, context);
    }

    public static String getOpenId(Context context) {
        return (String) call("getOpenId", new Class<?>[]{Context.class}, context);
    }

    public static String getUserId() {
        return (String) call("getUserId", new Class<?>[0]);
    }

    public static String getCustomerId() {
        return (String) call("getCustomerId", new Class<?>[0]);
    }

    public static void setCustomerId(String customerId) {
        call("setCustomerId", new Class<?>[]{String.class}, customerId);
    }

    public static String getProductId() {
        return (String) call("getProductId", new Class<?>[0]);
    }
}
