package com.up.ads.request2;

public interface AdConfigListener {
    void onAdConfigReady();
}
