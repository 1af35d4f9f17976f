package com.up.ads.core.strategy;

import com.up.ads.adapter.AdAdapter;
import com.up.ads.request.loader.AdLoader;
import com.up.ads.request2.AdPlacement;
import com.up.ads.strategy.RequestStrategy;

/**
 * 广告位的请求策略, 每个广告位一个
 */
public class RequestFactory {
    @SuppressWarnings("unchecked")
    public static RequestStrategy<AdAdapter> create(AdPlacement placement) {
        return AdLoader.strategyFor(placement);
    }
}
