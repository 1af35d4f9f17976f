/*
 * Stand-in for the IronSource SDK in demand-only mode (an ad service's SDK, not rebuilt here): only the members
 * the SDK calls, with plain behaviour: after init with an app key, instance "0" of each unit becomes available
 * on the main looper; a show plays through opened and closed and the instance is cached again.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowSucceeded(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

    void onInterstitialAdClicked(String instanceId);
}
