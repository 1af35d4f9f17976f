package com.up.ads.adapter.network;

/**
 * 广告联盟; 名称即配置中的联盟名(KEY_AFF_NAME)
 */
public enum AdNetwork {
    ADMOB("admob"),
    ADMOB_NEW("admob_new"),
    ADCOLONY("adcolony"),
    VUNGLE("vungle"),
    UNITY("unity"),
    APPLOVIN("applovin"),
    CHARTBOOST("chartboost"),
    PLAYABLEADS("playableads"),
    FACEBOOK("facebook"),
    IRONSOURCE("ironsource"),
    VK("vk"),
    PLAYABLEADS_INNER("playableads_inner"),
    MAIO("maio"),
    NEND("nend"),
    INNER("inner"),
    ADMOB_R("admob_r"),
    FACEBOOK_R("facebook_r"),
    IRONSOURCE_R("ironsource_r"),
    AMAZON("amazon");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
