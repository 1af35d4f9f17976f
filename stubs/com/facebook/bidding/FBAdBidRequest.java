/*
 * Stand-in for Facebook Audience Network (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a load (or a load from a bid's payload) answers on the main looper, a show
 * plays through the impression, completion and close.
 */
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FBAdBidRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The stand-in bids a fixed price for every placement that has an id. */
    private static final double PRICE = 1.0;
    private final String placementId;
    private String platformId;

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    public FBAdBidRequest(Context context, String platformId, String placementId, FBAdBidFormat format) {
        this.platformId = platformId;
        this.placementId = placementId;
    }

    public FBAdBidRequest withPlatformId(String id) {
        this.platformId = id;
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                boolean hasPlacement = placementId != null && !placementId.isEmpty();
                callback.handleBidResponse(new FBAdBidResponse(placementId, hasPlacement ? PRICE : 0));
            }
        });
    }
}
