package com.up.ads.request.loader;

import android.content.Context;

import com.up.ads.request2.AdPlacement;
import com.up.ads.strategy.ParallelRequestStrategy;
import com.up.ads.strategy.RequestStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位的加载入口; 每个广告位一个请求策略
 */
public class AdLoader {
    private static final Map<String, RequestStrategy> STRATEGIES = new ConcurrentHashMap<>();
    private final RequestStrategy strategy;

    private AdLoader(RequestStrategy strategy) {
        this.strategy = strategy;
    }

    public static AdLoader forConfig(AdPlacement placement) {
        return new AdLoader(strategyFor(placement));
    }

    /**
     * 广告位的请求策略, 按广告形式与广告位 id 复用
     */
    public static synchronized RequestStrategy strategyFor(AdPlacement placement) {
        String key = placement.getAdType() + "_" + placement.getPlacementId();
        RequestStrategy strategy = STRATEGIES.get(key);
        if (strategy == null) {
            strategy = new ParallelRequestStrategy();
            STRATEGIES.put(key, strategy);
        }
        strategy.setPlacement(placement);
        return strategy;
    }

    /**
     * 预加载广告位的来源
     */
    public void load(Context context) {
        strategy.preload(context);
    }

    /**
     * 补充加载广告位的来源
     */
    public void refresh(Context context) {
        strategy.load(context);
    }
}
