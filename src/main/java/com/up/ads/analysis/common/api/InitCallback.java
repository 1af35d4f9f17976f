package com.up.ads.analysis.common.api;

public interface InitCallback {
    void onResult(String sessionId, String appId);

    boolean isPending();

    void run();
}
