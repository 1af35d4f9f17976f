package com.sw.playablead.business;

import java.util.Map;

/**
 * 可玩广告的请求、准备与展示
 */
public interface AdEngine {
    void load(String userId, int adType, boolean notify);

    boolean isReady(String userId);

    boolean isValid(String userId);

    void show(String userId, int adType);

    Map<String, Object> getOfferInfo(String userId);

    void stop();
}
