package com.up.ads.adapter;

public interface AuctionCallback {
    void onAuctionSuccess(String requestId, AdAdapter adapter);

    void onAuctionFail(String requestId, AdAdapter adapter);
}
