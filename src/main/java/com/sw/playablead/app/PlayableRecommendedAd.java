package com.sw.playablead.app;

import android.content.Context;

/**
 * 自家推荐广告的入口: init 记下广告位, newRdAd 创建一个激励广告
 */
public class PlayableRecommendedAd {
    private static Context context;
    private static String appKey;
    private static boolean isOnline;

    public static synchronized void init(Context context, String appKey, boolean isOnline) {
        PlayableRecommendedAd.context = context.getApplicationContext();
        PlayableRecommendedAd.appKey = appKey;
        PlayableRecommendedAd.isOnline = isOnline;
    }

    public static synchronized PlayableRecommendedRewardAd newRdAd() {
        return new PlayableRecommendedRewardAd(context, appKey, isOnline);
    }
}
