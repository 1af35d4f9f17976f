/*
 * Stand-in for the AdColony SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a request for a configured zone is filled on the main looper, a show plays through
 * opened and closed.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> ZONES = new HashSet<>();

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        ZONES.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ZONES.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
