package com.sw.playablead.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableRewardListener;
import com.sw.playablead.business.util.Logger;
import com.sw.playablead.http.request.AssetPreloader;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.up.ads.report.AdReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可玩广告的事件派发: 按 userId(即广告的 trackingId)保存监听器, 把广告页发来的事件在主线程交给它,
 * 并上报点击、重玩、结束页与关闭
 */
public class AdEventTracker {
    public static final String ACTION_LOADED = "com.sw.playablead.loaded";
    public static final String ACTION_LOAD_FAILED = "com.sw.playablead.loadFailed";
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    private final Map<String, PlayableAdListener> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Events go out on the main looper; the tracker keeps no context of its own
     */
    public void init(Context context) {
    }

    public void setListener(String userId, PlayableAdListener listener) {
        listeners.put(userId, listener);
    }

    public void removeListener(String userId) {
        listeners.remove(userId);
    }

    public void sendEvent(Context context, final String userId, final Bundle event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(listeners.get(userId), event);
            }
        });
    }

    private static void dispatch(PlayableAdListener listener, Bundle event) {
        String action = event.getString("eventAction");
        Logger.print("PlayableAd event " + action);
        if (listener == null || action == null) {
            return;
        }
        PlayableRewardListener rewardListener = listener instanceof PlayableRewardListener ? (PlayableRewardListener) listener : null;
        switch (action) {
            case ACTION_LOADED:
                listener.onAdLoaded();
                break;
            case ACTION_LOAD_FAILED:
                listener.onAdLoadFailed();
                break;
            case "com.sw.playablead.played":
                listener.onAdDisplayed();
                break;
            case "com.sw.playablead.clicked":
                listener.onAdClicked();
                break;
            case "com.sw.playablead.reward":
                if (rewardListener != null) {
                    rewardListener.onAdReward();
                }
                break;
            case "com.sw.playablead.noReward":
                if (rewardListener != null) {
                    rewardListener.onAdNoReward(event.getString("reason"));
                }
                break;
            case "com.sw.playablead.close":
                listener.onAdClosed();
                break;
            default:
                break;
        }
    }

    private void track(String eventName, PlayableAdModel model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("campaign_id", model.campaignId);
        params.put("affkey", model.affkey);
        params.put("source_tag", model.sourceTag);
        AdReporter.getInstance().setEventName(eventName).putAllParams(params).send();
    }

    public void onClick(Context context, PlayableAdModel model) {
        track("_PLAYABLE_CLICK", model);
    }

    public void onReplay(Context context, PlayableAdModel model) {
        track("_PLAYABLE_REPLAY", model);
    }

    public void onEndSceneShown(Context context, PlayableAdModel model) {
        track("_PLAYABLE_END_SCENE_SHOW", model);
    }

    public void onEndSceneClick(Context context, PlayableAdModel model) {
        track("_PLAYABLE_END_SCENE_CLICK", model);
    }

    /**
     * 广告页关闭: 这个广告的缓存不再占用
     */
    public void onAdClosed(String cacheFileName) {
        Logger.print("PlayableAd closed " + cacheFileName);
    }
}
