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
     * 加载成功、即将交给广告位前调用
     */
    public void prepareAd() {
        if (loadStartTime > 0) {
            loadDuration = System.currentTimeMillis() - loadStartTime;
        }
    }

    public long getLoadDuration() {
        return loadDuration;
    }
}
