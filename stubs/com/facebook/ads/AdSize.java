/*
 * Stand-in for Facebook Audience Network (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner with a placement id loads on the main looper, a tap on it reports
 * the click.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    RECTANGLE_HEIGHT_250(250),
    INTERSTITIAL(-1);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
