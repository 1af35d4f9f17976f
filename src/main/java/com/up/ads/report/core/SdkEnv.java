package com.up.ads.report.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * SDK 自带的资源
 */
public class SdkEnv {
    private static final String DEFAULT_CONFIG = "/com/up/ads/default_config.txt";

    /**
     * 随 SDK 发布的默认广告配置(UpDecode 编码); 拿不到服务端配置与缓存时使用
     */
    public static String getDefaultConfig() {
        try (InputStream in = SdkEnv.class.getResourceAsStream(DEFAULT_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
