/*
 * Stand-in for the AppLovin SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with plain
 * behaviour: a load answers on the main looper, a show plays through opened and closed.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
