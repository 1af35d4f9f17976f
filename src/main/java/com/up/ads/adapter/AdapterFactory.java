package com.up.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.up.ads.UPAdsSdk;

import com.up.ads.adapter.common.banner.BannerAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.tool.AdLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按广告形式与联盟名创建广告容器; 容器类随联盟的 SDK 一起打包, 缺少时返回 null
 */
public class AdapterFactory {
    private static final String PACKAGE = "com.up.ads.adapter.";
    private static final Map<AdType, AdapterFactory> FACTORIES = new HashMap<>();

    static {
        AdapterFactory reward = new AdapterFactory();
        reward.register(AdNetwork.ADCOLONY.getName(), "rewardvideo.AdColonyRewardAdapter");
        reward.register(AdNetwork.ADMOB_NEW.getName(), "rewardvideo.AdmobNewRewardAdapter");
        reward.register(AdNetwork.APPLOVIN.getName(), "rewardvideo.AppLovinRewardAdapter");
        reward.register(AdNetwork.FACEBOOK.getName(), "rewardvideo.FacebookRewardAdapter");
        reward.register(AdNetworkConstants.GDT, "rewardvideo.GdtRewardVideoAdapter");
        reward.register(AdNetwork.IRONSOURCE.getName(), "rewardvideo.IronSourceRewardVideoAdapter");
        reward.register(AdNetworkConstants.MINTEGRAL, "rewardvideo.MintegralRewardAdapter");
        reward.register(AdNetworkConstants.ONEWAY, "rewardvideo.OnewayRewardAdapter");
        reward.register(AdNetwork.PLAYABLEADS.getName(), "rewardvideo.PlayableRewardAdapter");
        reward.register(AdNetwork.PLAYABLEADS_INNER.getName(), "rewardvideo.PlayableInnerRewardAdapter");
        FACTORIES.put(AdType.REWARDVIDEO, reward);

        AdapterFactory interstitial = new AdapterFactory();
        interstitial.register(AdNetwork.AMAZON.getName(), "interstitial.network.AmazonInterstitialAdapter");
        interstitial.register(AdNetwork.IRONSOURCE.getName(), "interstitial.network.IronSourceInterstitialAdapter");
        interstitial.register(AdNetwork.INNER.getName(), "interstitial.network.InnerInterstitialAdapter");
        FACTORIES.put(AdType.INTERSTITIAL, interstitial);

        AdapterFactory banner = new AdapterFactory();
        banner.register(AdNetwork.ADMOB.getName(), "banner.AdMobBannerAdapter");
        banner.register(AdNetwork.AMAZON.getName(), "banner.AmazonBannerAdapter");
        banner.register(AdNetworkConstants.BAIDU, "banner.BaiduBannerAdapter");
        banner.register(AdNetwork.FACEBOOK.getName(), "banner.FacebookBannerAdapter");
        banner.register(AdNetworkConstants.GDT, "banner.GdtBannerAdapter");
        banner.register(AdNetwork.VK.getName(), "banner.VkBannerAdapter");
        FACTORIES.put(AdType.BANNER, banner);
        FACTORIES.put(AdType.RECTANGLE, banner);
    }

    private final Map<String, String> adapterClasses = new HashMap<>();

    private void register(String networkName, String adapterClass) {
        adapterClasses.put(networkName, PACKAGE + adapterClass);
    }

    public static AdapterFactory getFactory(AdType adType) {
        AdapterFactory factory = FACTORIES.get(adType);
        return factory == null ? new AdapterFactory() : factory;
    }

    /**
     * 联盟的容器, 取自容器类的 create(Context) 或 getInstance(Context)(单例), 都没有时用无参构造.
     * 不是 Activity 的 context 换成游戏的 Activity: 全屏广告的联盟只认 Activity
     */
    public AdAdapter createAdapter(Context context, AdInfo info) {
        return (AdAdapter) create(context, info.networkName);
    }

    /**
     * 联盟的横幅
     */
    public static BannerAdapter createAdapter(Context context, String networkName) {
        return (BannerAdapter) getFactory(AdType.BANNER).create(context, networkName);
    }

    private Object create(Context context, String networkName) {
        String className = adapterClasses.get(networkName);
        if (className == null) {
            return null;
        }
        if (!(context instanceof Activity) && UPAdsSdk.getGameActivity() != null) {
            context = UPAdsSdk.getGameActivity();
        }
        try {
            Class<?> adapterClass = Class.forName(className);
            for (String entry : new String[]{"create", "getInstance"}) {
                try {
                    Method method = adapterClass.getMethod(entry, Context.class);
                    return method.invoke(null, context);
                } catch (NoSuchMethodException e) {
                    // the adapter has the other entry point
                }
            }
            return adapterClass.getConstructor().newInstance();
        } catch (Throwable e) {
            AdLog.warn("AdapterFactory: no adapter for " + networkName + ", " + e);
            return null;
        }
    }
}
