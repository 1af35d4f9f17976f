package com.up.ads.wrapper.icon;

/**
 * 配置中的一个图标广告
 */
public class IconConfig {
    public String itemId;
    public String title;
    public long size;
    public String description;
    public String webUrl;
    public String webUrl2;
    public long ecpm;
    public String imageUrl;
    public String imageUrl2;
    public String logoUrl;
    public String buttonText;
    public int refreshTimes;
    public int scheduleHour;
    public int uploadMinutes;
    public String statusIconUrl;
    public String blankIconUrl;
    public String redIconUrl;
}
