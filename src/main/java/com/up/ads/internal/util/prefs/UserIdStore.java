package com.up.ads.internal.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 统计模块的本地存储: 用户标识、开关与时间
 */
public class UserIdStore {
    private static final String PREFS_NAME = "up_analysis_store";
    public static final String KEY_OPEN_ID = "open_id";
    private static SharedPreferences prefs;

    public static boolean isInitialized() {
        return prefs != null;
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static long getTime(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void setTime(String key, long time) {
        if (prefs != null) {
            prefs.edit().putLong(key, time).apply();
        }
    }

    public static boolean hasUserId() {
        return getString(KEY_OPEN_ID) != null;
    }

    /**
     * 首次运行时生成本机的 open id 并保存
     */
    public static void saveUserId(Context context) {
        if (!isInitialized()) {
            init(context);
        }
        putString(KEY_OPEN_ID, UUID.randomUUID().toString());
    }
}
