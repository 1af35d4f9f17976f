/*
 * Stand-in for the Amazon Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner loads on the main looper once an app key is registered.
 */
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_300x250 = new AdSize(300, 250);
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
