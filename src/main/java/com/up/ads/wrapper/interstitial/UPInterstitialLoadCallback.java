package com.up.ads.wrapper.interstitial;

/**
 * 插屏广告的加载结果
 */
public interface UPInterstitialLoadCallback {
    void onLoadSuccessed(String placement);

    void onLoadFailed(String placement);
}
