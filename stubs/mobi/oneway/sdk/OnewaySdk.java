/*
 * Stand-in for the Oneway SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {
    private static String publishId;

    public static boolean isConfigured() {
        return publishId != null;
    }

    public static void configure(Activity activity, String id) {
        publishId = id;
    }

    static String publishId() {
        return publishId == null ? "" : publishId;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
