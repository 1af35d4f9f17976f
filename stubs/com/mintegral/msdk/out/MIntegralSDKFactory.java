/*
 * Stand-in for the Mintegral SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a unit loads on the main looper once the SDK is initialised with an app id, a show plays
 * through shown and closed.
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
