package com.up.ads.adapter.rewardvideo;

import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.model.AdType;

/**
 * 激励视频的广告容器
 */
public abstract class BaseRewardAdapter extends AdAdapter {
    private long loadStartTime;
    private long loadDuration;

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }

    /**
     * 联盟开始加载时调用
     */
    protected void onLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * 联盟报告加载成功时调用
     */
    protected void onAdLoaded() {
        if (loadStartTime > 0) {
            loadDuration = System.currentTimeMillis() - loadStartTime;
        }
    }

    /**
     * 联盟的广告早已加载好(缓存), 没有新的加载
     */
    protected void onPreloaded() {
        loadDuration = 0;
    }

    /**
     * 已加载的广告再次交给广告位
     */
    public void prepareAd() {
        onPreloaded();
    }

    /**
     * 联盟的广告对象
     */
    public Object getAd() {
        return null;
    }

    public boolean hasAdObject() {
        return getAd() != null;
    }

    /**
     * A network that bids for its ad gives up the bid it holds
     */
    public void releaseBid() {
    }

    /**
     * The auction's answer to the price this network bid
     */
    public void onBidNotified(boolean win) {
    }

    public long getLoadDuration() {
        return loadDuration;
    }
}
