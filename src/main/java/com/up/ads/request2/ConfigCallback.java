package com.up.ads.request2;

public interface ConfigCallback {
    void onConfigParsed();
}
