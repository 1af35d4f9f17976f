/*
 * Wraps the SDK's remote HTTP calls: config fetches, A/B-test config, rank data, host checks,
 * status reports, GDPR IP lookup and bidding, plus the `/auc` and `/cb` user endpoints. Every
 * public method hands its work to a background thread, so results reach the caller through
 * `ApiCallback` on that worker thread, never on the calling thread. Most requests build their
 * parameters from the shared `AdReporter.commonParams` and `AdReporter.eventParams` maps, so those
 * maps should be filled before calling. The static `workerThread` field is the only state the
 * class keeps, used by `getAbtConfig` to run a single waiting daemon while the SDK is not yet
 * initialised.
 */
package com.up.ads.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.SdkCore;
import com.up.ads.report.ThreadUtil;
import com.up.ads.request.store.AdStore;
import com.up.ads.report2.RankInfo;
import com.up.ads.tool.http.HttpFallback;
import com.up.ads.tool.http.HttpRequest;
import com.up.ads.tool.http.UrlQuery;
import com.up.ads.tool.utils.StringUtils;
import com.up.channel.ServerConfig;
import com.up.channel.UpAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.up.ads.constants.AdNetworkConstants.ARG1_KEY;
import static com.up.ads.constants.AdNetworkConstants.ARG2_KEY;
import static com.up.ads.constants.AdNetworkConstants.CACHE_FILE;
import static com.up.ads.constants.AdNetworkConstants.KEY_APP_KEY;
import static com.up.ads.constants.AdNetworkConstants.KEY_ARG;
import static com.up.ads.constants.AdNetworkConstants.KEY_ARRAY;
import static com.up.ads.constants.AdNetworkConstants.KEY_BID_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_BID_INFO;
import static com.up.ads.constants.AdNetworkConstants.KEY_CHANNEL;
import static com.up.ads.constants.AdNetworkConstants.KEY_CODE;
import static com.up.ads.constants.AdNetworkConstants.KEY_DATA;
import static com.up.ads.constants.AdNetworkConstants.KEY_DEBUG;
import static com.up.ads.constants.AdNetworkConstants.KEY_DEVICE_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_ERR_BODY;
import static com.up.ads.constants.AdNetworkConstants.KEY_ERR_LEN;
import static com.up.ads.constants.AdNetworkConstants.KEY_EVENT_B;
import static com.up.ads.constants.AdNetworkConstants.KEY_EXTRA;
import static com.up.ads.constants.AdNetworkConstants.KEY_JSON;
import static com.up.ads.constants.AdNetworkConstants.KEY_LEVEL;
import static com.up.ads.constants.AdNetworkConstants.KEY_LIMIT;
import static com.up.ads.constants.AdNetworkConstants.KEY_LOCALE;
import static com.up.ads.constants.AdNetworkConstants.KEY_MODEL;
import static com.up.ads.constants.AdNetworkConstants.KEY_NETWORK;
import static com.up.ads.constants.AdNetworkConstants.KEY_OPEN_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_PACKAGE;
import static com.up.ads.constants.AdNetworkConstants.KEY_PLATFORM;
import static com.up.ads.constants.AdNetworkConstants.KEY_RESULT;
import static com.up.ads.constants.AdNetworkConstants.KEY_SDK_VERSION;
import static com.up.ads.constants.AdNetworkConstants.KEY_STORE_A;
import static com.up.ads.constants.AdNetworkConstants.KEY_STORE_B;
import static com.up.ads.constants.AdNetworkConstants.KEY_TOKEN;
import static com.up.ads.constants.AdNetworkConstants.KEY_USER_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_VERSION_CODE;
import static com.up.ads.constants.AdNetworkConstants.PARAM_SEP;
import static com.up.ads.constants.AdNetworkConstants.PATH_API;
import static com.up.ads.constants.AdNetworkConstants.PATH_AUC_USER;
import static com.up.ads.constants.AdNetworkConstants.PATH_CB_USER;
import static com.up.ads.constants.AdNetworkConstants.PATH_STATUS;
import static com.up.ads.constants.AdNetworkConstants.PREFIX_DISABLED;
import static com.up.ads.constants.AdNetworkConstants.PRODUCT_KEY;
import static com.up.ads.ids.IdentifierCache.CENTER;
import static com.up.ads.ids.IdentifierCache.EVENT_KEY;
import static com.up.ads.ids.IdentifierCache.KEY_APP_CHANNEL;
import static com.up.ads.ids.IdentifierCache.KEY_APP_ID;
import static com.up.ads.ids.IdentifierCache.MID;
import static com.up.ads.ids.IdentifierCache.PLATFORM_NAME;

