package com.up.ads.manager.settings;

/**
 * 配置中的云存储设置: bucket, path, key, policy, signature
 */
public class aws {
    public static String bu;
    public static String pa;
    public static String k;
    public static String po;
    public static String si;
}
