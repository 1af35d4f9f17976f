/*
 * Builds and sends analytics events. Each instance starts with a copy of the shared static common
 * parameters, can also merge the shared app and device parameters, then logs the event locally
 * through UpAnalysis. When asked, it also posts the event to a server on the network executor. The
 * two static maps are filled by loadCommonParams and loadEventParams and outlive any instance,
 * while params and retryCount belong to one instance. Callers set an event name, add parameters,
 * then call report, reportNow or send. Failed uploads are retried on the worker handler with
 * growing delays, and most steps swallow every Throwable, so failures show only as missing
 * reports.
 */
package com.up.ads.report;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UpBaseSdk;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.http.HttpFallback;
import com.up.ads.tool.http.UrlQuery;
import com.up.channel.ServerConfig;
import com.up.channel.UpAnalysis;
import com.up.channel.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报客户端
 */
public class AdReporter {
    /**
     * 上报失败后已重试的次数
     */
    private int retryCount;
    /**
     * Used both for local logging and as the value sent under KEY_EVENT; report does nothing while
     * it is null or empty.
     */
    private String eventName;
    // 本次上报的参数
    private Map<String, String> params = new ConcurrentHashMap<>();

    // 上报通用参数
    public static final Map<String, String> commonParams = new ConcurrentHashMap<>();
    /**
     * Shared app and device parameters filled by loadEventParams. They are copied into an instance
     * only by withEventParams, and their identifier entries can be dropped again by
     * clearEventParams.
     */
    public static final Map<String, String> eventParams = new ConcurrentHashMap<>();

    /**
     * Refreshes the static common parameters on every construction, so a session id removed by
     * resetSession is asked from SdkCore again, then copies them into this instance's params.
     */
    private AdReporter() {
        loadCommonParams();
        addCommonParams(commonParams);
    }

    /**
     * 创建新的上报对象
     */

    public static AdReporter newInstance() {
        // Each factory below returns a new object; the instances share nothing but the two static
        // maps.
        return new AdReporter();
    }

    public static AdReporter getInstance() {
        return newInstance();
    }

    public static AdReporter create() {
        return newInstance();
    }

    public static AdReporter getTracker() {
        return newInstance();
    }

    /**
     * 声明当前上报的事件名称
     */
    public AdReporter setEventName(String eventName) {
        this.eventName = eventName;

        return this;
    }

    public AdReporter event(String eventName) {
        return setEventName(eventName);
    }

    public AdReporter setEvent(String eventName) {
        return setEventName(eventName);
    }

    /**
     * 加载上报参数
     */
    public AdReporter withEventParams() {
        // Order matters: the static map is refreshed before it is copied, and same-named keys
        // already in params are overwritten by the event values.
        loadEventParams();
        addCommonParams(eventParams);

        return this;
    }

    public void logError(String msg) {
        // Replaces any event name set earlier, so this instance now logs under EVENT_ERROR; a null
        // msg leaves the error message key unset.
        this.eventName = IdentifierCache.EVENT_ERROR;
        if (msg != null) {
            params.put(IdentifierCache.KEY_ERROR_MESSAGE, msg);
        }
        // This path only logs locally through UpAnalysis; nothing is sent over the network.
        logEvent(msg);
    }

    public void log(String msg) {
        logError(msg);
    }

    public void reportError(String msg) {
        logError(msg);
    }


    public static void resetSession() {
        try {
            Context context = UpBaseSdk.getContext();
            // Dropping the key from both the static map and preferences makes the next
            // loadCommonParams ask SdkCore for a session id again; reporters already built keep
            // their copied value.
            commonParams.remove(IdentifierCache.KEY_SESSION_ID);
            PrefsHelper.remove(context, IdentifierCache.PREF_SESSION);
        } catch (Throwable ignored) {
        }
    }

    private void logEvent(String msg) {
        Context context = UpBaseSdk.getContext();
        // Without a context UpAnalysis cannot log, so the event is dropped silently.
        if (context == null) return;
        try {
            UpAnalysis.log(context, eventName, params);
        } catch (Throwable ignored) {
        }
    }

