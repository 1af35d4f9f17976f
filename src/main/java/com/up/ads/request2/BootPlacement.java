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
    private boolean showRemoveMsg;
    private long minDelay;
    private long maxDelay;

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

    /**
     * 关闭后是否提示可去除广告(每天一次)
     */
    public boolean isShowRemoveMsg() {
        return showRemoveMsg;
    }

    public void setShowRemoveMsg(boolean showRemoveMsg) {
        this.showRemoveMsg = showRemoveMsg;
    }

    /**
     * 展示前随机等待的范围, 毫秒
     */
    public long getMinDelay() {
        return minDelay;
    }

    public long getMaxDelay() {
        return maxDelay;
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
