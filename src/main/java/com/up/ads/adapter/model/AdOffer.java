package com.up.ads.adapter.model;

/**
 * 配置中推荐的一个应用
 */
public class AdOffer {
    public String itemId;
    public String appName;
    public long appSize;
    public String description;
    public String rating;
    public long downloadCount;
    public String iconUrl;
    public String webUrl;
    public long ecpm;
    public String imageUrl;
    public String landingUrl;
    public String imageUrl2;
    public String packageUrl;
    public String logoUrl;
    public String buttonText;
    public int scheduleHour;
    public int dynamicFlag;
    public String dynamicConfig;
    public int refreshTimes;
    public String blankIconUrl;
    // the house interstitial's screen (UPInnerInterstitialAdActivity)
    public String packageName;
    public String trackUrl;
    public long countdown;
    public String closePosition;
    public int imageMode;
}
