package com.up.ads.analysis.common.api;

/**
 * 统计与请求模块共用的日志开关
 */
public class LogConfig {
    public static boolean debug;
    public static boolean verbose;
    public static boolean accessPrivacy;
}
