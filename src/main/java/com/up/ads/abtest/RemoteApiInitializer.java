package com.up.ads.abtest;

import android.content.Context;

import com.up.ads.report.AdReporter;

/**
 * 请求配置前刷新 RemoteApi 随请求发送的通用参数与事件参数
 */
public class RemoteApiInitializer {

    public static void init(Context context) {
        AdReporter.loadCommonParams();
        AdReporter.loadEventParams();
    }
}
