/*
 * Fetches A/B test configuration from a remote API on a worker thread, keeps the raw response in
 * preferences and serves per-placement settings from it. getInstance hands out one instance for an
 * empty key and another for any non-empty key. init saves a non-empty key's request parameters in
 * static fields and starts scheduleRequest, whose single Runnable retries with doubling delays and
 * reschedules itself after a server-supplied refresh time. getPlacementConfig prefers the stored
 * placement response and falls back to the global one. While no placement response is stored, it
 * uses the static fields to start fetching again.
 */
package com.up.ads.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.report.ThreadUtil;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.channel.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class AbTestManager {

    /**
     * Serves callers passing a null or empty key; requests made through it store their result
     * under the global preferences key.
     */
    private static AbTestManager emptyKeyInstance;
    /**
     * Shared by every non-empty key, whatever its value, so a second distinct key does not get an
     * instance of its own.
     */
    private static AbTestManager keyedInstance;

    /**
     * Built once per instance and reposted for every attempt, so it keeps the arguments captured
     * by the first scheduleRequest call on this instance.
     */
    private Runnable retryTask;
    /**
     * Counts attempts since the last success; only a successful response resets it to zero.
     */
    private int retryCount;
    private final int maxRetries = 8;
    /**
     * Set while a request is in flight so that a reposted Runnable does not start a second one;
     * both callbacks clear it.
     */
    private boolean requesting;
    /**
     * Doubled before each failure retry, so consecutive failures are retried after 2, 4, 8 and so
     * on seconds.
     */
    private int retryDelaySeconds = 1;

    /**
     * Static request parameters, written only by init with a non-empty key; getPlacementConfig
     * returns null while configKey is still empty.
     */
    private static String configKey;
    private static boolean cacheEnabled;
    private static int configVersion;
    private static String channel;
    private static String appId;
    private static int configType;
    private static String[] extraParams;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both get emptyKeyInstance; creation is lazy
     * and unsynchronized.
     */
    public static AbTestManager getInstance(String key) {
        if (TextUtils.isEmpty(key)) {
            if (emptyKeyInstance == null) {
                emptyKeyInstance = new AbTestManager();
            }
            return emptyKeyInstance;
        } else {
            if (keyedInstance == null) {
                keyedInstance = new AbTestManager();
            }
            return keyedInstance;
        }
    }

    /**
     * The static fields change only for a non-empty key, but a request is scheduled in either case
     * with the arguments as passed.
     */
    public void init(final Context context, final String configKey, final boolean useCache,
                     int version, String channelName, String appIdValue, int type, String[] extra) {
        if (!TextUtils.isEmpty(configKey)) {
            AbTestManager.configKey = configKey;
            cacheEnabled = useCache;
            configVersion = version;
            channel = channelName;
            appId = appIdValue;
            configType = type;
            extraParams = extra;
        }
        scheduleRequest(context, configKey, useCache, version, channelName, appIdValue, type, extra);
    }

    private void scheduleRequest(final Context context, final String key, final boolean useCache,
                                  final int version, final String chName, final String app,
                                   final int type, final String[] params) {
        // Because the Runnable is created only once, later calls just repost the same task with
        // the first call's captured arguments.
        if (retryTask == null) {
            retryTask = new Runnable() {
                @Override
                public void run() {
                    // Once a placement response is stored, the global request stops running,
                    // including its scheduled refreshes.
                    if (TextUtils.isEmpty(key) && PrefsHelper.hasKey(context, AdNetworkConstants.CONFIG_KEY_PLACEMENT)) {
                        return;
                    }

                    if (Util.isNetworkAvailable(context)) {
                        if (requesting) {
                            return;
                        }

                        // Incrementing before the check allows eight attempts; from the ninth run
                        // on it returns without reposting, and since only a success resets the
                        // count, later reposts of this task also stop here.
                        retryCount++;
                        if (retryCount > maxRetries) {
                            return;
                        }

                        requesting = true;
                        RemoteApi.getAbtConfig(context, key, useCache, version, chName, app, type, params,
                                new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleResponse((String) result);
                                    }

                                    public void handleResponse(String responseBody) {
                                        requesting = false;
                                        // The value written to preferences below is the undecoded
                                        // body, so getPlacementConfig decodes it again on every
                                        // read.
                                        String decodeStr = UpDecode.decodeTextForString(responseBody, null);
                                        try {
                                            if (DebugConfig.isEnabled()) {
                                                BannerDebugLog.log("ABTest Result:" + decodeStr);
                                            }
                                            JSONObject response = new JSONObject(decodeStr);
                                            int code = response.optInt(AdNetworkConstants.KEY_CODE);
                                            // Any code other than 200, including a missing one
                                            // that optInt reads as 0, takes the failure path and
                                            // its backoff.
                                            if (code != 200) {
                                                onFailed(null);
                                                return;
                                            }

                                            // After this reset, the next failure starts its
                                            // backoff at 2 seconds again.
                                            retryCount = 0;
                                            retryDelaySeconds = 1;

                                            if (TextUtils.isEmpty(key)) {
                                                PrefsHelper.putString(UPAdsSdk.getContext(),
                                                        AdNetworkConstants.CONFIG_KEY_GLOBAL, responseBody);
                                            } else {
                                                PrefsHelper.putString(UPAdsSdk.getContext(),
                                                        AdNetworkConstants.CONFIG_KEY_PLACEMENT, responseBody);
                                            }

                                            JSONObject data = response.optJSONObject(AdNetworkConstants.KEY_DATA);
                                            if (data != null) {
                                                // The time field is in seconds: 60 reposts the task
                                                // after 60000 ms. A missing or non-positive value
                                                // leaves no refresh scheduled.
                                                long delay = data.optLong(AdNetworkConstants.KEY_TIME);
                                                if (delay > 0) {
                                                    if (!TextUtils.isEmpty(key)) {
                                                        // Removing the task first keeps a single pending
                                                        // copy of it on the worker queue.
                                                        ThreadUtil.removeFromWorker(retryTask);
                                                        ThreadUtil.postToWorkerDelayed(retryTask, delay * 1000);
                                                    } else if (!PrefsHelper.hasKey(context, AdNetworkConstants.CONFIG_KEY_PLACEMENT)) {
                                                        // The global fetch refreshes only while no placement
                                                        // response is stored, matching the early return at
                                                        // the top of run.
                                                        ThreadUtil.removeFromWorker(retryTask);
                                                        ThreadUtil.postToWorkerDelayed(retryTask, delay * 1000);
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            // Errors from decoding or parsing are treated as a
                                            // failed request, so they are retried with backoff.
                                            onFailed(null);
                                        }
                                    }

                                    @Override
                                    public void onFailed(Exception e) {
                                        if (DebugConfig.isEnabled()) {
                                            BannerDebugLog.logError("ABTest request fail, exception:" + e);
                                        }
                                        requesting = false;
                                        // Example: the first failure raises the delay to 2 s and
                                        // the third to 8 s; it keeps growing until a success sets
                                        // it back to 1.
                                        retryDelaySeconds *= 2;
                                        ThreadUtil.postToWorkerDelayed(retryTask, retryDelaySeconds * 1000);
                                    }
                                });
                    } else {
                        // Without network the task polls every 3 seconds, and these polls do not
                        // count toward maxRetries.
                        ThreadUtil.postToWorkerDelayed(retryTask, 3000L);
                    }
                }
            };
        }

        // Every call posts the task at once, even while an earlier post or a delayed retry is
        // still pending.
        ThreadUtil.postToWorker(retryTask);
    }

    /**
     * Returns the JSON object stored under placementId, or null when init never got a non-empty
     * key, nothing is stored, the placement is absent or parsing fails.
     */
    public JSONObject getPlacementConfig(Context context, String placementId) {
        if (TextUtils.isEmpty(configKey)) {
            return null;
        }

        JSONObject config = null;
        try {
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("__placement_id", placementId);

            String configStr = PrefsHelper.getString(context, AdNetworkConstants.CONFIG_KEY_PLACEMENT);
            String abtKey;

            // With no placement response yet, it requests one and meanwhile answers from the
            // global response, tagging the report as variant a.
            if (TextUtils.isEmpty(configStr)) {
                if (!TextUtils.isEmpty(configKey) && Util.isNetworkAvailable(context)) {
                    scheduleRequest(context, configKey, cacheEnabled, configVersion,
                            channel, appId, configType, extraParams);
                }
                configStr = PrefsHelper.getString(context, AdNetworkConstants.CONFIG_KEY_GLOBAL);
                reportParams.put("__abt_config", "a");
                abtKey = AdNetworkConstants.ABT_KEY_A;
            } else {
                reportParams.put("__abt_config", "b");
                abtKey = AdNetworkConstants.ABT_KEY_B;
            }

            if (!TextUtils.isEmpty(configStr)) {
                try {
                    String decoded = UpDecode.decodeTextForString(configStr, null);
                    JSONObject parsedConfig = new JSONObject(decoded);
                    // Stored bodies are full responses, so per-placement objects sit under the
                    // data field; a body without that field is searched at its top level.
                    if (parsedConfig.has(AdNetworkConstants.KEY_DATA)) {
                        parsedConfig = parsedConfig.optJSONObject(AdNetworkConstants.KEY_DATA);
                    }
                    if (parsedConfig.has(placementId)) {
                        config = parsedConfig.optJSONObject(placementId);
                    }
                } catch (Throwable e) {
                }
            } else {
                // Neither response is stored, so the report carries an empty tag and its
                // throttling uses a separate key.
                reportParams.put("__abt_config", "");
                abtKey = AdNetworkConstants.ABT_KEY_EMPTY;
            }

            if (config == null) {
                // Each tag keeps its own timestamp, so a missing placement is reported at most
                // once per period, as PrefsHelper.isExpired decides it for that tag.
                if (PrefsHelper.isExpired(context, abtKey)) {
                    PrefsHelper.putLong(context, abtKey, System.currentTimeMillis());
                    AdReporter.getInstance()
                            .setEventName("_NEW_ABT_E")
                            .putAllParams(reportParams)
                            .report(false);
                }
            }
        } catch (Throwable e) {
        }
        return config;
    }
}
