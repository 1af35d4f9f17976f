package com.sw.playablead.app;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励可玩广告, 每个广告位(appKey)一个
 */
public class PlayableRewardAd extends PlayableBaseChargeAd {
    /** 激励广告: 试玩够时长发奖励 */
    static final int AD_TYPE_REWARD = 1;
    private static final Map<String, PlayableRewardAd> INSTANCES = new ConcurrentHashMap<>();

    PlayableRewardAd(Context context, String appKey, boolean isOnline) {
        super(context, AD_TYPE_REWARD, appKey, isOnline);
    }

    public static synchronized PlayableRewardAd getInstance(Context context, String appKey, boolean isOnline) {
        PlayableRewardAd ad = INSTANCES.get(appKey);
        if (ad == null) {
            ad = new PlayableRewardAd(context, appKey, isOnline);
            INSTANCES.put(appKey, ad);
        }
        return ad;
    }

    public void setAdListener(PlayableRewardListener listener) {
        super.setAdListener(listener);
    }
}
