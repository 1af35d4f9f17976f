package com.up.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.up.ads.abtest.AbTestManager;
import com.up.ads.abtest.RemoteApi;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.ads.tool.AdLog;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.channel.UpAnalysis;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The SDK's entry class: the game starts the SDK here, and sets and reads the user's privacy consent.
 */
public class UPAdsSdk {
    public static final String TAG = "UPAdsSdk";
    /** 配置关闭 A/B 测试时记下的偏好设置 */
    public static final String KEY_ADS_ABTEST_DISENALBE = "ads_abtest_disable";
    /** zone 2: 海外; 传给自有的可玩广告 */
    public static boolean sIsIpForeign;
    private static boolean sInited;
    private static long sInitTimestamp;
    private static WeakReference<Activity> sGameActivity;

    public interface UPAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();

        void onAccessPrivacyInfoDefined();
    }

    public interface UPEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean isEuropeanUnionUser);
    }

    /**
     * Starts the SDK from the game's Activity: the base services, then the ad configuration (which starts
     * analytics and the user id request once it is parsed) and, unless the config turned it off, the A/B
     * test settings. zone 1 is the domestic market, 2 overseas.
     */
    public static synchronized void init(Activity activity, int zone) {
        if (sInited) {
            return;
        }
        sInitTimestamp = System.currentTimeMillis();
        sIsIpForeign = zone == 2;
        sGameActivity = new WeakReference<>(activity);
        UpBaseSdk.init(activity);
        AdConfigManager.getInstance().loadConfig();
        if (!PrefsHelper.getBoolean(activity, KEY_ADS_ABTEST_DISENALBE)) {
            AbTestManager.getInstance(null).init(activity, null, false, 0, null, null, 0, null);
        }
        sInited = true;
        AdLog.cpInfo("UPAdsSdk init, zone " + zone);
    }

    public static Context getContext() {
        return UpBaseSdk.getContext();
    }

    /**
     * The game's Activity the SDK was started from; the networks that show full-screen ads need it
     */
    public static Activity getGameActivity() {
        return sGameActivity == null ? null : sGameActivity.get();
    }

    public static boolean isInited() {
        return sInited;
    }

    public static long getInitTimestamp() {
        return sInitTimestamp;
    }

    public static void setCustomerId(String customerId) {
        UpAnalysis.setCustomerId(customerId);
    }

    /**
     * The A/B test settings of a placement as JSON text, or null when there are none.
     */
    public static String getAbtConfigString(String cpPlacement) {
        JSONObject config = AbTestManager.getInstance(null).getPlacementConfig(getContext(), cpPlacement);
        return config == null ? null : config.toString();
    }

    public static void updateAccessPrivacyInfoStatus(Context context, UPAccessPrivacyInfoStatusEnum status) {
        PrefsHelper.putInt(context, IdentifierCache.KEY_PRIVACY_STATUS, status.ordinal());
        if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            AdReporter.clearEventParams();
            UpAnalysis.disableAccessPrivacyInformation();
        }
        RemoteApi.reportStatus(status.ordinal());
    }

    public static UPAccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatus(Context context) {
        return UPAccessPrivacyInfoStatusEnum.valueOf(PrefsHelper.getInt(context, IdentifierCache.KEY_PRIVACY_STATUS));
    }

    /**
     * Shows the consent screen; the user's answer is stored and handed to the callback.
     */
    public static void notifyAccessPrivacyInfoStatus(final Context context, final UPAccessPrivacyInfoStatusCallBack callBack) {
        UPAccessPrivacyInfoNotifyActivity.setStatusCallback(new UPAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                updateAccessPrivacyInfoStatus(context, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                if (callBack != null) {
                    callBack.onAccessPrivacyInfoAccepted();
                }
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                updateAccessPrivacyInfoStatus(context, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                if (callBack != null) {
                    callBack.onAccessPrivacyInfoDefined();
                }
            }
        });
        Intent intent = new Intent(context, UPAccessPrivacyInfoNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the backend whether the user's address is in the European Union; an EU user is asked for consent
     * before personal data is used.
     */
    public static void isEuropeanUnionUser(final Context context, final UPEuropeanUnionUserCheckCallBack callBack) {
        RemoteApi.checkGdprIp(new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                boolean europeanUnion = "1".equals(result);
                PrefsHelper.putBoolean(context, IdentifierCache.KEY_PRIVACY_NEED, europeanUnion);
                callBack.isEuropeanUnionUser(europeanUnion);
            }

            @Override
            public void onFailed(Exception e) {
                callBack.isEuropeanUnionUser(false);
            }
        });
    }
}
