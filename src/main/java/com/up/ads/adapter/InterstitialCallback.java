package com.up.ads.adapter;

/**
 * What a shown ad tells the placement that shows it
 */
public interface InterstitialCallback {
    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdOpenFail(String reason);

    /** a reward video played to its end */
    default void onAdCompleted() {
    }

    /** an interstitial's content ended */
    default void onAdEnd() {
    }
}
