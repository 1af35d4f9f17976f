/*
 * Stand-in for the IronSource SDK in demand-only mode (an ad service's SDK, not rebuilt here): only the members
 * the SDK calls, with plain behaviour: after init with an app key, the instances of each unit become
 * available on the main looper; a show plays through opened and closed and the instance is cached again.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IronSource {
    private static final String INSTANCE = "0";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static final Set<AD_UNIT> units = new HashSet<>();
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;
    private static boolean consent;

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    public static void setConsent(boolean userConsent) {
        consent = userConsent;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey == null || appKey.isEmpty()) {
            return;
        }
        units.addAll(Arrays.asList(adUnits));
        if (units.contains(AD_UNIT.REWARDED_VIDEO)) {
            cacheRewardedVideo();
        }
    }

    private static void cacheRewardedVideo() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                rewardedAvailable = true;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAvailabilityChanged(INSTANCE, true);
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedAvailable;
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            rewardedListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError("not available"));
            return;
        }
        rewardedAvailable = false;
        rewardedListener.onRewardedVideoAvailabilityChanged(instanceId, false);
        rewardedListener.onRewardedVideoAdOpened(instanceId);
        rewardedListener.onRewardedVideoAdRewarded(instanceId, new Placement());
        rewardedListener.onRewardedVideoAdClosed(instanceId);
        cacheRewardedVideo();
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (units.contains(AD_UNIT.INTERSTITIAL)) {
                    interstitialReady = true;
                    interstitialListener.onInterstitialAdReady(instanceId);
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError("no fill"));
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitialReady;
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!isISDemandOnlyInterstitialReady(instanceId)) {
            interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError("not ready"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened(instanceId);
        interstitialListener.onInterstitialAdShowSucceeded(instanceId);
        interstitialListener.onInterstitialAdClosed(instanceId);
    }
}
