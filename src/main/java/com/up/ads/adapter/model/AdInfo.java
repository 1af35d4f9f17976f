package com.up.ads.adapter.model;

/**
 * 广告位配置中的一个广告来源(一个联盟的一个广告单元)
 */
public class AdInfo {
    public final AdType adType;
    public String networkName;
    public String adUnitId;
    public String placementId;
    public int timeoutMillis;
    public String rawConfig;
    public String appKey;
    public String appId;
    public String appSecret;
    public String loaderName;
    public String regionId;
    public int bidPrice;
    public String accountId;
    public String token;
    public String partnerId;
    public String prepareTime;
    public String cloudKey;
    public String slotId;
    public long interval;
    public String adTypes;
    public String keySplitter;
    public int bidFlag;
    public String brandName;
    public String iconPackage;
    public String iconKeyId;
    public String iconSecret;
    public String iconKey;
    public String iconTemplate;
    public String iconToken;
    public boolean enabled = true;
    public int displayTime;
    public int slotTimeout;
    /** 所在的请求组与组内的级别; 0 表示不分组 */
    public int groupId;
    public int groupLevel;
    /** 服务端排序用的序号 */
    public String order;

    public AdInfo(AdType adType) {
        this.adType = adType;
    }

    /**
     * 这个来源的唯一标识: 广告形式、广告位、联盟与广告单元
     */
    public String getRequestId() {
        return adType + "_" + placementId + "_" + networkName + "_" + adUnitId;
    }

    public String getKey() {
        return getRequestId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdInfo && getRequestId().equals(((AdInfo) o).getRequestId());
    }

    @Override
    public int hashCode() {
        return getRequestId().hashCode();
    }
}
