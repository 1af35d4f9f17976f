package com.up.ads.manager.config;

import android.content.Context;

import java.util.Map;

/**
 * 宿主对 SDK 启动、联盟绑定与检查事件的监听
 */
public interface IAdSdkEventListener {
    void onAdSdkLaunch(Context context);

    void onAdSdkBindAff(String affName);

    void onAdSdkCheck(Map<String, Object> params, Object target);

    String getAdSdkCheckId(String key);
}
