/*
 * Stand-in for the myTarget SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls,
 * with plain behaviour: a banner with a slot id loads on the main looper, a tap on it reports the click.
 */
package com.my.target.common;

public class MyTargetPrivacy {
    private static boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
