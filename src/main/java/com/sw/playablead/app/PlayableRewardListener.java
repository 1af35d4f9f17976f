package com.sw.playablead.app;

/**
 * 激励可玩广告: 另有发放与不发放奖励
 */
public interface PlayableRewardListener extends PlayableAdListener {
    void onAdReward();

    void onAdNoReward(String reason);
}
