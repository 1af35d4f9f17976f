/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: an interstitial loads on the main looper once an app key is registered, a
 * show plays through to its dismissal.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_APP_KEY = 1;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (AdRegistration.appKey().isEmpty()) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(NO_APP_KEY, "no app key registered"));
                } else {
                    ready = true;
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready || listener == null) {
            return false;
        }
        ready = false;
        listener.onAdDismissed(this);
        return true;
    }
}
