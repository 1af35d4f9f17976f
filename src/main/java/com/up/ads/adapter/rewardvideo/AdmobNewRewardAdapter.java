/*
 * Connects the AdMob RewardedAd SDK to the BaseRewardAdapter contract. load builds the request on
 * the calling thread, then creates and loads a RewardedAd on a background thread. Two callback
 * objects, loadListener and rewardCallback, report load and show events to loadCallback and
 * adCallback. The flags loading and adLoaded are shared by load, both callback objects and
 * isReady: loading blocks overlapping loads, and adLoaded is cleared once the ad opens or closes,
 * so a shown ad never counts as ready again. Clicks are inferred by reportClick from the app going
 * to the background after the ad opens.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.ThreadUtil;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdmobNewRewardAdapter extends BaseRewardAdapter {

    private RewardedAd rewardedAd;
    private Activity activity;
    private AdLoadCallback loadCallback;
    private boolean adLoaded = false;
    private boolean loading = false;

    private AdmobNewRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }


    /**
     * Returns null for a context that is not an Activity, so callers must check the result; the
     * private constructor's cast relies on this check.
     */
    public static AdmobNewRewardAdapter create(Context context) {
        if (! (context instanceof Activity))
            return null;
        return new AdmobNewRewardAdapter(context);
    }


    @Override
    public Object getAd() {
        return rewardedAd;
    }

    @Override
    public boolean hasAdObject() {
        return getAd() != null;
    }

    @Override
    public String getType() {
        return AdNetwork.ADMOB_NEW.getName();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (adStore == null)
            return;
        if (TextUtils.isEmpty(adStore.adUnitId)) {
            return;
        }

        // The callback is stored before the loading check, so a call made while a load is in
        // flight only replaces the callback that will receive that load's result.
        loadCallback = callback;

        if (loading) {
            return ;
        }

        // config params
        final Class<? extends AdMobAdapter> networkExtrasClass = AdMobAdapter.class;
        final Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);
        // When privacy info has not been accepted, the AdMob "npa" extra requests non-personalized
        // ads.
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity))
            extras.putString("npa", "1");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(networkExtrasClass, extras);
        final AdRequest request = builder.build();
        // Both flags are set before the task is queued, so a repeated load returns early at the
        // loading check and isReady stays false until the new ad loads.
        adLoaded = false;
        loading = true;

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds.initialize is skipped when no appId is configured.
                    if (!TextUtils.isEmpty(adStore.appId)) {
                        MobileAds.initialize(activity, adStore.appId);
                    }
                    // Each load replaces rewardedAd, so getAd and hasAdObject report the new
                    // object even before it has finished loading.
                    rewardedAd = new RewardedAd(activity, adStore.adUnitId);

                    AdmobNewRewardAdapter.super.onLoadStart();
                    rewardedAd.loadAd(request, loadListener);

                } catch (Throwable e) {
                    // Clearing loading here keeps a thrown error from blocking every later load.
                    loading = false;
                    if (loadCallback != null) {
                        loadCallback.onError(adStore.getKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold: an ad object exists, its load succeeded and has not been
        // opened or closed since, and the new AdMob SDK is present.
        return rewardedAd != null
                && adLoaded
                && SdkVersions.hasAdMobNewSdk();
    }

    @Override
    public void show() {
        // When the ad is not ready, or show throws, nothing happens and no failure callback is
        // raised.
        try {
            if (isReady()) {
                onBeforeShow();
                rewardedAd.show(activity, rewardCallback);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * Both outcomes clear loading, so a new load is accepted after either success or failure.
     */
    RewardedAdLoadCallback loadListener = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            loading = false;
            adLoaded = true;
            AdmobNewRewardAdapter.super.onAdLoaded();
            if (loadCallback != null) {
                loadCallback.onLoaded(adStore.getKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            loading = false;
            adLoaded = false;
            if (loadCallback != null) {
                loadCallback.onError(adStore.getKey(), "AdmobNewRewardVideoAdapter failed with code: " + errorCode);
            }
        }
    };

    RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            // reportClick starts screen monitoring at open time; adLoaded is cleared so isReady is
            // false during and after showing.
            reportClick();
            adLoaded = false;
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            adLoaded = false;
            // onAdClosed reaches adCallback 3000 ms later on the main thread, and the monitor
            // started by reportClick keeps running until this delayed task stops it.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenStateMonitor.stop();
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                    }
                }
            }, 3000L);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            // Earning the reward is reported to adCallback as completion.
            if (adCallback != null) {
                adCallback.onAdCompleted();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            if (adCallback != null) {
                adCallback.onAdOpenFail("Admob_new Video callback with " + errorCode);
            }
        }
    };

    private void reportClick() {
        // For example, if the app goes to the background 4500 ms after the ad opened,
        // "__open_to_click" is sent as "4500".
        final long startTime = System.currentTimeMillis();
        ScreenStateMonitor.start(new ScreenStateMonitor.BackgroundListener() {
            @Override
            public void onBackground(long time) {
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
                // Any failure while building or sending the report, such as a failed URL encoding,
                // is swallowed and the event is not sent; adCallback.onAdClicked has already been
                // called.
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    if (adStore != null) {
                        params.put(AdNetworkConstants.SOURCE_KEY, URLEncoder.encode(adStore.sourceName, IdentifierCache.CHARSET));
                    }

                    params.put(AdNetworkConstants.REQUEST_ID_KEY, getRequestId());
                    params.put("__open_to_click", "" + (time - startTime)); // 验证从广告显示到点击的间隔
                    AdReporter.getInstance().setEventName("_NEW_RDA_N_CLICK")
                            .putAllParams(params)
                            .send();
                } catch (Throwable e) {
                }
            }
        });
    }
}