    public static void clearEventParams() {
        try {
            // Removes exactly the identifier keys that loadEventParams adds only after privacy
            // acceptance; platform, app, network and screen entries stay.
            eventParams.remove(IdentifierCache.KEY_ANDROID_ID);
            eventParams.remove(IdentifierCache.KEY_MAC);
            eventParams.remove(IdentifierCache.KEY_IP);
            eventParams.remove(IdentifierCache.KEY_SERIAL);
            eventParams.remove(IdentifierCache.KEY_IMEI);
            eventParams.remove(IdentifierCache.KEY_IMSI);
            eventParams.remove(IdentifierCache.KEY_EMULATOR);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 将 map 中的全部键值对作为上报的参数
     */
    public AdReporter putAllParams(Map<String, String> objectParams) {
        if (objectParams != null) {
            for (String key : objectParams.keySet()) {
                // Empty keys and null values are skipped, which also keeps ConcurrentHashMap from
                // throwing NullPointerException on a null value; an existing key is replaced.
                if (!TextUtils.isEmpty(key) && objectParams.get(key) != null) {
                    params.put(key, objectParams.get(key));
                }
            }
        }
        return this;
    }

    public AdReporter withParams(Map<String, String> objectParams) {
        return putAllParams(objectParams);
    }

    public AdReporter setParams(Map<String, String> objectParams) {
        return putAllParams(objectParams);
    }

    public AdReporter addCommonParams(Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                // Same filtering as putAllParams, used for both static maps; for a key present in
                // several sources, whichever map is merged last wins.
                if (!TextUtils.isEmpty(key) && map.get(key) != null) {
                    params.put(key, map.get(key));
                }
            }
        }
        return this;
    }

    public static void loadCommonParams() {
        try {
            Context context = UpBaseSdk.getContext();
            // Each value is stored only when non-null, so a getter returning null leaves any
            // earlier value in place instead of clearing it.
            putCommonParam(IdentifierCache.KEY_APP_KEY, SdkCore.getAppKey(context));
            putCommonParam(IdentifierCache.KEY_USER_ID, UpAnalysis.getUserId(context));
            putCommonParam(IdentifierCache.KEY_OPEN_ID, UpAnalysis.getOpenId(context));
            putCommonParam(IdentifierCache.KEY_SESSION_ID, SdkCore.getSessionId(context));
        } catch (Throwable ignored) {
        }
    }

