/*
 * Stand-in for the AppLovin SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with plain
 * behaviour: a load answers on the main looper, a show plays through opened and closed.
 */
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";

    /** The SDK for an SDK key; none without a key. */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return TextUtils.isEmpty(sdkKey) ? null : new AppLovinSdk();
    }
}
