/*
 * Adapts the IronSource demand-only rewarded video SDK to the BaseRewardAdapter contract. load()
 * checks the ad config and then takes one of two paths. If a video is already available, it
 * reports success at once. On the first call in the process, it sets consent and the listener and
 * starts SDK init. The SDK later answers through rewardVideoListener, which turns availability
 * changes into onAdReady and load success or failure. Open, close, click and show-failure events
 * go to the single process-wide callback in InterstitialListenerHolder, which setCallback and
 * destroy also write.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.up.ads.adapter.InterstitialCallback;
import com.up.ads.adapter.InterstitialListenerHolder;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class IronSourceRewardVideoAdapter extends BaseRewardAdapter {

    /**
     * Static, so IronSource init runs at most once per process across all adapter instances; later
     * loads never re-init and depend on the SDK's availability callbacks.
     */
    private static boolean initialized = false;

    private String placementId;
    private AdLoadCallback loadCallback;
    private Activity activity;

    // true while a load waits for an availability callback
    private boolean loadPending = false;

    public IronSourceRewardVideoAdapter(Context context) {
        // The cast throws ClassCastException for a non-Activity Context; create() avoids this by
        // checking first.
        this.activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context, so callers must null-check the result.
     */
    public static IronSourceRewardVideoAdapter create(Context context) {
        if (context instanceof Activity) {
            return new IronSourceRewardVideoAdapter(context);
        }

        return null;
    }

    @Override
    public String getType() {
        return AdNetwork.IRONSOURCE.getName();
    }


    @Override
    public void setCallback(InterstitialCallback callback) {
        InterstitialListenerHolder.setCallback(callback);
    }


    @Override
    public void load(AdLoadCallback loadCallback) {
        // A missing config or appKey returns without touching loadCallback, so the caller gets
        // neither success nor failure in those cases.
        if (adStore == null) {
            return;
        }

        if (TextUtils.isEmpty(adStore.appKey)) {
            return;
        }

        // An empty ad unit id falls back to instance "0", which is then used both for availability
        // checks and as the instance id passed to show.
        if (TextUtils.isEmpty(adStore.adUnitId)) {
            placementId = "0";
        } else {
            placementId = adStore.adUnitId;
        }

        // Kept in a field so the listener, which may fire long after this call returns, can report
        // the outcome.
        this.loadCallback = loadCallback;

        // When init already happened and a video is available, success is reported synchronously.
        if (initialized && isReady()) {
            onPreloaded();
            if (loadCallback != null) {
                loadCallback.onLoaded(adStore.getKey());
            }
            return;
        }

        // Otherwise the outcome comes through onRewardedVideoAvailabilityChanged, routed to this
        // adapter's rewardVideoListener.
        loadPending = true;
        onLoadStart();
        IronSource.setISDemandOnlyRewardedVideoListener(rewardVideoListener);
        if (!initialized) {
            // Consent is set before initISDemandOnly.
            IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            IronSource.initISDemandOnly(activity, adStore.appKey,
                    new IronSource.AD_UNIT[]{IronSource.AD_UNIT.REWARDED_VIDEO});
            // Set right after starting init rather than on its completion, so a second load before
            // the SDK answers waits for the same availability callback.
            initialized = true;
        }
    }

    @Override
    public boolean isReady() {
        // Requires both availability for this placementId and the presence of the IronSource SDK
        // as reported by SdkVersions.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(placementId) && SdkVersions.hasIronSourceSdk();
    }

    @Override
    public void show() {
        if (isReady()) {
            onBeforeShow();
            IronSource.showISDemandOnlyRewardedVideo(placementId);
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
        InterstitialListenerHolder.setCallback(null);
    }

    /**
     * Registered with the SDK by the adapter instance whose load came last.
     */
    ISDemandOnlyRewardedVideoListener rewardVideoListener = new ISDemandOnlyRewardedVideoListener() {
        /**
         * Invoked when the ISDemandOnlyRewardedVideo ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            if (InterstitialListenerHolder.getCallback() != null) {
                InterstitialListenerHolder.getCallback().onAdOpened();
            }
        }

        /**
         * Invoked when the ISDemandOnlyRewardedVideo ad view is about to be closed.
         */
        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            if (InterstitialListenerHolder.getCallback() != null) {
                InterstitialListenerHolder.getCallback().onAdClosed();
            }
        }

        /**
         * Invoked when there is a change in the ad availability status.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
            // Only this placement's changes while a load waits are its outcome.
            if (!TextUtils.equals(instanceId, placementId)) {
                return;
            }
            if (available && loadPending) {
                loadPending = false;
                onAdLoaded();
                if (loadCallback != null) {
                    loadCallback.onLoaded(adStore.getKey());
                }
            }

            // Failure is reported only while a load is waiting; once loadPending is cleared, later
            // changes to unavailable produce no callback.
            if (loadPending && !available) {
                loadPending = false;
                if (loadCallback != null) {
                    loadCallback.onError(adStore.getKey(), "IronsourceRewardVideoAdapter failed ");
                }
            }
        }

        /**
         * Invoked when the end user has viewed and closed an ISDemandOnlyRewardedVideo ad unit.
         */
        @Override
        public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {

        }

        /**
         * Invoked when the RewardedVideo ad view has failed due to error.
         */
        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            if (InterstitialListenerHolder.getCallback() != null) {
                // The SDK error text is forwarded as the failure reason; error is dereferenced
                // without a null check.
                InterstitialListenerHolder.getCallback().onAdOpenFail(  "Ironsource Video callback with " + error.getErrorMessage());
            }
        }

        /**
         * Invoked when the video ad was clicked.
         */
        @Override
        public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
            if (InterstitialListenerHolder.getCallback() != null) {
                InterstitialListenerHolder.getCallback().onAdClicked();
            }
        }


    };

}
