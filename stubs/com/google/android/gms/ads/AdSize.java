/*
 * Stand-in for Google Mobile Ads (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a banner with an ad unit id loads on the main looper, a tap on it reports the click.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
