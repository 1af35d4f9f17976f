package com.up.ads.request2;

import com.up.ads.adapter.model.AdType;

/**
 * 激励视频广告位
 */
public class RewardVideoConfig extends AdPlacement {
    private int priority;
    private boolean autoLoad = true;
    private int minWatchTime;

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 发奖励的最小观看时间, 秒
     */
    public int getMinWatchTime() {
        return minWatchTime;
    }

    public void setMinWatchTime(int minWatchTime) {
        this.minWatchTime = minWatchTime;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
}
