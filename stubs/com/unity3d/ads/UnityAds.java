/*
 * Stand-in for the Unity Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.unity3d.ads;

public class UnityAds {
    public static String getVersion() {
        return "stand-in";
    }
}
