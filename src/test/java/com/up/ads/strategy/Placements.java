package com.up.ads.strategy;

import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.request2.RewardVideoConfig;

import java.util.ArrayList;

/**
 * Reward placements as the config parser builds them: one AdInfo a network, its entry kept as raw config.
 */
final class Placements {
    private Placements() {
    }

    static AdInfo source(String network, String rawConfig) {
        AdInfo info = new AdInfo(AdType.REWARDVIDEO);
        info.networkName = network;
        info.adUnitId = network + "-unit";
        info.rawConfig = rawConfig;
        return info;
    }

    static RewardVideoConfig reward(String placementId, AdInfo... sources) {
        RewardVideoConfig config = new RewardVideoConfig();
        config.setPlacementId(placementId);
        ArrayList<AdInfo> infos = new ArrayList<>();
        for (AdInfo source : sources) {
            source.placementId = placementId;
            infos.add(source);
        }
        config.setAdInfos(infos);
        return config;
    }
}
