package com.up.ads.manager.settings;

/**
 * 配置中的云存储设置: bucket, path, key, policy, signature
 */
public class aws {
    public static String bucket;
    public static String path;
    public static String key;
    public static String policy;
    public static String signature;
}
