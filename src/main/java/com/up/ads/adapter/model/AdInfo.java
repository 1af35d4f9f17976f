package com.up.ads.adapter.model;

import org.json.JSONException;
import org.json.JSONObject;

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
    /** 只有个别联盟用到的参数, 取自这个来源的原始配置(rawConfig) */
    public String sdkKey;
    public String zoneId;
    public String zoneIds;
    public String placement;
    public String publishId;
    public String key;
    public String userId;
    public String sourceName;
    public boolean isBidding;
    /** 游戏展示时传入的广告位 */
    public String cpPlacement;

    public AdInfo(AdType adType) {
        this.adType = adType;
    }

    /**
     * 这个来源的唯一标识: 广告形式、广告位、联盟与广告单元
     */
    public String getRequestId() {
        return adType + "_" + placementId + "_" + networkName + "_" + adUnitId;
    }

    public String getAdNetworkType() {
        return networkName;
    }

    public String getKey() {
        return getRequestId();
    }

    /**
     * 从原始配置读出只有个别联盟用到的参数
     */
    public void readRawConfig() {
        try {
            JSONObject raw = new JSONObject(rawConfig == null ? "{}" : rawConfig);
            sdkKey = raw.optString("sdk_key");
            zoneId = raw.optString("zone_id");
            zoneIds = raw.optString("zone_ids");
            placement = raw.optString("placement");
            publishId = raw.optString("publish_id");
            key = raw.optString("key");
            userId = raw.optString("user_id");
            sourceName = raw.optString("source_name");
            isBidding = raw.optBoolean("is_bidding");
        } catch (JSONException ignored) {
        }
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
