package com.up.ads.wrapper.video;

/**
 * 激励视频的展示、点击、奖励与关闭回调
 */
public interface UPRewardVideoAdListener {
    void onVideoAdDisplayed();

    void onVideoAdClicked();

    void onVideoAdReward();

    void onVideoAdDontReward(String message);

    void onVideoAdClosed();
}
