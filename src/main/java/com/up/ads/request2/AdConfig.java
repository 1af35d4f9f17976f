package com.up.ads.request2;

import com.up.ads.adapter.model.AdType;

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
}
