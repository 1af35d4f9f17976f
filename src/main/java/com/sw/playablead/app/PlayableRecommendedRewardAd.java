package com.sw.playablead.app;

import android.content.Context;

/**
 * 自家推荐的激励可玩广告
 */
public class PlayableRecommendedRewardAd extends PlayableBaseChargeAd {

    PlayableRecommendedRewardAd(Context context, String appKey, boolean isOnline) {
        super(context, PlayableRewardAd.AD_TYPE_REWARD, appKey, isOnline);
    }

    public void setAdListener(PlayableRewardListener listener) {
        super.setAdListener(listener);
    }
}
