package com.up.ads.request2;

import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.core.trigger.TriggerConfig;
import com.up.ads.request.strategy.PlacementStrategy;

import java.util.ArrayList;

/**
 * 一个广告位的配置
 */
public abstract class AdPlacement {
    private String placementId;
    private boolean enabled = true;
    private int showLimit = -1;
    private PlacementStrategy strategy;
    private ArrayList<AdInfo> ads = new ArrayList<>();
    private TriggerConfig trigger;

    public abstract AdType getAdType();

    public AdType getType() {
        return getAdType();
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getName() {
        return placementId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TriggerConfig getTrigger() {
        return trigger;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public void setStrategy(PlacementStrategy strategy) {
        this.strategy = strategy;
    }

    public ArrayList<AdInfo> getAds() {
        return ads;
    }

    public void setAdInfos(ArrayList<AdInfo> ads) {
        this.ads = ads;
        if (strategy != null) {
            strategy.applyGroups(ads);
        }
    }

    /**
     * 同时加载的来源数上限; 0 为不限
     */
    public int getLoadLimit() {
        return 0;
    }

    public long getDelay() {
        return 0;
    }

    public boolean isWifiOnly() {
        return false;
    }
}
