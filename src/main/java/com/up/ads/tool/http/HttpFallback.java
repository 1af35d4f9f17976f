/*
 * Sends GET and POST requests through HttpRequest. When a host name cannot be resolved, it retries
 * once against an IPv4 address that a resolve service returns for a fixed set of known hosts.
 * requestWithFallback drives the flow: on UnknownHostException it calls extractHost and
 * resolveFallbackUrl, rewrites the URL and repeats the request with the original host in a header.
 * Resolved addresses stay in the static hostCache, and each failure report is limited to once per
 * 24 hours by timestamps in PrefsHelper.
 */
package com.up.ads.tool.http;

import android.text.TextUtils;

import com.up.ads.UpBaseSdk;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 域名回退工具类
 * 用于解析域名失败后的回退处理，包括 IP 解析、回退请求等
 */
public class HttpFallback {

    // 域名 -> IP 缓存
    private static final Map<String, String> hostCache;

    // IPv4 验证正则
    private static final Pattern ipv4Pattern =
        Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*)\\.(\\d*)");

    static {
        // ConcurrentHashMap rejects null values, so each known host starts with an empty
        // placeholder that means no IP is cached yet. No other keys are ever added, so a URL on
        // any other host gets no fallback.
        hostCache = new ConcurrentHashMap<>();
        hostCache.put(IdentifierCache.HOST_A, "");
        hostCache.put(IdentifierCache.HOST_B, "");
        hostCache.put(IdentifierCache.HOST_C, "");
        hostCache.put(IdentifierCache.HOST_D, "");
        hostCache.put(IdentifierCache.HOST_E, "");
        hostCache.put(IdentifierCache.HOST_F, "");
        hostCache.put(IdentifierCache.HOST_G, "");
        hostCache.put(IdentifierCache.HOST_H, "");
        hostCache.put(IdentifierCache.HOST_I, "");
        hostCache.put(IdentifierCache.HOST_J, "");
        hostCache.put(IdentifierCache.HOST_K, "");
    }

    /**
     * 构建域名解析 URL
     */
    private static String buildResolveUrl(String host) {
        // The resolve request goes to a fixed prefix followed by the host and /a, and
        // resolveFallbackUrl parses the response.
        return IdentifierCache.RESOLVE_URL_PREFIX + host + "/a";
    }

    /**
     * 域名回退解析
     */
    private static String resolveFallbackUrl(String originalUrl) {
        String fallbackUrl = "";
        // A ConcurrentHashMap has no defined iteration order, so if a URL contains several known
        // hosts, which one gets handled is not fixed. The break at the end stops after the first
        // match either way.
        for (String host : hostCache.keySet()) {
            if (originalUrl.contains(host)) {
                // A cached IP is used at once with no network call, and replace swaps every
                // occurrence of the host in the URL.
                if (!TextUtils.isEmpty(hostCache.get(host))) {
                    fallbackUrl = originalUrl.replace(host, hostCache.get(host));
                } else {
                    String resolveUrl = buildResolveUrl(host);
                    try {
                        // Calls HttpRequest directly rather than requestWithFallback, so a failed
                        // lookup cannot recurse into another fallback. readBody returns an empty
                        // string on a read failure, which skips the parsing.
                        String result = HttpRequest.create()
                            .setUrl(resolveUrl)
                            .send()
                            .readBody();


                        if (!TextUtils.isEmpty(result)) {
                            JSONObject resultObj = new JSONObject(result);
                            if (resultObj.has(IdentifierCache.JSON_ARRAY)) {
                                JSONArray array = resultObj.getJSONArray(IdentifierCache.JSON_ARRAY);
                                if (array != null && array.length() > 0) {
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject item = array.optJSONObject(j);
                                        String type = item.optString(IdentifierCache.JSON_TYPE);
                                        if (IdentifierCache.JSON_TYPE_IP.equals(type)) {
                                            String ip = item.optString(IdentifierCache.JSON_DATA);
                                            // 验证 IP 格式
                                            if (ipv4Pattern.matcher(ip).matches()) {
                                                // 检查是否需要上报（24小时内不重复上报）
                                                long reportKey = PrefsHelper.getLong(UpBaseSdk.getContext(),
                                                    IdentifierCache.PREF_RESOLVE_REPORT_TIME + host);
                                                // 86400000 ms is 24 hours. If the last report was
                                                // stored at time T, a hit at T plus 23 hours gives
                                                // 82800000 and is not reported, while one at T plus
                                                // 25 hours is.
                                                boolean needReport = (System.currentTimeMillis() - reportKey) > 86400000;
                                                if (needReport) {
                                                    PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_RESOLVE_REPORT_TIME + host, System.currentTimeMillis());
                                                    // CP 上报域名解析结果
                                                    HashMap<String, String> reportParams = new HashMap<>();
                                                    reportParams.put(IdentifierCache.KEY_HOST, host);
                                                    reportParams.put(IdentifierCache.KEY_IP, ip);
                                                    AdReporter.getInstance()
                                                        .setEventName(IdentifierCache.EVENT_RESOLVE).putAllParams(reportParams)
                                                        .send();
                                                }
                                                hostCache.put(host, ip);
                                                fallbackUrl = originalUrl.replace(host, ip);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // 检查是否需要上报（24小时内不重复上报）
                        long reportKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.PREF_RESOLVE_ERROR_TIME);
                        // Errors from the request or the JSON parsing share one timestamp for all
                        // hosts, unlike the per-host keys of the other two reports.
                        boolean needReport = (System.currentTimeMillis() - reportKey) > 86400000;
                        if (needReport) {
                            PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_RESOLVE_ERROR_TIME, System.currentTimeMillis());
                            // CP 上报异常信息
                            AdReporter.getInstance()
                                .log(IdentifierCache.LOG_EXCEPTION_PREFIX + e.getMessage());
                        }
                    }
                    // CP 上报域名解析失败
                    long failedKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.CACHE_KEY_PREFIX_REPORT + host);
                    // Runs after both the success and the error path. The empty-cache test keeps a
                    // resolved host from also being reported as failed.
                    if ((System.currentTimeMillis() - failedKey) > 86400000 && TextUtils.isEmpty(hostCache.get(host))) {
                        PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.CACHE_KEY_PREFIX_REPORT + host, System.currentTimeMillis());
                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put(IdentifierCache.KEY_HOST, host);
                        AdReporter.getInstance()
                            .setEventName(IdentifierCache.EVENT_RESOLVE_FAILED).putAllParams(reportParams)
                            .send();
                    }
                }
                break;
            }
        }
        // Empty when no known host is in the URL or no usable IP was found, and
        // requestWithFallback then skips the retry.
        return fallbackUrl;
    }

    // ======== 公开 API ========

    /**
     * GET 请求（带域名回退）
     */
    public static String get(String url, String token) {
        // token is passed to HttpRequest.setContentType, so it is sent under
        // IdentifierCache.HEADER_CONTENT_TYPE.
        return requestWithFallback(IdentifierCache.REQUEST_TYPE_GET, url, null, token, null);
    }

    /**
     * POST 请求（带域名回退）
     */
    public static String post(String url, String body, String token) {
        return requestWithFallback(IdentifierCache.REQUEST_TYPE_POST, url, body, token, null);
    }

    /**
     * POST 请求（自定义 bodyContentType）
     */
    public static String postWithExtra(String url, String body, String token, String bodyContentType) {
        return requestWithFallback(IdentifierCache.REQUEST_TYPE_POST, url, body, token, bodyContentType);
    }

    /**
     * 带域名回退的请求
     */
    private static String requestWithFallback(String method, String url, String body,
                                               String token, String bodyContentType) {
        // Stays empty on any failure, so callers cannot tell a failed request from an empty
        // response.
        String responseBody = "";
        try {
            // 使用 HttpRequest 执行请求
            HttpRequest request = HttpRequest.create().setUrl(url);
            if (method.equals(IdentifierCache.REQUEST_TYPE_POST)) {
                request.setMethod(IdentifierCache.POST);
            }
            if (!TextUtils.isEmpty(body)) {
                request.setBody(body);
            }
            if (!TextUtils.isEmpty(token)) {
                request.setContentType(token);
            }
            if (!TextUtils.isEmpty(bodyContentType)) {
                request.setBodyContentType(bodyContentType);
            }
            // send rethrows exceptions with their own type, so a DNS failure arrives here as
            // UnknownHostException. readBody swallows read errors, so only failures inside send
            // reach the catches below.
            responseBody = request.send().readBody();
        } catch (UnknownHostException e) {
            // Empty when the URL has neither recognized suffix, and that empty host then goes into
            // the throttle key and the report.
            String host = extractHost(url);
            // 检查是否需要上报（24小时内不重复上报）
            long hostFailKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.PREF_HOST_FAIL_TIME + host);
            boolean needReport = (System.currentTimeMillis() - hostFailKey) > 86400000;
            if (needReport) {
                PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_HOST_FAIL_TIME + host, System.currentTimeMillis());
                // CP 上报域名解析失败信息
                AdReporter.getInstance()
                    .log(IdentifierCache.LOG_HOST_FAIL + url + " " + e.getMessage());
                // CP 上报域名解析失败事件
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put(IdentifierCache.KEY_HOST_NAME, host);
                AdReporter.getInstance()
                    .setEventName(IdentifierCache.EVENT_HOST_FAIL).putAllParams(reportParams)
                    .send();
            }
            // 域名解析失败，使用备用地址重试
            String fallbackUrl = resolveFallbackUrl(url);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                try {
                    // After the REPLACE_FROM to REPLACE_TO rewrite, the request is built exactly
                    // like the first attempt.
                    fallbackUrl = fallbackUrl.replace(
                        IdentifierCache.REPLACE_FROM, IdentifierCache.REPLACE_TO);
                    HttpRequest request = HttpRequest.create().setUrl(fallbackUrl);
                    if (method.equals(IdentifierCache.REQUEST_TYPE_POST)) {
                        request.setMethod(IdentifierCache.POST);
                    }
                    if (!TextUtils.isEmpty(body)) {
                        request.setBody(body);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        request.setContentType(token);
                    }
                    if (!TextUtils.isEmpty(bodyContentType)) {
                        request.setBodyContentType(bodyContentType);
                    }
                    // The retried URL names an IP, so the name taken from the original URL is sent
                    // under IdentifierCache.HEADER_HOST.
                    request.addHeader(IdentifierCache.HEADER_HOST, host);
                    responseBody = request.send().readBody();
                } catch (Throwable e2) {
                    // 检查是否需要上报（24小时内不重复上报）
                    long replaceFailKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.PREF_FALLBACK_FAIL_TIME);
                    // Retry failures share one timestamp for every URL, not one per host.
                    needReport = (System.currentTimeMillis() - replaceFailKey) > 86400000;
                    if (needReport) {
                        PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_FALLBACK_FAIL_TIME, System.currentTimeMillis());
                        AdReporter.getInstance()
                            .log(IdentifierCache.LOG_REPLACE_FAIL + fallbackUrl + " " + e2.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            // 其他异常
            // 检查是否需要上报（24小时内不重复上报）
            long requestFailKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.PREF_REQUEST_FAIL_TIME);
            // Any other failure, a malformed URL included, leaves the body empty and is logged at
            // most once a day across all URLs.
            boolean needReport = (System.currentTimeMillis() - requestFailKey) > 86400000;
            if (needReport) {
                PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_REQUEST_FAIL_TIME, System.currentTimeMillis());
                AdReporter.getInstance()
                    .log(IdentifierCache.LOG_REQUEST_FAIL + url + " " + e.getMessage());
            }
        }
        return responseBody;
    }

    /**
     * 提取主机名
     */
    private static String extractHost(String url) {
        String host = "";
        try {
            // Without //, indexOf returns -1 and start becomes 1.
            int start = url.indexOf("//") + 2;
            int end = 0;
            // end is the index of SUFFIX_COM plus 4, or, if SUFFIX_NET occurs, its index plus 3.
            // SUFFIX_NET wins because it is checked second, and a suffix at index 0 is ignored.
            if (url.indexOf(IdentifierCache.SUFFIX_COM) > 0) {
                end = url.indexOf(IdentifierCache.SUFFIX_COM) + 4;
            }
            if (url.indexOf(IdentifierCache.SUFFIX_NET) > 0) {
                end = url.indexOf(IdentifierCache.SUFFIX_NET) + 3;
            }
            // With neither suffix, end stays 0 and the host is empty. For example, with // at
            // index 6 and SUFFIX_COM at 20, start is 8, end is 24 and the host is substring(8,
            // 24).
            if (end > start) {
                host = url.substring(start, end);
            }
        } catch (Throwable e) {
            long hostExtractKey = PrefsHelper.getLong(UpBaseSdk.getContext(), IdentifierCache.PREF_HOST_EXTRACT_FAIL_TIME);
            boolean needReport = (System.currentTimeMillis() - hostExtractKey) > 86400000;
            if (needReport) {
                PrefsHelper.putLong(UpBaseSdk.getContext(), IdentifierCache.PREF_HOST_EXTRACT_FAIL_TIME, System.currentTimeMillis());
                // CP 上报错误信息
                AdReporter.getInstance()
                    .log(IdentifierCache.LOG_HOST_EXTRACT_FAIL + e.getMessage());
            }
        }
        return host;
    }
}
