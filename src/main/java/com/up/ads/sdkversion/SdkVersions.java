/*
 * Detects which ad network SDKs are bundled in the app by probing for their classes on the
 * classpath, and reports a version string for a network. Each presence method wraps one or more
 * ThreadUtil class-availability checks, and some chain to another check so that an add-on counts
 * only when its base SDK also loads. isLibraryPresent maps a library file name onto those checks,
 * and isSdkPresent maps a network name onto them. getSdkVersion first calls isSdkPresent, then
 * asks the matching SDK for its version, either directly or through readStaticField, and formats
 * the result. No state is kept, so the methods can be called in any order.
 */
package com.up.ads.sdkversion;

import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.amazon.device.ads.AdRegistration;
import com.baidu.mobad.video.XAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.qq.e.comm.managers.status.SDKStatus;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;

import jp.maio.sdk.android.MaioAds;

import mobi.oneway.sdk.OnewaySdk;

import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;

/**
 * All members are static and hold no state, so every check probes the classpath again on each
 * call, with no caching.
 */
public class SdkVersions {

    // Tells whether the SDK that belongs to the given library file has its classes on the classpath.
    public static boolean isLibraryPresent(String libraryName) {
        // Library names are matched by substring, except the Facebook, Facebook ExoPlayer and
        // Vungle core names, which must match exactly. Each name test comes before its && check,
        // so class probes run only for clauses whose name matches, and the result is true as soon
        // as any one clause passes. A null name throws NullPointerException. Example: a name
        // containing the Vungle library string is true only if both the Vungle class and the
        // Vungle core class load, because hasVungleSdk chains to hasVungleCore.
        return libraryName.contains(AdNetworkConstants.ADCOLONY_LIBRARY) && hasAdColonySdk() || libraryName.contains(AdNetworkConstants.APPLOVIN_LIBRARY) && hasAppLovinSdk() || libraryName.equals(AdNetworkConstants.FACEBOOK_LIBRARY) && hasFacebookSdk() || libraryName.equals("dex_facebook_exo_player.jar") && hasFacebookExoPlayer() || libraryName.equals(AdNetworkConstants.VUNGLE_CORE_LIBRARY) && hasVungleCore() || libraryName.contains(AdNetworkConstants.UNITY_LIBRARY) && hasUnitySdkCore() || libraryName.contains(AdNetworkConstants.VUNGLE_LIBRARY) && hasVungleSdk() || libraryName.contains(AdNetworkConstants.CHARTBOOST_LIBRARY) && hasChartboostSdk() || libraryName.contains(AdNetworkConstants.PLAYABLEADS_LIBRARY) && hasPlayableAdsSdk() || libraryName.contains(AdNetworkConstants.IRONSOURCE_LIBRARY) && hasIronSourceSdk() || libraryName.contains(AdNetworkConstants.VK_LIBRARY) && hasVkSdk() || libraryName.contains(AdNetworkConstants.MAIO_LIBRARY) && hasMaioSdk() || libraryName.contains(AdNetworkConstants.NEND_LIBRARY) && hasNendSdk() || libraryName.contains(AdNetworkConstants.AMAZON_LIBRARY) && hasAmazonSdk() || libraryName.contains(AdNetworkConstants.MINTEGRAL_LIBRARY) && hasMintegralSdk() || libraryName.contains(AdNetworkConstants.ONEWAY_LIBRARY) && hasOnewaySdk() || libraryName.contains(AdNetworkConstants.TENCENT_LIBRARY) && hasTencentSdk() || libraryName.contains(AdNetworkConstants.SDK_GROUP_C_LIBRARY) && hasSdkGroupC() || libraryName.contains(AdNetworkConstants.BAIDU_LIBRARY) && hasBaiduSdk();
    }

    /**
     * All four marker classes must load. Each probe is stored in a variable before the results are
     * combined, so every call performs all four lookups even after one has failed.
     */
    public static boolean hasAdMobSdk() {
        boolean first = ThreadUtil.isClassAvailable(AdNetworkConstants.ADMOB_CLASS_1);
        boolean second = ThreadUtil.isClassAvailable(AdNetworkConstants.ADMOB_CLASS_2);
        boolean third = ThreadUtil.isClassAvailable(AdNetworkConstants.ADMOB_CLASS_3);
        boolean fourth = ThreadUtil.isClassAvailable(AdNetworkConstants.ADMOB_CLASS_4);
        return first && second && third && fourth;
    }

