package com.sw.playablead.business;

import android.content.Context;
import android.os.Build;

import com.sw.playablead.business.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可玩广告对象的基类: 系统是否支持, 每个广告的环境(线上或测试), 版本
 */
public abstract class BaseAd {
    private static final String VERSION = "1.0.0";
    private static final Map<String, Boolean> ONLINE = new ConcurrentHashMap<>();

    protected boolean isSupport(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    protected void printUnSupportLog() {
        Logger.log("PlayableAd needs Android 4.1 or newer", true);
    }

    protected void setEnv(String userId, boolean isOnline) {
        if (userId != null) {
            ONLINE.put(userId, isOnline);
        }
    }

    public static boolean isOnline(String userId) {
        Boolean online = ONLINE.get(userId);
        return online == null || online;
    }

    public String getVersion() {
        return VERSION;
    }
}
