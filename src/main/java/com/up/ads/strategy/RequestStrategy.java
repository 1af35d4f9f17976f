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

    /** 取加载好的容器; tag 为指定的来源 */
    default T request(Context context, String tag, boolean fill) {
        return takeLoadedAdapter(context, tag, fill);
    }

    default T createAdapter(Context context, String tag, boolean fill) {
        return takeLoadedAdapter(context, tag, fill);
    }

    /** 补充加载 */
    default void refresh(Context context) {
        load(context);
    }

    /** 展示过的容器交还, 以便再加载 */
    default void onPlayed(T adapter, String requestId) {
        onAdapterClosed(adapter, requestId);
    }

    default HashSet<String> getAffiliateNames() {
        return getAffNames();
    }

    /** 已就绪的联盟名 */
    @SuppressWarnings("unchecked")
    default HashSet<String> getAffNames() {
        return getReadyPlatforms();
    }
}
