package com.up.ads.tool.analysis;

import android.content.Context;

import com.up.ads.analysis.AnalysisController;
import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.analysis.db.record.EventType;
import com.up.ads.analysis.request.EventRequest;
import com.up.ads.core.util.DeviceInfo;
import com.up.ads.report.SdkCore;
import com.up.channel.AnalysisConfig;

import java.util.List;
import java.util.Map;

/**
 * UpAnalysis 到 SDK 自带统计模块(AnalysisController)的桥
 */
public class AnalysisCoreSdk {

    public static void init(Context context, String appKey, String channel, AnalysisConfig config) {
        AnalysisController.getInstance().start(context, appKey, channel, config.acceptPrivacyInfo, null);
    }

    public static void log(String event) {
        enqueue(event, EventType.LOG, null);
    }

    public static void log(String event, String value) {
        enqueue(event, EventType.LOG, value);
    }

    public static void log(String event, Map<String, String> params) {
        enqueue(event, EventType.LOG, params);
    }

    public static void log(String event, List<Map<String, String>> values) {
        enqueue(event, EventType.LOG, values);
    }

    public static void count(String event) {
        enqueue(event, EventType.COUNT, null);
    }

    private static void enqueue(String event, EventType type, Object content) {
        AnalysisController.getInstance().enqueue(new EventRequest(event, type, content));
    }

    public static void disableAccessPrivacyInformation() {
        AnalysisController.getInstance().disableAccessPrivacy();
    }

    public static void enableDebugMode(boolean enabled) {
        LogConfig.debug = enabled;
    }

    public static String getAId(Context context) {
        return SdkCore.getAndroidId(context);
    }

    public static String getDId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getOpenId(Context context) {
        return DeviceInfo.getOpenId();
    }

    /**
     * 后端分配的用户 id
     */
    public static String getUserId() {
        return AnalysisController.getInstance().getState().appId;
    }

    public static String getCustomerId() {
        return AnalysisController.getInstance().getCustomerId();
    }

    public static void setCustomerId(String customerId) {
        AnalysisController.getInstance().setCustomerId(customerId);
    }

    public static String getProductId() {
        return AnalysisController.getInstance().getState().appKey;
    }
}
