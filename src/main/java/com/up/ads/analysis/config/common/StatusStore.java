package com.up.ads.analysis.config.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求结果的状态记录
 */
public class StatusStore {
    private static final Map<String, String> STATUS = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        if (key != null && value != null) {
            STATUS.put(key, value);
        }
    }
}
