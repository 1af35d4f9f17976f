package com.up.ads.core.config.url;

import com.up.channel.ServerConfig;

public class UrlConfig {

    public static String getBaseUrl() {
        return ServerConfig.getDomain() + "/analysis/base";
    }

    public static String getDeviceUrl() {
        return ServerConfig.getDomain() + "/analysis/device";
    }
}