    /**
     * This counts only when the newer AdMob marker class loads and the full four-class AdMob check
     * also passes.
     */
    public static boolean hasAdMobNewSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.ADMOB_NEW_CLASS);
        return present && hasAdMobSdk();
    }

    /**
     * This uses the same four-probe pattern as hasAdMobSdk: the Facebook SDK counts only if every
     * marker class loads.
     */
    public static boolean hasFacebookSdk() {
        boolean first = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_CLASS_1);
        boolean second = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_CLASS_2);
        boolean third = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_CLASS_3);
        boolean fourth = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_CLASS_4);
        return first && second && third && fourth;
    }

    /**
     * The adapter class alone is not enough, because the base Facebook SDK must also load.
     * isSdkPresent uses this check for the Facebook networks, while isLibraryPresent checks only
     * the base SDK.
     */
    public static boolean hasFacebookAdapter() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_ADAPTER_CLASS);
        return present && hasFacebookSdk();
    }

    /**
     * Vungle counts only when its core class also loads, so a missing core makes Vungle absent for
     * both isSdkPresent and isLibraryPresent.
     */
    public static boolean hasVungleSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.VUNGLE_CLASS);
        return present && hasVungleCore();
    }

    public static boolean hasAdColonySdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.ADCOLONY_CLASS);
        return present;
    }

    public static boolean hasUnitySdkCore() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.UNITY_CLASS);
        return present;
    }

    public static boolean hasAppLovinSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.APPLOVIN_CLASS);
        return present;
    }

    public static boolean hasPlayableAdsSdk() {
        // Both classes are required, and && skips the second probe once the first class is
        // missing.
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.PLAYABLEADS_CLASS_1) && ThreadUtil.isClassAvailable(AdNetworkConstants.PLAYABLEADS_CLASS_2);
        return present;
    }

    /**
     * This checks a different class pair from hasPlayableAdsSdk, although getSdkVersion reads the
     * same version class and field for both networks.
     */
    public static boolean hasPlayableAdsInnerSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.PLAYABLEADS_INNER_CLASS_1) && ThreadUtil.isClassAvailable(AdNetworkConstants.PLAYABLEADS_INNER_CLASS_2);
        return present;
    }

    public static boolean hasChartboostSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.CHARTBOOST_CLASS);
        return present;
    }

    public static boolean hasIronSourceSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.IRONSOURCE_CLASS);
        return present;
    }

    public static boolean hasVkSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.VK_CLASS);
        return present;
    }

    public static boolean hasMaioSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.MAIO_CLASS);
        return present;
    }

    public static boolean hasNendSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.NEND_CLASS);
        return present;
    }

    public static boolean hasVungleCore() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.VUNGLE_CORE_CLASS);
        return present;
    }

    public static boolean hasFacebookExoPlayer() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.FACEBOOK_EXO_PLAYER_CLASS);
        return present;
    }

    public static boolean hasAmazonSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.AMAZON_CLASS);
        return present;
    }

    public static boolean hasMintegralSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.MINTEGRAL_CLASS);
        return present;
    }

    public static boolean hasOnewaySdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.ONEWAY_CLASS);
        return present;
    }

    public static boolean hasTikTokSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.TIKTOK_CLASS);
        return present;
    }

    /**
     * Group A also depends on the TikTok SDK, besides its own class.
     */
    public static boolean hasSdkGroupA() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.SDK_GROUP_A_CLASS);
        return present && hasTikTokSdk();
    }

    public static boolean hasSdkGroupB() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.SDK_GROUP_B_CLASS);
        return present;
    }

    /**
     * Tencent also requires the group B class to load.
     */
    public static boolean hasTencentSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.TENCENT_CLASS);
        return present && hasSdkGroupB();
    }

    public static boolean hasSdkGroupC() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.SDK_GROUP_C_CLASS);
        return present;
    }

    public static boolean hasBaiduSdk() {
        boolean present = ThreadUtil.isClassAvailable(AdNetworkConstants.BAIDU_CLASS);
        return present;
    }

    public static boolean isSdkPresent(String network) {
        // Network names are compared exactly. INNER has no class check and counts as present
        // whenever the name matches. The _R variants reuse the checks of their base networks, and
        // the later networks are matched against AdNetworkConstants strings instead of AdNetwork
        // names. An unknown name gives false, and a null name throws NullPointerException.
        return network.equals(AdNetwork.ADMOB.getName()) && hasAdMobSdk() || network.equals(AdNetwork.ADMOB_NEW.getName()) && hasAdMobNewSdk() || network.equals(AdNetwork.ADCOLONY.getName()) && hasAdColonySdk() || network.equals(AdNetwork.VUNGLE.getName()) && hasVungleSdk() || network.equals(AdNetwork.UNITY.getName()) && hasUnitySdkCore() || network.equals(AdNetwork.APPLOVIN.getName()) && hasAppLovinSdk() || network.equals(AdNetwork.CHARTBOOST.getName()) && hasChartboostSdk() || network.equals(AdNetwork.PLAYABLEADS.getName()) && hasPlayableAdsSdk() || network.equals(AdNetwork.FACEBOOK.getName()) && hasFacebookAdapter() || network.equals(AdNetwork.IRONSOURCE.getName()) && hasIronSourceSdk() || network.equals(AdNetwork.VK.getName()) && hasVkSdk() || network.equals(AdNetwork.PLAYABLEADS_INNER.getName()) && hasPlayableAdsInnerSdk() || network.equals(AdNetwork.MAIO.getName()) && hasMaioSdk() || network.equals(AdNetwork.NEND.getName()) && hasNendSdk() || network.equals(AdNetwork.INNER.getName()) || network.equals(AdNetwork.ADMOB_R.getName()) && hasAdMobSdk() || network.equals(AdNetwork.FACEBOOK_R.getName()) && hasFacebookAdapter() || network.equals(AdNetwork.IRONSOURCE_R.getName()) && hasIronSourceSdk() || network.equals(AdNetwork.AMAZON.getName()) && hasAmazonSdk() || network.equals(AdNetworkConstants.MINTEGRAL_NETWORK) && hasMintegralSdk() || network.equals(AdNetworkConstants.ONEWAY_NETWORK) && hasOnewaySdk() || network.equals(AdNetworkConstants.TIKTOK_NETWORK) && hasTikTokSdk() || network.equals(AdNetworkConstants.SDK_GROUP_A_NETWORK) && hasSdkGroupA() || network.equals(AdNetworkConstants.TENCENT_NETWORK) && hasTencentSdk() || network.equals(AdNetworkConstants.SDK_GROUP_C_NETWORK) && hasSdkGroupC() || network.equals(AdNetworkConstants.BAIDU_NETWORK) && hasBaiduSdk();
    }

    /**
     * The method returns "N/A" when the SDK is absent or when the version lookup yields nothing;
     * otherwise it adds the prefix "ver. ". Example: with the AdColony name and its class present,
     * a returned string V becomes "ver. V". If the class is missing, isSdkPresent is false, so
     * "N/A" comes back without any SDK call.
     */
    public static String getSdkVersion(Context context, String network) {
        String version = "N/A";
        // Gating on isSdkPresent keeps the direct calls into SDK classes from running when those
        // classes are known to be missing.
        if (isSdkPresent(network)) {
            try {
                // The blocks are independent ifs, not an else-if chain, so every comparison runs
                // and the last matching block decides the version.
                if (network.equals(AdNetwork.ADMOB.getName()) || network.equals(AdNetwork.ADMOB_NEW.getName()) || network.equals(AdNetwork.ADMOB_R.getName())) {
                    version = MobileAds.getVersionString();
                }

                if (network.equals(AdNetwork.ADCOLONY.getName())) {
                    version = AdColony.getSDKVersion();
                }

                if (network.equals(AdNetwork.UNITY.getName())) {
                    version = UnityAds.getVersion();
                }

                if (network.equals(AdNetwork.VUNGLE.getName())) {
                    version = readStaticField(AdNetworkConstants.VUNGLE_VERSION_CLASS, AdNetworkConstants.VERSION_FIELD);
                }

                if (network.equals(AdNetwork.APPLOVIN.getName())) {
                    version = readStaticField(AdNetworkConstants.APPLOVIN_VERSION_CLASS, AdNetworkConstants.APPLOVIN_VERSION_FIELD);
                }

                if (network.equals(AdNetwork.CHARTBOOST.getName())) {
                    version = Chartboost.getSDKVersion();
                }

                if (network.equals(AdNetwork.PLAYABLEADS.getName())) {
                    version = readStaticField(AdNetworkConstants.PLAYABLEADS_VERSION_CLASS, AdNetworkConstants.VERSION_FIELD);
                }

                if (network.equals(AdNetwork.FACEBOOK.getName()) || network.equals(AdNetwork.FACEBOOK_R.getName())) {
                    // If the reflective read fails, facebookVersion is "", so the result is just
                    // "-bid" or "-nobid". That is not empty, so it is reported as "ver. -nobid" or
                    // "ver. -bid" rather than "N/A".
                    String facebookVersion = readStaticField(AdNetworkConstants.FACEBOOK_VERSION_CLASS, AdNetworkConstants.VERSION_FIELD);
                    // The suffix shows whether the Facebook bidding class is on the classpath,
                    // independent of whether the version read succeeded.
                    if (ThreadUtil.isClassAvailable("com.facebook.bidding.FBAdBidRequest")) {
                        version = facebookVersion + "-bid";
                    } else {
                        version = facebookVersion + "-nobid";
                    }
                }

                if (network.equals(AdNetwork.IRONSOURCE.getName()) || network.equals(AdNetwork.IRONSOURCE_R.getName())) {
                    version = IronSourceUtils.getSDKVersion();
                }

                if (network.equals(AdNetwork.VK.getName())) {
                    // Any failure to read this field leaves "" here, which ends as "N/A".
                    version = readStaticField(AdNetworkConstants.VK_VERSION_CLASS, "e");
                }

                if (network.equals(AdNetwork.PLAYABLEADS_INNER.getName())) {
                    version = readStaticField(AdNetworkConstants.PLAYABLEADS_VERSION_CLASS, AdNetworkConstants.VERSION_FIELD);
                }

                if (network.equals(AdNetwork.MAIO.getName())) {
                    version = MaioAds.getSdkVersion();
                }

                if (network.equals(AdNetwork.NEND.getName())) {
                    // Nend, group A and group C are set to an empty string, which the formatting
                    // step below turns into "N/A" even though the SDK is present.
                    version = "";
                }

                if (network.equals(AdNetwork.INNER.getName())) {
                    // The INNER network reports this fixed string, so its result is always "ver.
                    // 3007.4".
                    version = "3007.4";
                }

                if (network.equals(AdNetwork.APPLOVIN.getName())) {
                    version = readStaticField(AdNetworkConstants.APPLOVIN_VERSION_CLASS, AdNetworkConstants.APPLOVIN_VERSION_FIELD);
                }

                if (network.equals(AdNetwork.AMAZON.getName())) {
                    version = AdRegistration.getVersion();
                }

                if (network.equals(AdNetworkConstants.MINTEGRAL_NETWORK)) {
                    version = readStaticField(AdNetworkConstants.MINTEGRAL_VERSION_CLASS, AdNetworkConstants.MINTEGRAL_VERSION_FIELD);
                }

                if (network.equals(AdNetworkConstants.ONEWAY_NETWORK)) {
                    version = OnewaySdk.getVersion();
                }

                if (network.equals(AdNetworkConstants.TENCENT_NETWORK)) {
                    version = SDKStatus.getSDKVersion();
                }

                if (network.equals(AdNetworkConstants.TIKTOK_NETWORK)) {
                    // getAdManager() is called on each lookup. If it or getSDKVersion throws, the
                    // catch sets "" and the result is "N/A".
                    version = TTAdSdk.getAdManager().getSDKVersion();
                }

                if (network.equals(AdNetworkConstants.SDK_GROUP_A_NETWORK)) {
                    version = "";
                }

                if (network.equals(AdNetworkConstants.SDK_GROUP_C_NETWORK)) {
                    version = "";
                }

                if (network.equals(AdNetworkConstants.BAIDU_NETWORK)) {
                    // Baidu is the only network whose version lookup uses the Context argument.
                    XAdManager adManager = XAdManager.getInstance(context);
                    version = adManager.getVersion();
                }
            } catch (Throwable e) {
                // Catching Throwable covers linkage errors such as NoClassDefFoundError as well as
                // exceptions. A partly present or mismatched SDK therefore yields "N/A" instead of
                // an error reaching the caller.
                version = "";
            }

            // TextUtils.isEmpty treats both null and "" as empty, so an SDK that returns null also
            // ends as "N/A".
            if (TextUtils.isEmpty(version)) {
                version = "N/A";
            } else {
                version = "ver. " + version;
            }
        }

        return version;
    }

    // Reads a static field by reflection and returns its text, or "" on any failure.
    private static String readStaticField(String className, String fieldName) {
        String value = "";

        try {
            // Class.forName initializes the class if it is not yet initialized, so reading a
            // version can run that SDK's static initializers.
            Class clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            // setAccessible is needed so that private fields can be read as well.
            field.setAccessible(true);
            // For a static field, the object passed to get is ignored. A null field value makes
            // toString throw, which lands in the catch and returns "".
            value = field.get(clazz).toString();
        } catch (Throwable e) {
            value = "";
        }

        return value;
    }
}