/**
 * 远程接口
 */
public class RemoteApi {

    /**
     * Fire-and-forget GET on a background thread. The body is read, probably so the request
     * completes, but then dropped, and no result or error ever reaches the caller.
     */
    public static void ping(final String url) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Any failure, including a malformed URL or a network error, is swallowed here, so
                // a ping can fail silently.
                try {
                    HttpRequest request = HttpRequest.create();
                    request.setUrl(url).send().readBody();
                } catch (Throwable e) {
                    // nothing
                }
            }
        });
    }

    /**
     * Posts the shared common and event parameters to the config host and passes back the
     * response's data field. A missing body or a code other than 200 gives `onFailed(null)`; an
     * exception gives `onFailed` wrapping the cause.
     */
    public static void fetchConfig(final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // On the foreign flavor only, waits for the user id to appear in
                    // `commonParams`, polling every 100 ms for at most 2000 ms (about 20 checks).
                    // If it is still empty after that, the request goes out anyway without it.
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        boolean isFirstIdEmpty, timeOutFlag;
                        final long intervalTime = 100L;
                        final long timeOut = 2000L;
                        long start = System.currentTimeMillis();
                        isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                        timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        while (isFirstIdEmpty && timeOutFlag) {
                            isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                            try {
                                // An interrupt is ignored and the loop keeps polling until the id
                                // appears or the 2000 ms deadline passes.
                                Thread.sleep(intervalTime);
                            } catch (InterruptedException ignore) {

                            }
                            timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        }
                    }
                    // The URL is host + `MID` + app id + `CENTER` + app channel. A missing map
                    // entry is concatenated as the text "null" rather than failing. The
                    // form-encoded query of both parameter maps is passed through
                    // `UpDecode.encodeTextForString` before being posted.
                    String body = HttpFallback.post(ApiHosts.getConfigHost()
                            + MID + AdReporter.commonParams.get(KEY_APP_ID)
                            + CENTER + AdReporter.commonParams.get(KEY_APP_CHANNEL), UpDecode.encodeTextForString(new UrlQuery().addParams(AdReporter.commonParams).addParams(AdReporter.eventParams).toString(), null), null);
                    if (TextUtils.isEmpty(body)) {
                        callback.onFailed(null);
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // `optInt` returns 0 when the code field is absent or not a number, so such a
                    // response counts as a failure just like any non-200 code.
                    if (json.optInt(KEY_CODE) != 200) {
                        callback.onFailed(null);
                    } else {
                        String data = json.optString(KEY_DATA);
                        callback.onSuccess(data);
                    }
                } catch (Throwable e) {
                    // Parse errors and unchecked exceptions, including ones thrown by
                    // `callback.onSuccess` itself, land here. So `onFailed` can follow an
                    // `onSuccess` on the same callback.
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }

    /**
     * Same parameter wait and request as `fetchConfig`, but sent to the default host under
     * `PATH_API`. The response is run through `UpDecode.decodeTextForString` before parsing, and
     * successful responses are cached to a file.
     */
    public static void fetchConfigDecoded(final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        boolean isFirstIdEmpty, timeOutFlag;
                        final long intervalTime = 100L;
                        final long timeOut = 2000L;
                        long start = System.currentTimeMillis();
                        isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                        timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        while (isFirstIdEmpty && timeOutFlag) {
                            isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                            try {
                                Thread.sleep(intervalTime);
                            } catch (InterruptedException ignore) {

                            }
                            timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        }
                    }
                    // Unlike `fetchConfig`, the URL uses `PATH_API` instead of `MID` between the
                    // host and the app id.
                    String body = HttpFallback.post(
                            ApiHosts.getDefaultHost() + PATH_API
                                    + AdReporter.commonParams.get(KEY_APP_ID)
                                    + CENTER + AdReporter.commonParams.get(KEY_APP_CHANNEL),
                            UpDecode.encodeTextForString(
                                    new UrlQuery()
                                            .addParams(AdReporter.commonParams)
                                            .addParams(AdReporter.eventParams).toString()
                                    , null),
                            null);
                    if (TextUtils.isEmpty(body)) {
                        callback.onFailed(null);
                        return;
                    }
                    // The raw body must decode to a non-empty string, or the call fails with
                    // `onFailed(null)` without any JSON parsing.
                    String decoded = UpDecode.decodeTextForString(body, null);
                    if (!TextUtils.isEmpty(decoded)) {
                        JSONObject json = new JSONObject(decoded);
                        if (json.optInt(KEY_CODE) != 200) {
                            callback.onFailed(null);
                        } else {
                            // The still-encoded raw body is what gets cached, not the decoded
                            // JSON, and only after a code of 200. Readers of `CACHE_FILE`
                            // therefore have to decode it again.
                            StringUtils.saveStringToFile(UPAdsSdk.getContext(),
                                    CACHE_FILE,
                                    body);
                            // This path reads `KEY_RESULT`, whereas `fetchConfig` reads
                            // `KEY_DATA`. `optString` yields an empty string when the field is
                            // absent, so `onSuccess` may receive "".
                            String result = json.optString(KEY_RESULT);
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });

    }


    /**
     * Posts the given list of strings as a form body to the `/auc` endpoint for the current user,
     * and returns the raw response text. An empty response, a missing user id or any exception
     * gives `onFailed(null)`.
     */
    public static void fetchAuc(final Context context, final ArrayList<String> apkInfoArrayList, final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String openId;
                String productId;
                try {
                    // The user id is read once and, if empty, read again after a 500 ms pause. The
                    // product id is read only once, before that pause.
                    openId = UpAnalysis.getUserId(context);
                    productId = UpAnalysis.getProductId(context);
                    if (TextUtils.isEmpty(openId)) {
                        Thread.sleep(500L);
                        // 等待后重新读取用户id
                        openId = UpAnalysis.getUserId(context);
                    }
                    // Without a user id after the retry the request is not sent at all.
                    if (TextUtils.isEmpty(openId)) {
                        callback.onFailed(null);
                        return;
                    }
                    // The URL joins the domain, `/auc`, `PATH_AUC_USER`, the open id, `PARAM_SEP`,
                    // the fixed literal "3007", `PRODUCT_KEY` and the product id. A null product
                    // id becomes the text "null".
                    String urlStr = ServerConfig.getDomain() + "/auc" + PATH_AUC_USER + openId + PARAM_SEP + "3007" + PRODUCT_KEY + productId;

                    // Each item is prefixed with a comma, giving for example ",a,b" for ["a","b"].
                    // The `replaceFirst` below turns the leading comma into "reqs=", producing
                    // "reqs=a,b". An empty list yields "", which `replaceFirst` leaves unchanged.
                    // Items are not URL-encoded here.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String s : apkInfoArrayList) {
                        stringBuffer.append(",");
                        stringBuffer.append(s);
                    }
                    // Sent with an explicit form-urlencoded content type; the raw response text
                    // goes to `onSuccess` without parsing.
                    String response = HttpFallback.postWithExtra(urlStr, stringBuffer.toString().replaceFirst(",", "reqs="), null, "application/x-www-form-urlencoded");
                    if (!TextUtils.isEmpty(response)) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable t) {
                    // Every failure, including an interrupted sleep or a null list, is reported as
                    // `onFailed(null)` with no cause attached.
                    callback.onFailed(null);
                }
            }
        });
    }


    /**
     * Posts `jsonString` as-is to the `/cb` endpoint for the current user, tagging the URL with
     * the caller's `userId` and `productId`. Delivers the response's "ret" field as a string.
     */
    public static void reportCallback(final Context context, final String jsonString, final String userId, final String productId, final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String openId;
                String appProductId;
                try {
                    openId = UpAnalysis.getUserId(context);
                    appProductId = UpAnalysis.getProductId(context);
                    if (TextUtils.isEmpty(openId)) {
                        Thread.sleep(500L);
                        // 等待后重新读取用户id
                        openId = UpAnalysis.getUserId(context);
                    }
                    if (TextUtils.isEmpty(openId)) {
                        callback.onFailed(null);
                        return;
                    }
                    // Two product ids appear here: `appProductId`, read from `UpAnalysis`, follows
                    // `PRODUCT_KEY`, while the caller's `productId` follows `ARG2_KEY`.
                    String urlStr = ServerConfig.getDomain() + "/cb" + PATH_CB_USER + openId + PARAM_SEP + "3007" + PRODUCT_KEY
                            + appProductId + ARG1_KEY + userId + ARG2_KEY + productId;
                    String response = HttpFallback.postWithExtra(urlStr, jsonString, null, null);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Checking with `has` first means a response without "ret" is reported as
                        // `onFailed(null)` rather than surfacing as a `JSONException`.
                        boolean hasRet = jsonObject.has("ret");
                        if (hasRet) {
                            String state = jsonObject.getString("ret");
                            callback.onSuccess(state);
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable t) {
                    callback.onFailed(null);
                }
            }

        });
    }

    /**
     * The daemon thread started by `getAbtConfig` while the SDK is not initialised. It is set back
     * to null whenever that daemon finishes, fails or times out, so a later call can start a new
     * one.
     */
    private static Thread workerThread;

    /**
     * Collects device, app and SDK details into form parameters, adds an optional JSON field, and
     * posts them to the A/B-test host, returning the raw response text. If the SDK is already
     * initialised the task runs on a background thread. Otherwise it runs on a single daemon
     * thread that first waits for initialisation. While that daemon exists, further calls made
     * before initialisation are dropped: their task never runs and their callback is never
     * invoked.
     */
    public static void getAbtConfig(final Context context, final String token, final boolean isDebug,
                                    final int level, final String channel, final String openid,
                                    final int limit, final String[] hitsConfig,
                                    final ApiCallback<String> callback) {
        final Runnable task = new Runnable() {
            // 只有守护线程需要等待SDK初始化完毕
            // 等待指定时间后仍未初始化完成则放弃，确保由其他方式重新初始化时可重新执行
            @Override
            public void run() {
                boolean isFromWorkerThread = false;
                // The thread name is how the task tells that it is the daemon. It must match,
                // exactly, the name set where the daemon is created, including the dash character.
                if (Thread.currentThread().getName().equals("ABConfig-Get—Daemon")) {
                    isFromWorkerThread = true;
                    boolean initFinished, timeOutFlag;
                    final long intervalTime = 50L;
                    final long timeOut = 3000L;
                    long start = System.currentTimeMillis();
                    initFinished = UPAdsSdk.isInited();
                    timeOutFlag = System.currentTimeMillis() - start < timeOut;
                    // Polls `UPAdsSdk.isInited()` every 50 ms for at most 3000 ms, so a daemon
                    // gives up after roughly 60 checks.
                    while (!initFinished && timeOutFlag) {
                        initFinished = UPAdsSdk.isInited();
                        try {
                            Thread.sleep(intervalTime);
                        } catch (InterruptedException ignore) {
                        }
                        timeOutFlag = System.currentTimeMillis() - start < timeOut;
                    }
                    // On timeout the field is cleared before reporting failure, so a later call
                    // can start a fresh daemon instead of being dropped.
                    if (!initFinished) {
                        workerThread = null;
                        callback.onFailed(null);
                        return;
                    }
                }
                // Any exception while reading these values aborts the request with
                // `onFailed(null)`. The daemon reference is released first only when running on
                // the daemon.
                Map<String, String> params = new HashMap<>();
                try {
                    params.put(KEY_PACKAGE, context.getPackageName());
                    params.put(KEY_PLATFORM, PLATFORM_NAME);
                    params.put(KEY_APP_KEY, SdkCore.getAppKey(context));
                    params.put(KEY_SDK_VERSION, SdkCore.getSdkVersion(context));
                    params.put(KEY_TOKEN, token);
                    params.put(KEY_DEBUG, isDebug ? "1" : "0");
                    params.put(KEY_VERSION_CODE, SdkCore.getVersionCode(context) + "");
                    params.put(KEY_NETWORK, SdkCore.getNetworkType(context));
                    params.put(KEY_MODEL, SdkCore.getDeviceModel());
                    params.put(KEY_DEVICE_ID, SdkCore.getDeviceId(context));
                    params.put(KEY_LEVEL, level + "");
                    params.put(KEY_CHANNEL, channel);
                    params.put(KEY_LOCALE, SdkCore.getLocale(context));
                    params.put(KEY_OPEN_ID, UpAnalysis.getOpenId(context));
                    params.put(KEY_USER_ID, UpAnalysis.getUserId(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isFromWorkerThread) {
                        workerThread = null;
                    }
                    callback.onFailed(null);
                    return;
                }
                // The JSON field carries only the optional inputs. For example, `openid` "x",
                // `limit` 0 and `hitsConfig` ["a"] produce a JSON object holding `KEY_ARG` "x" and
                // `KEY_ARRAY` ["a"], with no `KEY_LIMIT` entry.
                try {
                    JSONObject json = new JSONObject();
                    if (!TextUtils.isEmpty(openid)) {
                        json.put(KEY_ARG, openid);
                    }
                    // Only positive limits are sent, and they are sent as a string rather than a
                    // number.
                    if (limit > 0) {
                        json.put(KEY_LIMIT, String.valueOf(limit));
                    }
                    if (hitsConfig != null && hitsConfig.length > 0) {
                        JSONArray array = new JSONArray();
                        for (String t : hitsConfig) {
                            array.put(t);
                        }
                        json.put(KEY_ARRAY, array);
                    }
                    // If building the JSON throws, this put is skipped and the request is sent
                    // without `KEY_JSON`.
                    params.put(KEY_JSON, json.toString());
                } catch (JSONException ignore) {
                }
                // Unlike the config fetches, this query string is posted as plain text, not passed
                // through `UpDecode`.
                String requestStr = new UrlQuery().addParams(params).toString();
                String responseStr = HttpFallback.post(ApiHosts.getAbTestHost(), requestStr, null);
                try {
                    if (!TextUtils.isEmpty(responseStr)) {
                        callback.onSuccess(responseStr);
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    // Reached only if the callback itself throws, after `onSuccess` or `onFailed`
                    // was already called. The error report includes at most the first 350
                    // characters of the response and its full length; for a 1000-character body
                    // that means characters 0–349 plus "1000".
                    callback.onFailed(new Exception(e));
                    HashMap<String, String> sdkInfoMap = new HashMap<>();
                    if (!TextUtils.isEmpty(responseStr)) {
                        int len = responseStr.length();
                        sdkInfoMap.put(KEY_ERR_BODY, responseStr.substring(0, Math.min(len, 350)));
                        sdkInfoMap.put(KEY_ERR_LEN, len + "");
                    }
                    AdReporter.getInstance().putAllParams(sdkInfoMap).reportError("HttpRequest getAbtConfig: " + e.getMessage());
                } finally {
                    // Runs on every exit after the request, so the daemon slot is always freed
                    // once this daemon is done.
                    if (isFromWorkerThread) {
                        workerThread = null;
                    }
                }
            }
        };
        // The initialised check happens once, at call time. After the daemon is started, a call
        // that arrives after initialisation runs immediately in the background alongside it.
        if (UPAdsSdk.isInited()) {
            ThreadUtil.runInBackground(task);
        } else {
            // The null check sits outside the lock, while creation happens inside it. `start` is
            // called on whatever the field holds once the lock is released.
            if (workerThread == null) {
                synchronized (RemoteApi.class) {
                    workerThread = new Thread(task);
                    workerThread.setDaemon(true);
                    workerThread.setName("ABConfig-Get—Daemon");
                }
                workerThread.start();
            }
        }
    }

    /**
     * Makes a GET to the domain's `/ranks` path and copies the data and extra fields into a new
     * `RankInfo`. Both keys must be present, but an empty value is accepted.
     */
    public static void fetchRanks(final ApiCallback<RankInfo> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = HttpRequest.create();
                    String body = request
                            .setUrl(ServerConfig.getDomain() + "/ranks")
                            .send()
                            .readBody();
                    if (TextUtils.isEmpty(body)) {
                        callback.onFailed(null);
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // A response missing either key fails as a whole; no partial `RankInfo` is
                    // ever delivered.
                    if (!json.has(KEY_DATA) || !json.has(KEY_EXTRA)) {
                        callback.onFailed(null);
                    } else {
                        RankInfo info = new RankInfo();
                        info.rankA = json.optString(KEY_DATA);
                        info.rankB = json.optString(KEY_EXTRA);
                        callback.onSuccess(info);
                    }
                } catch (Throwable e) {
                    callback.onFailed(null);
                }
            }
        });
    }

    /**
     * Probes every host in `ApiHosts.hosts` at once, each on its own new thread. The first
     * non-empty reply decides the result: a reply starting (case-insensitively) with
     * `PREFIX_DISABLED` gives false, and any other text gives true.
     */
    public static void checkUrls(final ApiCallback<Boolean> callback) {
        // Funnels all probe threads into one callback so the caller hears at most once. Its
        // methods are synchronized because the probe threads call them concurrently.
        final ApiCallback guard = new ApiCallback() {
            int failCount = 0;
            // onSuccess, onFailed只允许被调用一次
            // 无法控制多个线程该部分代码执行的先后顺序，因此需要判断是否已调用
            boolean finished = false;

            @Override
            public synchronized void onSuccess(Object o) {
                finish((Boolean) o);
            }

            // Only the first success is passed on; later successes, and failures after it, are
            // ignored once `finished` is set.
            synchronized void finish(Boolean enabled) {
                if (!finished) {
                    finished = true;
                    callback.onSuccess(enabled);
                }
            }

            @Override
            public synchronized void onFailed(Exception e) {
                failCount++;

                // Failure is reported only on the sixth failed probe, and only if no probe has
                // succeeded yet. With fewer than six hosts that all fail, the caller's callback is
                // never called.
                if (failCount >= 6) {
                    if (!finished) {
                        finished = true;
                        callback.onFailed(null);
                    }
                }
            }
        };
        for (final String hostStr : ApiHosts.hosts) {
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpRequest request = HttpRequest.create();
                        // Each probe allows 2000 ms to connect and 2000 ms to read, so a stalled
                        // host cannot hold its thread beyond that.
                        String res = request
                                .setUrl(hostStr)
                                .setConnectTimeout(2000)
                                .setReadTimeout(2000)
                                .send()
                                .readBody();
                        if (TextUtils.isEmpty(res)) {
                            guard.onFailed(null);
                        } else if (res.toLowerCase().startsWith(PREFIX_DISABLED)) {
                            guard.onSuccess(false);
                        } else {
                            guard.onSuccess(true);
                        }
                    } catch (Throwable e) {
                        guard.onFailed(null);
                    }
                }
            });
            t.start();
        }
    }


    /**
     * Same parameter wait and request shape as `fetchConfigDecoded`, but sent to the backup host.
     * The response is parsed as plain JSON without decoding and is not cached.
     */
    public static void fetchConfigPlain(final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        boolean isFirstIdEmpty, timeOutFlag;
                        final long intervalTime = 100L;
                        final long timeOut = 2000L;
                        long start = System.currentTimeMillis();
                        isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                        timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        while (isFirstIdEmpty && timeOutFlag) {
                            isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                            try {
                                Thread.sleep(intervalTime);
                            } catch (InterruptedException ignore) {

                            }
                            timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        }
                    }
                    String body = HttpFallback.post(ApiHosts.getBackupHost()
                            + PATH_API
                            + AdReporter.commonParams.get(KEY_APP_ID)
                            + CENTER + AdReporter.commonParams.get(KEY_APP_CHANNEL), UpDecode.encodeTextForString(new UrlQuery().addParams(AdReporter.commonParams).addParams(AdReporter.eventParams).toString(), null), null);
                    // An empty body here gives `onFailed` with a message, whereas `fetchConfig`
                    // passes null in the same case.
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject json = new JSONObject(body);
                        if (json.optInt(KEY_CODE) != 200) {
                            callback.onFailed(null);
                        } else {
                            String result = json.optString(KEY_RESULT);
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailed(new Exception("response body is empty"));
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }

    /**
     * Reports a status value to the GDPR host without a callback. The response is not read for a
     * result, and any failure is swallowed.
     */
    public static void reportStatus(final int status) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        boolean isFirstIdEmpty, timeOutFlag;
                        final long intervalTime = 100L;
                        final long timeOut = 2000L;
                        long start = System.currentTimeMillis();
                        isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                        timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        while (isFirstIdEmpty && timeOutFlag) {
                            isFirstIdEmpty = TextUtils.isEmpty(AdReporter.commonParams.get(IdentifierCache.KEY_USER_ID));
                            try {
                                Thread.sleep(intervalTime);
                            } catch (InterruptedException ignore) {

                            }
                            timeOutFlag = System.currentTimeMillis() - start < timeOut;
                        }
                    }
                    // The status number is appended to the URL after `PATH_STATUS`. For example,
                    // status 1 ends the URL with `PATH_STATUS` followed by "1".
                    HttpFallback.post(ApiHosts.getGdprHost()
                            + PATH_API + AdReporter.commonParams.get(KEY_APP_ID)
                            + CENTER + AdReporter.commonParams.get(KEY_APP_CHANNEL)
                            + PATH_STATUS + status, UpDecode.encodeTextForString(new UrlQuery().addParams(AdReporter.commonParams).addParams(AdReporter.eventParams).toString(), null), null);
                } catch (Throwable e) {
                    // nothing
                }
            }
        });

    }

    /**
     * Makes a GET to the GDPR IP host and passes back the result field when the code is 200.
     * Failures carry an exception whose message names the cause.
     */
    public static void checkGdprIp(final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing null as the second argument is how every `HttpFallback` call in this
                    // class is made; the result is not inspected beyond being empty or not.
                    String body = HttpFallback.get(ApiHosts.getGdprIpHost(), null);
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject json = new JSONObject(body);
                        if (json.optInt(KEY_CODE) != 200) {
                            callback.onFailed(null);
                        } else {
                            String result = json.optString(KEY_RESULT);
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailed(new Exception("HttpRequest checkGdprIp response body is empty"));
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception("HttpRequest checkGdprIp response has error： " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Posts the bid id and bid info, together with selected shared parameters and the two
     * `AdStore` keys, to the bidding host. The response is decoded and the result field is passed
     * back. Success requires code 200 and a non-empty result; every other case gives `onFailed`
     * with a short message.
     */
    public static void newBidding(final String bidId, final String bidInfo, final ApiCallback<String> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {

                    String reportUrl = ApiHosts.getBiddingHost() +
                            PATH_API + AdReporter.commonParams.get(KEY_APP_ID)
                            + CENTER + AdReporter.commonParams.get(KEY_APP_CHANNEL);
                    AdStore adStore = AdStore.getInstance();
                    Map<String, String> params = new HashMap<>();
                    // An exception while collecting these values is swallowed, and the request
                    // still goes out with whatever entries were added before it.
                    try {
                        params.put(EVENT_KEY, AdReporter.eventParams.get(EVENT_KEY));
                        params.put(KEY_EVENT_B, AdReporter.eventParams.get(KEY_EVENT_B));
                        params.put(KEY_USER_ID, AdReporter.commonParams.get(KEY_USER_ID));
                        params.put(KEY_OPEN_ID, AdReporter.commonParams.get(KEY_OPEN_ID));
                        params.put(KEY_STORE_A, adStore.getKeyA());
                        params.put(KEY_STORE_B, adStore.getKeyB());
                        params.put(KEY_BID_ID, bidId);
                        params.put(KEY_BID_INFO, bidInfo);
                    } catch (Exception e) {
                        // nothing
                    }
                    // Only this hand-picked map is sent, not all of `commonParams`, and it goes
                    // through `UpDecode.encodeTextForString` like the config requests.
                    String body = HttpFallback.post(reportUrl, UpDecode.encodeTextForString(new UrlQuery().addParams(params).toString(), null), null);
                    if (TextUtils.isEmpty(body)) {
                        callback.onFailed(new Exception("response body is empty"));
                    } else {
                        String decoded = UpDecode.decodeTextForString(body, null);
                        if (!TextUtils.isEmpty(decoded)) {
                            JSONObject json = new JSONObject(decoded);
                            if (json.optInt(KEY_CODE) != 200) {
                                callback.onFailed(new Exception("response is not 200"));
                            } else {
                                String result = json.optString(KEY_RESULT);
                                // An empty result counts as a failure here, unlike
                                // `fetchConfigDecoded`, which passes an empty result to
                                // `onSuccess`.
                                if (!TextUtils.isEmpty(result)) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFailed(new Exception("response data is empty"));
                                }
                            }
                        } else {
                            callback.onFailed(new Exception("response body is empty"));
                        }
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception("HttpRequest newBiddingFromServer: " + e.getMessage()));
                }
            }
        });
    }
}
