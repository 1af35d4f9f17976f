package com.up.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.AbTestManager;
import com.up.ads.adapter.model.AdType;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.tool.AdLog;
import com.up.ads.wrapper.activity.UPDebugActivity;

import java.lang.ref.WeakReference;

/**
 * The engines' way in (PolyProxy for Unity, JsProxy for Cocos JS): it starts the SDK from the game's
 * Activity, keeps the engine's callback and tracks the Activity that is in front.
 */
public class BaseProxy {
    /** Configuration.ORIENTATION_* of the game's Activity */
    protected static int sActivityOrentation;
    private static WeakReference<Activity> sActivity;
    private static WeakReference<Activity> sCurrentActivity;
    private static UnityCallback sCallback;
    private static int sGameEngineType;
    private static final UnityBannerManager sBannerManager = new UnityBannerManager();

    public static Activity getActivity() {
        return sActivity == null ? null : sActivity.get();
    }

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /**
     * The resumed Activity, else the game's Activity
     */
    public static Activity getCurrentActivity() {
        Activity current = sCurrentActivity == null ? null : sCurrentActivity.get();
        return current != null ? current : getActivity();
    }

    protected static void setGameEngineType(int engineType) {
        sGameEngineType = engineType;
    }

    /**
     * Whether the engine's calls are logged to the debug log (the config's debug switch)
     */
    protected static boolean isReportOnlineEnable() {
        return DebugConfig.isReportEnabled();
    }

    protected static void reportIvokePluginMethodSend(String message) {
        BannerDebugLog.log(message);
    }

    protected static void unityLogi(String tag, String msg) {
        AdLog.info(tag + msg);
    }

    /**
     * Fetches the A/B test settings for the game's user; the answers are read per placement through
     * UPAdsSdk.getAbtConfigString. tags is a comma-separated list.
     */
    public static void initAbtConfigJson(String gameAccountId, boolean completeTask, int isPaid,
                                         String promotionChannelName, String gender, int age, String tags) {
        AbTestManager.getInstance(gameAccountId).init(UPAdsSdk.getContext(), gameAccountId, completeTask, isPaid,
                promotionChannelName, gender, age, TextUtils.isEmpty(tags) ? null : tags.split(","));
    }

    /**
     * Opens the debug screen of the reward placement
     */
    public static void showVideoDebugActivity() {
        showDebugActivity(AdType.REWARDVIDEO);
    }

    /**
     * Opens the debug screen of the interstitial placements
     */
    public static void showInterstitialDebugActivity() {
        showDebugActivity(AdType.INTERSTITIAL);
    }

    private static void showDebugActivity(AdType adType) {
        Context context = UPAdsSdk.getContext();
        Intent intent = new Intent(context, UPDebugActivity.class)
                .putExtra(UPDebugActivity.EXTRA_AD_TYPE, adType.name())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the SDK from the game's Activity and keeps the engine's callback for the SDK's events.
     */
    protected static void bindSDKWithPolyProxyCallback(Activity activity, int zone, UnityCallback callback) {
        setActivity(activity);
        sCallback = callback;
        sActivityOrentation = activity.getResources().getConfiguration().orientation;
        activity.getApplication().registerActivityLifecycleCallbacks(new ScreenStateMonitor.ActivityCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                sCurrentActivity = new WeakReference<>(resumed);
            }
        });
        IconAdManager.getInstance().setActivity(activity);
        IconAdManager.getInstance().setUnitySender(callback);
        UnityInterstitialManager.getInstance().setActivity(activity);
        UnityInterstitialManager.getInstance().setCallback(callback);
        RewardVideoManager.getInstance().setActivity(activity);
        RewardVideoManager.getInstance().setUnitySender(callback);
        sBannerManager.setGameActivity(activity);
        sBannerManager.setPolyProxyCallback(callback);
        UPAdsSdk.init(activity, zone);
    }

    /**
     * Whether the game's window has the focus when the engine starts; banners are laid out only with it
     */
    protected static void setApplicationDefaultFoucus(boolean hasFocus) {
        UnityBannerManager.isAppFocus = hasFocus;
    }

    /**
     * The game's window gained or lost the focus: banners are laid out again and the reward video's events,
     * held while the game is away, are delivered
     */
    public static void onApplicationFocus(boolean hasFocus) {
        sBannerManager.onApplicationFocus(hasFocus);
        RewardVideoManager.getInstance().setSendEnabled(hasFocus);
        UnityInterstitialManager.getInstance().setDispatchEnabled(hasFocus);
    }

    /**
     * Loads an icon ad and shows it in the game's window at x, y (dp), width by height (dp)
     */
    public static void loadIcon(int x, int y, int width, int height, int position, String adKey) {
        IconAdManager.getInstance().loadIcon(x, y, width, height, position, adKey);
    }

    public static void removeIcon(String adKey) {
        IconAdManager.getInstance().removeIcon(adKey);
    }

    public static void loadInterstitial(String placementId) {
        UnityInterstitialManager.getInstance().loadInterstitial(placementId);
    }

    public static boolean isInterstitialReady(String placementId) {
        return UnityInterstitialManager.getInstance().isReady(placementId);
    }

    public static void showInterstitial(String placementId) {
        UnityInterstitialManager.getInstance().showInterstitial(placementId);
    }

    public static void reportInterstitialShown(String placementId, String message) {
        UnityInterstitialManager.getInstance().reportDidShow(placementId, message);
    }

    public static void reportInterstitialClick(String placementId, String message) {
        UnityInterstitialManager.getInstance().reportDidClick(placementId, message);
    }

    public static void reportInterstitialClose(String placementId, String message) {
        UnityInterstitialManager.getInstance().reportDidClose(placementId, message);
    }

    public static void loadRewardVideo() {
        RewardVideoManager.getInstance().loadAd();
    }

    public static boolean isRewardVideoReady() {
        return RewardVideoManager.getInstance().isAdReady();
    }

    public static void showRewardVideo(String placement) {
        RewardVideoManager.getInstance().showAd(placement);
    }

    public static void reportRewardVideoShown(String placement) {
        RewardVideoManager.getInstance().reportShow(placement);
    }

    public static void reportRewardGiven(String placement) {
        RewardVideoManager.getInstance().reportRewardGiven(placement);
    }

    public static void reportRewardCancel(String placement) {
        RewardVideoManager.getInstance().reportRewardCancel(placement);
    }

    public static void reportRewardClick(String placement) {
        RewardVideoManager.getInstance().reportRewardClick(placement);
    }

    public static void reportRewardClose(String placement) {
        RewardVideoManager.getInstance().reportRewardClose(placement);
    }

    public static void showTopBanner(String placementId) {
        sBannerManager.showBanner(placementId, UnityBannerManager.Banner_Layout_Top);
    }

    public static void showBottomBanner(String placementId) {
        sBannerManager.showBanner(placementId, UnityBannerManager.Banner_Layout_Bottom);
    }

    public static void hideTopBanner() {
        sBannerManager.hideBanner(UnityBannerManager.Banner_Layout_Top);
    }

    public static void hideBottomBanner() {
        sBannerManager.hideBanner(UnityBannerManager.Banner_Layout_Bottom);
    }

    public static void removeBanner(String placementId) {
        sBannerManager.removeBanner(placementId);
    }
}
