package com.up.ads.adapter.common;

/**
 * 横幅广告加载的结果
 */
public interface AdConfig {
    void onLoaded();

    void onFailed(String message);
}
