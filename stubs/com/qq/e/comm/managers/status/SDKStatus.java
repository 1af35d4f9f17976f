/*
 * Stand-in for the GDT (Tencent) ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
