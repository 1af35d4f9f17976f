/*
 * Stand-in for the Pangle SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
