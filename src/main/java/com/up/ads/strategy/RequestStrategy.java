package com.up.ads.strategy;

import android.content.Context;

import com.up.ads.adapter.AdAdapter;
import com.up.ads.request2.AdPlacement;

import java.util.HashSet;

/**
 * 一个广告位的请求策略: 加载它的来源, 交出加载好的广告容器
 */
public interface RequestStrategy<T extends AdAdapter> {
    void setPlacement(AdPlacement placement);

    HashSet getReadyPlatforms();

    void load(Context context);

    void preload(Context context);

    T takeLoadedAdapter(Context context, String platform, boolean fill);

    void onAdapterClosed(T adapter, String requestId);
}
