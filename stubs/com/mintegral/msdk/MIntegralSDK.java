/*
 * Stand-in for the Mintegral SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a unit loads on the main looper once the SDK is initialised with an app id, a show plays
 * through shown and closed.
 */
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private static String appId;

    public void setUserPrivateInfoType(Context context, String type, int status) {
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        appId = configuration.get("appId");
    }

    /** The app id the SDK was initialised with, empty before. */
    public static String initializedAppId() {
        return appId == null ? "" : appId;
    }
}
