package com.up.ads.wrapper.video;

/**
 * 激励视频的加载结果
 */
public interface UPRewardVideoLoadCallback {
    void onLoadSuccessed();

    void onLoadFailed();
}
