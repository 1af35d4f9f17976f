/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner loads on the main looper once an app key is registered.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
    private static final int NO_APP_KEY = 1;
    private AdListener listener;

    public AdLayout(Context context, AdSize size) {
        super(context);
        setBackgroundColor(Color.rgb(255, 153, 0));
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (AdRegistration.appKey().isEmpty()) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError(NO_APP_KEY, "no app key registered"));
                } else {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
