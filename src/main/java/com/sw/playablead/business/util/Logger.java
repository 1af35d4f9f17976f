package com.sw.playablead.business.util;

import android.util.Log;

/**
 * 可玩广告的日志, 调试开关打开时才打印
 */
public class Logger {
    private static final String TAG = "PlayableAd";
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void print(String message) {
        log(message, false);
    }

    /**
     * @param always 不论调试开关都打印
     */
    public static void log(String message, boolean always) {
        if (debug || always) {
            Log.i(TAG, message);
        }
    }
}
