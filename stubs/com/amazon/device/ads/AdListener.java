/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: an interstitial loads on the main looper once an app key is registered, a
 * show plays through to its dismissal.
 */
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties properties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
