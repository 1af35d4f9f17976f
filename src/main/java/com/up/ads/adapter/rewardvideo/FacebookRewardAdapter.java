/*
 * Loads and shows Facebook rewarded videos, either directly by placement key or through a Facebook
 * bid when the bidding classes are present and bidding is on for the store or globally. With
 * global bidding on, the bid price goes to loadCallback.onProgress and the adapter waits for
 * onBidNotified to decide win or loss. Otherwise reportBidToServer sends the price to RemoteApi,
 * and only a server answer of "win" loads from the bid payload. A failed bid, exception or server
 * error falls back to loadFacebookAd. Every load path uses videoListener, which forwards load
 * results to loadCallback and display events to adCallback.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.RemoteApi;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.ThreadUtil;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AdLog;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardAdapter extends BaseRewardAdapter {

    private RewardedVideoAd rewardedVideoAd;
    private Context context;
    private AdLoadCallback loadCallback;
    private FBAdBidResponse bidResponse;
    private String platformId;
    private String placementKey;
    private boolean reportedToServer;
    private boolean loading;

    private FacebookRewardAdapter(Context context) {
        this.context = context;
    }

    public static FacebookRewardAdapter create(Context context) {
        return new FacebookRewardAdapter(context);
    }

    @Override
    public Object getAd() {
        return rewardedVideoAd;
    }

    @Override
    public boolean hasAdObject() {
        return getAd() != null;
    }

    @Override
    public String getType() {
        return AdNetwork.FACEBOOK.getName();
    }

    @Override
    public void releaseBid() {
        // reportBidToServer has already called the base releaseBid and set reportedToServer, so
        // the base release is skipped here.
        if (!reportedToServer) {
            super.releaseBid();
        }
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (adStore == null)
            return;
        // The key is both the placement id for direct loads and the source of platformId for bids.
        if (TextUtils.isEmpty(adStore.key)) {
            return;
        }

        // loading is set only while a bid awaits onBidNotified, so this check blocks load only
        // during that wait.
        if (loading) {
            return ;
        }

        // A call rejected above keeps the earlier callback.
        loadCallback = callback;
        placementKey = adStore.key;
        if (!TextUtils.isEmpty(placementKey)) {
            // The key is taken as platformId_rest; for example "123_456" gives platformId "123".
            platformId = placementKey.substring(0, placementKey.indexOf("_"));
        }

        // The bidding path needs FBAdBidRequest on the classpath; without it, the adapter loads
        // directly even if bidding is enabled.
        if (ThreadUtil.isClassAvailable("com.facebook.bidding.FBAdBidRequest")
                && (adStore.isBidding || AdConfigManager.getInstance().bidEnabled)) {
            loadWithBidding();
        } else {
            loadFacebookAd();
        }
    }

    private void loadFacebookAd() {
        ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    FacebookRewardAdapter.super.onLoadStart();
                    // The previous ad is destroyed before being replaced.
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.destroy();
                    }
                    rewardedVideoAd = new RewardedVideoAd(context, adStore.key);
                    rewardedVideoAd.setAdListener(videoListener);
                    rewardedVideoAd.loadAd();
                } catch (Throwable e) {
                    if (loadCallback != null) {
                        loadCallback.onError(adStore.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadWithBidding() {
        ThreadUtil.executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    FBAdBidRequest bidRequest = (new FBAdBidRequest(UPAdsSdk.getContext(), platformId, placementKey, FBAdBidFormat.REWARDED_VIDEO))
                            .withPlatformId(platformId);
                    // A stale response is cleared so a failed new bid cannot be acted on by
                    // onBidNotified.
                    bidResponse = null;

                    bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            // A null or unsuccessful bid falls back to a plain placement load.
                            if (fbAdBidResponse == null || !fbAdBidResponse.isSuccess()) {
                                loadFacebookAd();
                                return;
                            }
                            // The global flag picks the auction mode: with it, the price is
                            // reported through onProgress and the adapter waits for onBidNotified;
                            // with only adStore.isBidding, the bid is reported to the server
                            // instead.
                            if (AdConfigManager.getInstance().bidEnabled) {
                                bidResponse = fbAdBidResponse;
                                loading = true;
                                loadCallback.onProgress(adStore.getKey(), bidResponse.getPrice());
                            } else {
                                reportBidToServer(fbAdBidResponse);
                            }

                        }
                    });
                } catch (Throwable e) {
                    loadFacebookAd();
                }
            }
        });
    }


    public void reportBidToServer(final FBAdBidResponse bidResponse) {
        try {
            double bid = bidResponse.getPrice();
            // The base bid is released here, and reportedToServer stops the releaseBid override
            // from releasing it again.
            FacebookRewardAdapter.super.releaseBid();
            reportedToServer = true;

            // The body sent is {"d":[{ID_KEY: requestId, "f": price}]}.
            JSONArray dataArr = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put(AdNetworkConstants.ID_KEY, getRequestId());
            obj.put("f", bid);
            dataArr.put(obj);
            JSONObject params = new JSONObject();
            params.put("d", dataArr);

            RemoteApi.reportCallback(UPAdsSdk.getContext(), params.toString(), "f", URLEncoder.encode(adStore.sourceName, IdentifierCache.CHARSET), new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((String) result);
                }

                public void handleResult(String result) {
                    // Any answer other than exactly "win" only notifies Facebook of the loss; no
                    // ad is loaded.
                    if (result.equals("win")) {
                        loadFromBid(bidResponse);
                        bidResponse.notifyWin();
                    } else {
                        bidResponse.notifyLoss();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // If the server call fails, the adapter loads the placement directly.
                    loadFacebookAd();
                }
            });

        } catch (Throwable e) {
            loadFacebookAd();
        }
    }

    @Override
    public void onBidNotified(boolean win) {
        // Clearing loading lets the next load call through whichever way the bid went.
        loading = false;
        if (bidResponse != null) {
            if (win) {
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            } else {
                bidResponse.notifyLoss();
            }
        } else {
            AdLog.warn("FacebookRewardAdapter mBidResponse==null");
        }
    }

    public void loadFromBid(final FBAdBidResponse bidResponse) {
        ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    FacebookRewardAdapter.super.onLoadStart();
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.destroy();
                    }
                    // The placement id comes from the bid response, not from adStore.key.
                    rewardedVideoAd = new RewardedVideoAd(UPAdsSdk.getContext(), bidResponse.getPlacementId());
                    rewardedVideoAd.setAdListener(videoListener);
                    rewardedVideoAd.loadAdFromBid(bidResponse.getPayload());
                } catch (Throwable e) {
                    if (loadCallback != null) {
                        loadCallback.onError(adStore.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Load state comes from the SDK's isAdLoaded, so the adapter keeps no loaded flag of its
        // own.
        return rewardedVideoAd != null
                && rewardedVideoAd.isAdLoaded()
                && SdkVersions.hasFacebookAdapter();
    }

    @Override
    public void show() {
        if (isReady()) {
            onBeforeShow();
            // A false return from the SDK's show is reported as an open failure.
            if (!rewardedVideoAd.show()) {
                if (adCallback != null) {
                    adCallback.onAdOpenFail("Facebook Video show return false");
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            // The listener is detached before destroy so the destroyed ad sends no more callbacks.
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    RewardedVideoAdListener videoListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            FacebookRewardAdapter.super.onAdLoaded();
            if (loadCallback != null) {
                loadCallback.onLoaded(adStore.getKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (adCallback != null) {
                adCallback.onAdClicked();
            }
        }

        // The impression is what this adapter reports as the ad opening.
        @Override
        public void onLoggingImpression(Ad ad) {
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        // Completion is not forwarded, so this adapter never raises adCallback.onAdCompleted.
        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoClosed() {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }

        // Errors are forwarded only to loadCallback, whether or not they occur during loading.
        @Override
        public void onError(Ad ad, AdError error) {
            if (loadCallback != null) {
                loadCallback.onError(adStore.getKey(), "FacebookRewardAdapter failed with message: " + error.getErrorMessage());
            }
        }
    };
}
