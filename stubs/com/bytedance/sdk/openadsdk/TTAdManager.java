/*
 * Stand-in for the Pangle SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in";
    }
}
