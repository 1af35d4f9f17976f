/*
 * Static helpers that write to Android's Log under a shared, settable tag, but only while the
 * static debugEnabled switch is on. checkDebugLogFile can only switch logging on. The cp variants
 * also log when UpBaseSdk.isDebuggable() is true, and they add a cplog prefix.
 */
package com.up.ads.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.UpBaseSdk;
import com.up.ads.analysis.util.StorageDirs;

import java.io.File;

/**
 * SDK 日志工具
 * <p>
 * 日志目录下存在 log.txt 文件时开启调试日志。
 */
public class AdLog {

    public static String tag = "AdBase_1205";
    /**
     * Shared by every method here and false by default, so nothing is logged until it is turned
     * on.
     */
    public static boolean debugEnabled;

    /**
     * 检查日志文件状态，决定是否开启调试模式
     * 当日志目录下存在 log.txt 时开启调试日志
     */
    public static void checkDebugLogFile(Context context) {
        // Skipped once logging is on, and this method never turns it off. Any failure while
        // checking the directory is swallowed and leaves the flag unchanged.
        if (!debugEnabled && context != null) {
            try {
                String logDir = StorageDirs.getLogDirPath(context);
                if (!TextUtils.isEmpty(logDir)) {
                    File dir = new File(logDir);
                    if (dir.exists()) {
                        File logFile = new File(dir, "log.txt");
                        if (logFile.exists()) {
                            setDebugEnabled(true);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public static void setTag(String tagValue) {
        tag = tagValue;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String content) {
        if (debugEnabled) {
            Log.d(tag, content);
        }
    }

    public static void info(String content) {
        if (debugEnabled) {
            Log.i(tag, content);
        }
    }

    public static void warn(String content) {
        warnWithThrowable(content, null);
    }

    /**
     * A null throwable, as passed by warn, logs only the message.
     */
    public static void warnWithThrowable(String content, Throwable e) {
        if (debugEnabled) {
            Log.w(tag, content, e);
        }
    }

    public static void error(String content) {
        errorWithThrowable(content, null);
    }

    public static void errorWithThrowable(String content, Throwable e) {
        if (debugEnabled) {
            Log.e(tag, content, e);
        }
    }

    public static void cpInfo(String content) {
        if (content == null) {
            return;
        }
        // Null messages are dropped before this check. Either condition is enough, so these lines
        // can appear while debugEnabled is false.
        if (UpBaseSdk.isDebuggable() || debugEnabled) {
            Log.i(tag, "cplog: " + content, null);
        }
    }

    public static void cpError(String content) {
        if (content == null) {
            return;
        }
        if (UpBaseSdk.isDebuggable() || debugEnabled) {
            Log.e(tag, "cplog: " + content, null);
        }
    }
}
