/*
 * Stand-in for Google Mobile Ads (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a banner with an ad unit id loads on the main looper, a tap on it reports the click.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