    public static void loadEventParams() {
        try {
            Context context = UpBaseSdk.getContext();

            // As with common parameters, a null value keeps the previous entry, so calling this
            // again never removes keys.
            putEventParam(IdentifierCache.KEY_PLATFORM, IdentifierCache.PLATFORM);
            putEventParam(IdentifierCache.KEY_VERSION_CODE, SdkCore.getVersionCode(context) + "");
            putEventParam(IdentifierCache.KEY_VERSION_NAME, SdkCore.getVersionName(context));
            putEventParam(IdentifierCache.KEY_PACKAGE_NAME, SdkCore.getPackageName(context));
            putEventParam(IdentifierCache.KEY_DEVICE_MODEL, SdkCore.getDeviceModel(context));
            putEventParam(IdentifierCache.KEY_OS_VERSION, SdkCore.getOsVersion(context));
            putEventParam(IdentifierCache.KEY_LANGUAGE, SdkCore.getLanguage(context));

            // 设备标识只在用户同意隐私协议后上报
            if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
                putEventParam(IdentifierCache.KEY_ANDROID_ID, SdkCore.getAndroidId(context));
                putEventParam(IdentifierCache.KEY_MAC, SdkCore.getMacAddress());
                putEventParam(IdentifierCache.KEY_IP, SdkCore.getIpAddress());
                putEventParam(IdentifierCache.KEY_SERIAL, SdkCore.getSerial());
                putEventParam(IdentifierCache.KEY_IMEI, SdkCore.getImei(context));
                putEventParam(IdentifierCache.KEY_IMSI, SdkCore.getImsi(context));
                // The emulator flag is sent as the string "1" or "0".
                putEventParam(IdentifierCache.KEY_EMULATOR, SdkCore.isEmulator(context) ? "1" : "0");
            }

            putEventParam(IdentifierCache.KEY_NETWORK_TYPE, SdkCore.getNetworkType(context));
            putEventParam(IdentifierCache.KEY_SCREEN_SIZE, SdkCore.getScreenSize(context));
        } catch (Throwable ignored) {
        }
    }

    public static void putCommonParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                commonParams.put(key, value);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void setCommonParam(String key, String value) {
        putCommonParam(key, value);
    }

    public static void putEventParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                eventParams.put(key, value);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开始上报：先记录事件日志，需要时再上传到服务器
     */

    public void report(boolean reportToNetwork) {
        // With no name there is nothing to log or send, so the call returns before touching the
        // context.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Context context = UpBaseSdk.getContext();
        if (context == null) return;
        try {
            // Local logging always comes first; the upload runs later on another thread and does
            // not delay this call.
            UpAnalysis.log(context, eventName, params);
            if (reportToNetwork) {
                reportWithRetry(eventName);
            }
        } catch (Throwable ignored) {
        }
    }
    public void reportNow() {
        // Upload is decided by the global switch UpBaseSdk.isOpenReporting; local logging happens
        // either way.
        report(UpBaseSdk.isOpenReporting());
    }

    public void send() {
        reportNow();
    }


    private void reportWithRetry(final String logMsg) {
        ThreadUtil.executeNetwork(new Runnable() {
            @Override
            public void run() {
                Context context = UpBaseSdk.getContext();
                // With no network the attempt counts as a failure and is rescheduled, before the
                // skip-tag check below.
                if (!Util.isNetworkAvailable(context)) {
                    scheduleRetry(logMsg);
                    return;
                }
                // A null name, or one containing either skip tag, ends here without a retry, so
                // such events are only logged locally.
                if (logMsg == null || logMsg.contains(IdentifierCache.SKIP_TAG_LOCAL) || logMsg.contains(IdentifierCache.SKIP_TAG_DEBUG)) {
                    return;
                }
                // The name is written into this instance's own params, so every retry sends this
                // same map, with any changes made to it in between.
                params.put(IdentifierCache.KEY_EVENT, logMsg);
                String result = postParams(params);
                if (TextUtils.isEmpty(result)) {
                    scheduleRetry(logMsg);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // Success needs a JSON body whose response code field equals 200; an empty
                    // body, unparsable JSON, a missing field or any other code all fall through to
                    // scheduleRetry.
                    if (json.has(IdentifierCache.KEY_RESPONSE_CODE) && json.optInt(IdentifierCache.KEY_RESPONSE_CODE) == 200) {
                        return;
                    }
                } catch (JSONException e) {
                    // ignore
                }
                scheduleRetry(logMsg);
            }
        });
    }

    // 最多重试 3 次，每次的延迟逐次增加
    private void scheduleRetry(final String logMsg) {
        // retryCount belongs to the instance and is not reset here, so one reporter gets three
        // retries in total: delays are 3000, 6000 and 9000 ms for counts 1 to 3, and the fourth
        // failure stops.
        retryCount++;
        if (retryCount > 3) return;
        long delay = 3000 * retryCount;
        // Retries wait on the worker handler thread, then hand the upload back to the network
        // executor through reportWithRetry.
        ThreadUtil.postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                reportWithRetry(logMsg);
            }
        }, delay);
    }

    private String postParams(Map<String, String> params) {
        String result = "";
        try {
            UrlQuery query = new UrlQuery().addParams(params);
            // The query string built by UrlQuery goes through UpDecode.encodeTextForString with a
            // null key and becomes the POST body.
            String encoded = UpDecode.encodeTextForString(query.toString(), null);
            String domain = ServerConfig.getDomain();
            // App key and channel are read from the static common map at send time;
            // loadCommonParams does not set the channel, so it comes from putCommonParam,
            // setCommonParam or a direct put on the public map.
            String url = domain + IdentifierCache.REPORT_PATH + commonParams.get(IdentifierCache.KEY_APP_KEY) + IdentifierCache.CHANNEL_QUERY + commonParams.get(IdentifierCache.KEY_CHANNEL);
            result = HttpFallback.post(url, encoded, null);
        } catch (Throwable ignored) {
        }
        // Stays empty when building or posting throws, which the caller treats as a failed
        // attempt.
        return result;
    }
}
