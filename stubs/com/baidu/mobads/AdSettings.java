/*
 * Stand-in for the Baidu Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner view with an app sid and a placement id answers ready on the main
 * looper once it has a listener, a tap on it reports the click.
 */
package com.baidu.mobads;

public class AdSettings {
    private static boolean supportHttps;

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }
}
