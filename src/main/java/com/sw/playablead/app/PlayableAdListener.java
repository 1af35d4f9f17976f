package com.sw.playablead.app;

/**
 * 可玩广告的加载、展示、点击与关闭回调
 */
public interface PlayableAdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
