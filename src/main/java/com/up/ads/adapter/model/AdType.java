package com.up.ads.adapter.model;

/**
 * 广告形式; 名称即配置中广告位键的前缀
 */
public enum AdType {
    BANNER,
    RECTANGLE,
    INTERSTITIAL,
    REWARDVIDEO,
    ICON
}
