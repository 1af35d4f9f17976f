package com.up.ads.request2;

import com.up.ads.adapter.model.AdType;

/**
 * 插屏广告位
 */
public class BootPlacement extends AdPlacement {
    private String selfConfig;
    private int showInterval;
    private int reloadInterval;
    private long showGap;
    private long bidTimeout;
    private boolean mediationEnabled;

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    /**
     * 广告位的类别, 即配置给其来源的广告类型(KEY_AD_TYPES)
     */
    public String getCategory() {
        return getAds().isEmpty() || getAds().get(0).adTypes == null ? "" : getAds().get(0).adTypes;
    }

    public void setSelfConfig(String selfConfig) {
        this.selfConfig = selfConfig;
    }

    public void setShowInterval(int showIntervalMillis) {
        this.showInterval = showIntervalMillis;
    }

    public void setReloadInterval(int reloadIntervalMillis) {
        this.reloadInterval = reloadIntervalMillis;
    }

    public void setShowGap(long showGap) {
        this.showGap = showGap;
    }

    public void setBidTimeout(long bidTimeout) {
        this.bidTimeout = bidTimeout;
    }

    public void setMediationEnabled(boolean mediationEnabled) {
        this.mediationEnabled = mediationEnabled;
    }
}
