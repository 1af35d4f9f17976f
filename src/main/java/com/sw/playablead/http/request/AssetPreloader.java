package com.sw.playablead.http.request;

import com.up.ads.abtest.RemoteApi;

/**
 * 请求跟踪链接(展示、点击), 不关心应答
 */
public class AssetPreloader {
    private static final AssetPreloader INSTANCE = new AssetPreloader();

    public static AssetPreloader getInstance() {
        return INSTANCE;
    }

    public void load(String url) {
        RemoteApi.ping(url);
    }
}
