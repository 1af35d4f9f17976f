package com.up.ads.adapter;

/**
 * The show callback of the IronSource adapters: IronSource sends its show events to one listener for the
 * whole process, so the placement showing an IronSource ad puts its callback here.
 */
public class InterstitialListenerHolder {
    private static InterstitialCallback callback;

    public static InterstitialCallback getCallback() {
        return callback;
    }

    public static void setCallback(InterstitialCallback interstitialCallback) {
        callback = interstitialCallback;
    }
}
