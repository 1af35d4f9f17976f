/*
 * Stand-in for the Mintegral SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a unit loads on the main looper once the SDK is initialised with an app id, a show plays
 * through shown and closed.
 */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean completed, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);
}
