package com.up.ads.adapter.common;

/**
 * 广告位收到的横幅加载结果; 联盟报的失败即 onError
 */
public interface AdLoadListener extends AdConfig {
    void onError(String message);

    @Override
    default void onFailed(String message) {
        onError(message);
    }
}
