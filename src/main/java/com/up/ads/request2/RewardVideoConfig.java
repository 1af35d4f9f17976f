package com.up.ads.request2;

import com.up.ads.adapter.model.AdType;

/**
 * 激励视频广告位
 */
public class RewardVideoConfig extends AdPlacement {
    private int priority;
    private boolean autoLoad = true;

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
}
