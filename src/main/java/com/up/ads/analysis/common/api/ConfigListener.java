package com.up.ads.analysis.common.api;

public interface ConfigListener {
    void onAppIdChanged(String appId);
}
