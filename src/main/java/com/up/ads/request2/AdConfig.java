package com.up.ads.request2;

import com.up.ads.adapter.model.AdType;
import com.up.ads.request.store.AdStore;

/**
 * 横幅与矩形广告位
 */
public class AdConfig extends AdPlacement {
    private int refreshInterval;

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * 轮换间隔, 秒
     */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * 同时备好的横幅数: 加载上限, 不限时为全部来源
     */
    public int getInitNumber() {
        return getLoadLimit() > 0 ? getLoadLimit() : getAds().size();
    }

    /**
     * 展示设置(启动后多久才展示)取自全局配置
     */
    public AdStore getDisplayConfig() {
        return AdStore.getInstance();
    }
}
