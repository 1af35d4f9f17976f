package com.up.ads.report3;

/**
 * 调试日志开关, 由广告配置打开
 */
public class DebugConfig {
    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isReportEnabled() {
        return enabled;
    }
}
