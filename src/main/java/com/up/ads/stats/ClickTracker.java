package com.up.ads.stats;

import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.AdReporter;

import java.util.HashMap;

/**
 * 记录广告点击: 来源、请求 id 与来源信息
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void recordClick(String source, String requestId, String info) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdNetworkConstants.SOURCE_KEY, source);
        params.put(AdNetworkConstants.KEY_REQUEST_ID, requestId);
        params.put(AdNetworkConstants.KEY_AFF_INFO, info);
        AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_CLICK_TRACK).putAllParams(params).send();
    }
}
