/*
 * Adapts the GDT rewarded video SDK to the BaseRewardAdapter contract. load() checks appId and
 * placementId, then, on a worker thread, builds a new RewardVideoAD bound to adListener and starts
 * loading. The listener's onVideoCached sets adReady and reports success, and onError reports
 * failure. isReady() combines that flag with the ad object's own shown and expiry state. show()
 * clears the flag, so a shown ad is not offered again.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.report.ThreadUtil;
import com.up.ads.sdkversion.SdkVersions;

public class GdtRewardVideoAdapter extends BaseRewardAdapter {
    private RewardVideoAD rewardVideoAd;
    /**
     * Set true only in onVideoCached; reset on each load and after show, and read by isReady().
     */
    private boolean adReady = false;
    private Context context;
    private AdLoadCallback loadCallback;

    private GdtRewardVideoAdapter(Context context) {
        this.context = context;
    }

    public static GdtRewardVideoAdapter create(Context context) {
        return new GdtRewardVideoAdapter(context);
    }


    @Override
    public String getType() {
        return AdNetworkConstants.GDT;
    }

    @Override
    public void load(AdLoadCallback loadCallback) {

        // A missing config, appId or ad unit id returns with no callback at all.
        if (adStore == null) {
            return;
        }

        if (TextUtils.isEmpty(adStore.appId)) {
            return;
        }

        if (TextUtils.isEmpty(adStore.adUnitId)) {
            return;
        }

        this.loadCallback = loadCallback;
        // Construction and loadAD run on a worker thread; any Throwable there, including from the
        // constructor, becomes a load failure keyed by adStore.getKey().
        ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each load replaces the previous ad object, so an earlier cached ad is no
                    // longer reachable.
                    rewardVideoAd = new RewardVideoAD(context, adStore.appId,
                            adStore.adUnitId, adListener);
                    // Reset before loading so isReady stays false until this ad's onVideoCached
                    // fires.
                    adReady = false;
                    onLoadStart();
                    rewardVideoAd.loadAD();
                } catch (Throwable e) {
                    if (GdtRewardVideoAdapter.this.loadCallback != null) {
                        GdtRewardVideoAdapter.this.loadCallback.onError(adStore.getKey(), "GdtRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public boolean isReady() {
        // The expiry test keeps a one-second margin: with getExpireTimestamp() at 60000 ms, the ad
        // counts as ready only while elapsedRealtime is below 59000.
        return rewardVideoAd != null &&
                !rewardVideoAd.hasShown() &&
                SdkVersions.hasTencentSdk() &&
                adReady &&
                SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000;
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardVideoAd.showAD();
            // Cleared right after showAD so a second show() does nothing until another load caches
            // a new video.
            adReady = false;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {

    }

    RewardVideoADListener adListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            // Readiness is signalled on caching, not on onADLoad, so isReady only becomes true
            // once the video itself is available.
            adReady = true;
            onAdLoaded();
            if (loadCallback != null) {
                loadCallback.onLoaded(adStore.getKey());
            }
        }

        @Override
        public void onADShow() {
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {
        }

        @Override
        public void onADClick() {
            if (adCallback != null) {
                adCallback.onAdClicked();
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }

        @Override
        public void onError(AdError adError) {
            // Reports through loadCallback with the SDK's error message as the reason; adReady is
            // left unchanged.
            if (loadCallback != null) {
                loadCallback.onError(adStore.getKey(), "GdtRewardVideoAdapter failed with code: " + adError.getErrorMsg());
            }
        }
    };
}
