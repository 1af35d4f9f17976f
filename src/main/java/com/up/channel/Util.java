package com.up.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.up.ads.report.ThreadUtil;
import com.up.ads.tool.analysis.AnalysisNewSdk;
import com.up.ads.tool.analysis.AnalysisOldSdk;

public class Util {
    private static final String CORE_CLASS = "com.up.ads.analysis.AnalysisController";

    /**
     * 游戏带有外部统计 SDK 时为 true
     */
    public static boolean analysisSdkExists() {
        return analysisNewExists() || analysisOldExists();
    }

    public static boolean analysisNewExists() {
        return ThreadUtil.isClassAvailable(AnalysisNewSdk.SDK_CLASS);
    }

    public static boolean analysisOldExists() {
        return ThreadUtil.isClassAvailable(AnalysisOldSdk.SDK_CLASS);
    }

    /**
     * SDK 自带的统计模块
     */
    public static boolean analysisCoreSdkExists() {
        return ThreadUtil.isClassAvailable(CORE_CLASS);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }
}
