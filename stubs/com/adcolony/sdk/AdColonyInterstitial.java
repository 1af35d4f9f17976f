/*
 * Stand-in for the AdColony SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a request for a configured zone is filled on the main looper, a show plays through
 * opened and closed.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown || listener == null) {
            return false;
        }
        shown = true;
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean destroy() {
        shown = true;
        return true;
    }
}
