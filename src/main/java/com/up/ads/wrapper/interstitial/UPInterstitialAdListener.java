package com.up.ads.wrapper.interstitial;

/**
 * 插屏广告的展示、点击与关闭回调
 */
public interface UPInterstitialAdListener {
    void onDisplayed();

    void onClicked();

    void onClosed();
}
