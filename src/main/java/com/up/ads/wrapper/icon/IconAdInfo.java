package com.up.ads.wrapper.icon;

/**
 * 配置中的一个图标广告
 */
public class IconAdInfo {
    public String itemId;
    public String title;
    public long size;
    public String description;
    /** the link a click opens */
    public String appUrl;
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
    /** 2: the whole view is clickable, else the title only */
    public int type;
    public int weight;
    public String packageName;
    public String impressionUrl;
    public String showTrackUrl;
    public String clickTrackUrl;
}
