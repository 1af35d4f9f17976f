/*
 * Forwards analytics calls to whichever analytics backend is present at runtime. Every method
 * checks Util in the same order. If the full analysis SDK exists, it uses AnalysisNewSdk when
 * present, else AnalysisOldSdk. Otherwise it uses AnalysisCoreSdk when that exists, and with no
 * backend found the call does nothing. init sets up the chosen backend and is guarded by a static
 * flag, so it takes effect once per process. The id getters start from an empty string and swallow
 * backend errors, while the logging and setter methods let errors propagate.
 */
package com.up.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.ids.IdentifierCache;
import com.up.ads.tool.AdLog;
import com.up.ads.tool.analysis.AnalysisCoreSdk;
import com.up.ads.tool.analysis.AnalysisNewSdk;
import com.up.ads.tool.analysis.AnalysisOldSdk;

import java.util.List;
import java.util.Map;

public class UpAnalysis {
    /**
     * Set to true once init has run a backend's init with a non-empty appKey and channel. After
     * that, further init calls skip backend setup.
     */
    private static boolean initialized = false;

    /**
     * Same routing as log(Context, String), except the core backend receives count instead of log.
     * context is unused, and backend exceptions are not caught.
     */
    public static void count(Context context, String event) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(event);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.log(event);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.count(event);
        }
    }

    /**
     * Forwards the privacy opt-out to the selected backend. Any backend error is printed and then
     * swallowed.
     */
    public static void disableAccessPrivacyInformation() {
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    AnalysisNewSdk.disableAccessPrivacyInformation();
                } else if (Util.analysisOldExists()) {
                    AnalysisOldSdk.disableAccessPrivacyInformation();
                }
            } else if (Util.analysisCoreSdkExists()){
                AnalysisCoreSdk.disableAccessPrivacyInformation();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Only switching debug mode on is forwarded. enableDebugMode(false) returns without touching
     * any backend, so it cannot turn debug mode off.
     */
    public static void enableDebugMode(boolean enabled) {
        if (!enabled) {
            return;
        }

        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    AnalysisNewSdk.enableDebugMode(true);
                } else if (Util.analysisOldExists()) {
                    AnalysisOldSdk.enableDebugMode(true);
                }
            } else if (Util.analysisCoreSdkExists()){
                AnalysisCoreSdk.enableDebugMode(true);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Returns the backend's AId, turning null into an empty string. When no backend exists or the
     * call throws, the initial empty string is returned.
     */
    public static String getAId(Context context) {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getAId(context);
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getAId(context);
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getAId(context);
            }
            if (ret == null) {
                ret = "";
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return ret;
    }

    /**
     * Same backend selection and null-to-empty rule as getAId, but no backend here takes a
     * Context.
     */
    public static String getCustomerId() {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getCustomerId();
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getCustomerId();
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getCustomerId();
            }
            if (ret == null) {
                ret = "";
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the backend's DId with the same empty-string defaults as getAId.
     */
    public static String getDId(Context context) {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getDId(context);
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getDId(context);
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getDId(context);
            }
            if (ret == null) {
                ret = "";
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike getAId, a null from the backend is returned unchanged. Only a missing backend or an
     * exception yields the empty string.
     */
    public static String getOpenId(Context context) {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getOpenId(context);
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getOpenId(context);
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getOpenId(context);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return ret;
    }

    /**
     * The old backend takes the context, while the new and core backends are called without it.
     * Errors are swallowed without a stack trace, and a null result is passed through.
     */
    public static String getProductId(Context context) {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getProductId();
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getProductId(context);
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getProductId();
            }
        } catch (Throwable tr) {
        }

        return ret;
    }

    /**
     * Same pattern as getProductId: errors are swallowed without a stack trace and a null result
     * is passed through.
     */
    public static String getUserId() {
        String ret = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    ret = AnalysisNewSdk.getUserId();
                } else if (Util.analysisOldExists()) {
                    ret = AnalysisOldSdk.getUserId();
                }
            } else if (Util.analysisCoreSdkExists()){
                ret = AnalysisCoreSdk.getUserId();
            }
        } catch (Throwable tr) {
        }

        return ret;
    }

    /**
     * Ignores context and delegates to getUserId().
     */
    public static String getUserId(Context context) {
        return getUserId();
    }

    /**
     * Initializes the chosen backend with the application context rather than the caller's
     * context. appKey and channel must both be non-empty; otherwise nothing is initialized and the
     * flag stays false, so a later call can still succeed.
     */
    public static void init(Context context, String appKey, String channel) {
        Context appContext = context.getApplicationContext();

        if (Util.analysisSdkExists()) {
            if (!initialized && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channel)) {
                if (Util.analysisNewExists()) {
                    AnalysisNewSdk.init(appContext, appKey, channel);
                } else if (Util.analysisOldExists()) {
                    AnalysisOldSdk.init(appContext, appKey, channel);
                }

                initialized = true;
                Log.i(AdLog.tag, IdentifierCache.sdkInitMessage + initialized);
            }
        } else {
            // The core path logs a start message and then a result message. The result message
            // ends with the current value of initialized, for example true after a successful
            // first call.
            Log.i(AdLog.tag, IdentifierCache.coreSdkInitStartMessage);

            if (!initialized && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channel)) {
                // Core initialization uses AnalysisConfig.DEFAULT as its configuration.
                AnalysisCoreSdk.init(appContext, appKey, channel, AnalysisConfig.DEFAULT);
                initialized = true;
            }

            Log.i(AdLog.tag, IdentifierCache.coreSdkInitResultMessage + initialized);
        }
    }

    /**
     * Routes a bare event to the selected backend. context is unused, and backend exceptions
     * propagate to the caller.
     */
    public static void log(Context context, String event) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(event);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.log(event);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.log(event);
        }
    }

    /**
     * An event with one string value, routed the same way as the bare event.
     */
    public static void log(Context context, String event, String value) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(event, value);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.log(event, value);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.log(event, value);
        }
    }

    /**
     * An event with a list of key-value maps, passed to the backend as given.
     */
    public static void log(Context context, String event, List<Map<String, String>> values) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(event, values);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.log(event, values);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.log(event, values);
        }
    }

    /**
     * An event with a single map of parameters, routed the same way as the other log overloads.
     */
    public static void log(Context context, String event, Map<String, String> params) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(event, params);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.log(event, params);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.log(event, params);
        }
    }

    /**
     * Passes the customer id to the selected backend. Does nothing when no backend exists, and
     * exceptions are not caught.
     */
    public static void setCustomerId(String customerId) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.setCustomerId(customerId);
            } else if (Util.analysisOldExists()) {
                AnalysisOldSdk.setCustomerId(customerId);
            }
        } else if (Util.analysisCoreSdkExists()){
            AnalysisCoreSdk.setCustomerId(customerId);
        }
    }
}
