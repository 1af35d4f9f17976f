/*
 * Stand-in for the Baidu Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls.
 */
package com.baidu.mobad.video;

import android.content.Context;

public class XAdManager {
    private static final XAdManager INSTANCE = new XAdManager();
    private String appSid;

    public static XAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public String getVersion() {
        return "stand-in";
    }
}
