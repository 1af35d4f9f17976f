/*
 * Stand-in for Facebook Audience Network (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a load (or a load from a bid's payload) answers on the main looper, a show
 * plays through the impression, completion and close.
 */
package com.facebook.bidding;

public class FBAdBidResponse {
    private final String placementId;
    private final double price;
    private Boolean won;

    FBAdBidResponse(String placementId, double price) {
        this.placementId = placementId;
        this.price = price;
    }

    public boolean isSuccess() {
        return price > 0;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The ad the bid bought, handed to RewardedVideoAd.loadAdFromBid. */
    public String getPayload() {
        return "bid:" + placementId + ":" + price;
    }

    public void notifyWin() {
        won = true;
    }

    public void notifyLoss() {
        won = false;
    }
}
