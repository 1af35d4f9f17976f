package com.up.ads.report.core;

import com.up.ads.analysis.util.FileUtils;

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
            FileUtils.copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
