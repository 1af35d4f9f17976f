/*
 * Runs one HTTP GET or POST for subclasses that supply the URL, parameters, user agent and retry
 * policy, and reports the outcome through a RequestCallback. startRequest marks the instance
 * running and hands a RequestTask to a shared cached thread pool. The task builds the query string
 * or form body with appendParams and sends the request. It then calls onSuccess, calls onFailure,
 * or starts itself again through startRequest when canRetry allows. Every outcome except a missing
 * parameter map produces a callback, and each clears the running flag so a later startRequest can
 * send the request again.
 */
package com.up.ads.request;

import android.text.TextUtils;

import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.analysis.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractHttpRequest {

    /**
     * One pool for every request instance in the process, created on the first startRequest.
     */
    private static ExecutorService executor = null;

    private RequestCallback callback;
    /**
     * Goes up by one on each automatic retry and is never reset here; canRetry can compare
     * getRetryCount against a limit.
     */
    private int retryCount = 0;
    /**
     * Stops a second start of the same instance while it runs; RequestTask clears it on each
     * normal exit path.
     */
    private boolean running = false;

    public abstract boolean allowsNullParams();

    public abstract boolean canRetry();

    public abstract String getUrl();

    public abstract String getUserAgent();

    /**
     * appendParams casts every key and value to String. A null map fails the request unless
     * allowsNullParams returns true.
     */
    public abstract Map params();

    public boolean acceptsEmptyBody() {
        return false;
    }

    public boolean isPost() {
        return false;
    }


    public boolean isRunning() {
        return this.running;
    }


    public int getRetryCount() {
        return this.retryCount;
    }


    public void incrementRetry() {
        this.retryCount++;
    }

    private void resetRunning() {
        this.running = false;
    }


    public void startRequest() {
        if (!isRunning()) {
            this.running = true;
            if (executor == null) {
                // The pool is checked again inside the lock, so threads racing on the first call
                // create only one pool.
                synchronized (AbstractHttpRequest.class) {
                    if (executor == null) {
                        executor = Executors.newCachedThreadPool();
                    }
                }
            }
            executor.execute(new RequestTask());
            if (LogConfig.debug) {
                Logger.log("startRequest...");
            }
        }
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    private String appendParams(Map params, String sUrl) {
        if (params == null) {
            return sUrl;
        }
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                if (sb.length() > 0) {
                    sb.append('&');
                }
                if (value == null) {
                    value = "";
                }
                try {
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (sUrl.isEmpty()) {
                return sb.toString();
            }
            if (sUrl.contains("?")) {
                sUrl = sUrl + "&" + sb.toString();
            } else {
                sUrl = sUrl + "?" + sb.toString();
            }
        }
        return sUrl;
    }

    private class RequestTask implements Runnable {
        private RequestTask() {
        }


        @Override
        public void run() {
            String url = AbstractHttpRequest.this.getUrl();
            // A missing URL fails at once with code -400 and is never retried.
            if (TextUtils.isEmpty(url)) {
                AbstractHttpRequest.this.resetRunning();
                if (AbstractHttpRequest.this.callback != null) {
                    AbstractHttpRequest.this.callback.onFailure("url is null", -400);
                }
                return;
            }
            Map params = null;
            // A params() call that throws is treated the same as one that returns null.
            try {
                params = AbstractHttpRequest.this.params();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (params != null || AbstractHttpRequest.this.allowsNullParams()) {
                String responseBody = "";
                int responseCode = 0;
                // GET puts the parameters in the query string; POST writes them as the request
                // body further down.
                if (!AbstractHttpRequest.this.isPost()) {
                    url = AbstractHttpRequest.this.appendParams(params, url);
                }
                URL requestUrl = null;
                try {
                    requestUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A URL that cannot be parsed fails with -400 and no retry, the same as a missing
                // URL.
                if (requestUrl == null) {
                    AbstractHttpRequest.this.resetRunning();
                    if (LogConfig.verbose) {
                        Logger.log("GetterTask fail: url is null");
                    }
                    if (AbstractHttpRequest.this.callback != null) {
                        AbstractHttpRequest.this.callback.onFailure("url is null", -400);
                    }
                    return;
                }
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setConnectTimeout(25000);
                    httpURLConnection.setReadTimeout(15000);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod(AbstractHttpRequest.this.isPost() ? "POST" : "GET");
                    // Redirects are not followed, so a 3xx reply keeps an empty body and goes to
                    // the retry or failure branch.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    if (AbstractHttpRequest.this.isPost()) {
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);
                    } else {
                        httpURLConnection.setDoOutput(false);
                    }
                    httpURLConnection.setRequestProperty("Content-type", AbstractHttpRequest.this.isPost() ? "application/x-www-form-urlencoded;text/plain;application/json;charset=UTF-8" : "text/plain;application/json;charset=UTF-8");
                    httpURLConnection.setRequestProperty("Accept", "*/*");
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    if (!TextUtils.isEmpty(AbstractHttpRequest.this.getUserAgent())) {
                        httpURLConnection.setRequestProperty("User-Agent", AbstractHttpRequest.this.getUserAgent());
                    }
                    if (AbstractHttpRequest.this.isPost()) {
                        OutputStream os = httpURLConnection.getOutputStream();
                        os.write(AbstractHttpRequest.this.appendParams(params, "").getBytes("UTF-8"));
                        os.close();
                    }
                    // If an exception comes before this, responseCode stays 0, and onFailure then
                    // receives 0.
                    responseCode = httpURLConnection.getResponseCode();
                    if (LogConfig.verbose) {
                        Logger.log("GetterTask http code: " + responseCode);
                    }
                    // The body is read only on 200; any other code leaves responseBody empty.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = httpURLConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        while (true) {
                            int count = is.read(buf);
                            if (count == -1) {
                                break;
                            }
                            baos.write(buf, 0, count);
                        }
                        // Decodes the bytes with the platform default charset.
                        responseBody = baos.toString();
                        is.close();
                        baos.close();
                    }
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    // The exception is logged and the code falls through to the outcome checks
                    // below with an empty body, so a network error is retried or failed like a
                    // non-200 reply.
                    Logger.log("GetterTask exception: " + ex);
                    ex.printStackTrace();
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                } catch (Throwable th3) {
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                    throw th3;
                }
                // A non-empty body goes to onSuccess. An empty body with 200 goes to onSuccess
                // with "" only when acceptsEmptyBody is true. Anything else is retried while
                // canRetry holds, and otherwise goes to onFailure with an empty message and the
                // code.
                if (!TextUtils.isEmpty(responseBody)) {
                    if (AbstractHttpRequest.this.callback != null) {
                        AbstractHttpRequest.this.callback.onSuccess(responseBody, responseCode);
                    }
                } else if (responseCode != HttpURLConnection.HTTP_OK || !AbstractHttpRequest.this.acceptsEmptyBody()) {
                    if (AbstractHttpRequest.this.canRetry()) {
                        AbstractHttpRequest.this.incrementRetry();
                        // Running must be false before startRequest, or its guard would drop the
                        // retry. The retry runs as a new task on the pool, and this task returns
                        // without a callback.
                        AbstractHttpRequest.this.resetRunning();
                        AbstractHttpRequest.this.startRequest();
                        return;
                    }
                    AbstractHttpRequest.this.resetRunning();
                    if (AbstractHttpRequest.this.callback != null) {
                        AbstractHttpRequest.this.callback.onFailure("", responseCode);
                    }
                    return;
                } else if (AbstractHttpRequest.this.callback != null) {
                    AbstractHttpRequest.this.callback.onSuccess(responseBody, responseCode);
                }
                AbstractHttpRequest.this.resetRunning();
                return;
            }
            // A null map without allowsNullParams ends with no callback at all.
            AbstractHttpRequest.this.resetRunning();
            if (LogConfig.verbose) {
                Logger.log("GetterTask fail: map is null");
            }
        }
    }

    /**
     * Skips a null map, an empty key or a null value; an empty-string value is still stored.
     */
    public void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key) && value != null) {
            map.put(key, value);
        }
    }
}
