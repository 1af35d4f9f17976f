/*
 * Stand-in for the maio SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package jp.maio.sdk.android;

public class MaioAds {
    public static String getSdkVersion() {
        return "stand-in";
    }
}
