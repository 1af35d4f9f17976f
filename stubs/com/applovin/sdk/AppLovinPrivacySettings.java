/*
 * Stand-in for the AppLovin SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with plain
 * behaviour: a load answers on the main looper, a show plays through opened and closed.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean userConsent;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        userConsent = hasUserConsent;
    }
}
