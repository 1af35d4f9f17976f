/*
 * Loads and shows Mintegral reward videos through one MTGRewardVideoHandler per adapter. load
 * requires appId, key and adUnitId. On a background thread it then either reports an already-ready
 * handler as preloaded or starts loadVideo on a worker thread. loadVideo initializes the SDK once
 * per process, guarded by the static sdkInitialized and using the privacy consent flag, then
 * creates the handler on first use and reuses it. rewardListener turns SDK events into
 * loadCallback and adCallback calls.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.ThreadUtil;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

import java.util.Map;

public class MintegralRewardAdapter extends BaseRewardAdapter {

    private AdLoadCallback loadCallback;
    private Activity activity;
    private MTGRewardVideoHandler rewardVideoHandler;

    /**
     * Static, so all instances share it; it is set only after init returns, and a throwing init
     * leaves it false so the next load retries.
     */
    public static boolean sdkInitialized;

    /**
     * Returns null for a context that is not an Activity; the private constructor's cast depends
     * on this.
     */
    public static MintegralRewardAdapter create(Context context) {
        if (! (context instanceof Activity))
            return null;
        return new MintegralRewardAdapter(context);
    }

    private MintegralRewardAdapter(Context context) {
        activity = (Activity) context;
    }


    @Override
    public String getType() {
        return AdNetworkConstants.MINTEGRAL;
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (adStore == null) {
            return;
        }

        // All three ids are needed: appId and key for SDK configuration, adUnitId for the handler.
        if (TextUtils.isEmpty(adStore.appId) || TextUtils.isEmpty(adStore.key) || TextUtils.isEmpty(adStore.adUnitId)) {
            return;
        }

        loadCallback = callback;

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A handler that is already ready is reused without a new request; the listener is
                // reattached and success is reported at once.
                if (isReady()) {
                    MintegralRewardAdapter.super.onPreloaded();
                    rewardVideoHandler.setRewardVideoListener(rewardListener);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(adStore.getKey());
                    }
                } else {
                    ThreadUtil.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MintegralRewardAdapter.super.onLoadStart();
                                loadVideo();
                            } catch (Throwable e) {
                                if (loadCallback != null) {
                                    loadCallback.onError(adStore.getKey(), "MintegralRewardVideoAdapter failed with throwable: " + e.getMessage());
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    private void loadVideo() {
        if (!sdkInitialized) {
            MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            // The consent flag passed is 1 when privacy info has been accepted and 0 otherwise.
            mIntegralSDK.setUserPrivateInfoType(activity, "authority_all_info", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);
            Map<String, String> preferenceMap = mIntegralSDK.getMTGConfigurationMap(adStore.appId, adStore.key);
            mIntegralSDK.init(preferenceMap, activity.getApplicationContext());
            sdkInitialized = true;
        }
        // The handler is kept across loads; destroy clears it, so the next load creates a new one.
        if (rewardVideoHandler == null) {
            rewardVideoHandler = new MTGRewardVideoHandler(activity, adStore.adUnitId);
        }
        rewardVideoHandler.setRewardVideoListener(rewardListener);
        rewardVideoHandler.load();
    }

    @Override
    public boolean isReady() {
        return rewardVideoHandler != null && rewardVideoHandler.isReady() && SdkVersions.hasMintegralSdk();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The configured userId is passed to the SDK when showing.
            rewardVideoHandler.show(adStore.userId);
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoHandler != null) {
            // Detaching the listener stops a released handler from calling back into this adapter.
            rewardVideoHandler.setRewardVideoListener(null);
            rewardVideoHandler = null;
        }
    }

    @Override
    public boolean hasAdObject() {
        // Always true, even before any handler exists.
        return true;
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    RewardVideoListener rewardListener = new RewardVideoListener() {
        // Success is reported only when the video itself has loaded, so this earlier callback is
        // ignored.
        @Override
        public void onLoadSuccess(String unitId) {
        }

        @Override
        public void onVideoLoadSuccess(String unitId) {
            MintegralRewardAdapter.super.onAdLoaded();
            if (loadCallback != null) {
                loadCallback.onLoaded(adStore.getKey());
            }
        }

        @Override
        public void onVideoLoadFail(String message) {
            if (loadCallback != null) {
                loadCallback.onError(adStore.getKey(), "MintegralRewardVideoAdapter failed with message: " + message);
            }
        }

        @Override
        public void onAdShow() {
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }

        @Override
        public void onShowFail(String message) {
            if (adCallback != null) {
                adCallback.onAdOpenFail("Mintegral Video callback with " + message);
            }
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            if (adCallback != null) {
                adCallback.onAdClicked();
            }
        }
    };

}
