package com.up.ads.adapter.interstitial.inner;

/**
 * 自家插屏的加载与展示事件
 */
public interface InnerInterstitialListener {
    void onLoaded();

    void onLoadFailed(int errCode);

    void onShown();

    void onClicked();

    void onDismissed();
}
