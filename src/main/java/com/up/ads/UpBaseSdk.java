/*
 * Sets the SDK up once per process. init keeps the application context, starts loading the
 * identifier table on a worker thread, then initializes the core, decoder, report parameters and
 * analysis modules in a fixed order. The debug and reporting switches are plain static flags that
 * callers set and read apart from init.
 */
package com.up.ads;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.tool.AdLog;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.ThreadUtil;
import com.up.ads.report.SdkCore;
import com.up.channel.ChannelConfig;
import com.up.channel.UpAnalysis;

public class UpBaseSdk {

    private static Context sContext;
    /**
     * Once set, later init calls do nothing, so none of the module setup runs twice.
     */
    private static boolean sInited;
    private static boolean sIsDebuggable;
    private static boolean sIsOpenReporting;

    /**
     * The inverse of ADS_BUILD_DOMESTIC, which is true in this build, so this returns false.
     */
    public static boolean baseFlavorIsForeign() {
        boolean baseForeignFlavor;
        if (BuildConfig.ADS_BUILD_DOMESTIC) {
            baseForeignFlavor = false;
        } else {
            baseForeignFlavor = true;
        }
        return baseForeignFlavor;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        if (!sInited) {
            sInited = true;
            // Holds the application context rather than the caller's, so an Activity passed in is
            // not kept by this static field.
            sContext = context.getApplicationContext();
            AdLog.checkDebugLogFile(context);
            // The identifier check runs off the calling thread, and an empty entry only logs a
            // warning; init goes on either way.
            ThreadUtil.postToWorker(new Runnable() {
                @Override
                public void run() {
                    boolean valuesNotEmpty = IdentifierCache.ensureValuesLoaded();
                    if (!valuesNotEmpty) {
                        AdLog.warn("BaseStrTable exist empty string.....");
                    }
                }
            });
            SdkCore.init(context.getApplicationContext());
            UpDecode.initWithContext(context.getApplicationContext());
            AdReporter.loadCommonParams();
            AdReporter.loadEventParams();
            UpAnalysis.init(context.getApplicationContext(), null, null);
        }
    }

    public static void init(Context context, boolean needInit) {
        // Set before the inited check, so the channel switch changes even when init already ran.
        ChannelConfig.enabled = needInit;
        init(context);
    }

    public static boolean isDebuggable() {
        return sIsDebuggable;
    }

    public static boolean isOpenReporting() {
        return sIsOpenReporting;
    }

    public static void setDebuggable(boolean isDebuggable) {
        sIsDebuggable = isDebuggable;
    }

    public static void setIsOpenReporting(boolean sIsOpenReporting) {
        UpBaseSdk.sIsOpenReporting = sIsOpenReporting;
    }
}
