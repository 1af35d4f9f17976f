/*
 * Stand-in for the AppLovin SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with plain
 * behaviour: a load answers on the main looper, a show plays through opened and closed.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppLovinSdkUtils {

    /** The key the app declares in its manifest meta-data "applovin.sdk.key". */
    public static String retrieveSdkKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
