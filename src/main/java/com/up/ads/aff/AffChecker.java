package com.up.ads.aff;

import com.up.ads.adapter.network.AdNetwork;

/**
 * 判断一个联盟能否绑定
 */
public class AffChecker {

    /**
     * 联盟是 SDK 认识的广告联盟时为 true
     */
    public static boolean isBindable(String affName) {
        for (AdNetwork network : AdNetwork.values()) {
            if (network.getName().equals(affName)) {
                return true;
            }
        }
        return false;
    }
}
