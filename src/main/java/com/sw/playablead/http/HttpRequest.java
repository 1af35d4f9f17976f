package com.sw.playablead.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sw.playablead.business.util.Logger;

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

/**
* 普通的 http 请求
*/
public abstract class HttpRequest {

    private HttpCallback listener;

    // 内部用
    private boolean running;
    private int tryTimes;

    private boolean redirected;

    private String redirectUrl;


    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }

    public void doTryAgain() {
        tryTimes ++;
    }

    public int getTryTimes() {
        return tryTimes;
    }




    private void markIdle() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }


    public void startRequest() {
        if (!isRunning()) {
            running = true;

            new RequestTask().execute();
            Logger.print("Playable call startRequest()...");
        }
    }



    private class RequestTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String resultString = "";
            int httpCode = 0;
            Exception exception = null;
            String url;
            if (redirected) {
                url = redirectUrl;
            } else {
                url = getUrl();
            }

            if (TextUtils.isEmpty(url)) {
                markIdle();
                return null;
            } else {
                Map parameter = getParameter();

                if (parameter == null && !canRequestIfParamNull()) {
                    markIdle();
                    Logger.print("Playable RequestTask fail: map is null");
                    return null;
                } else {
                    if (!isPostMethod()) {
                        url = buildQuery(parameter, url);
                    }

                    URL u = null;
                    try {
                        u = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    if (u == null) {
                        markIdle();
                        Logger.print("Playable RequestTask fail: url is null, " + url);
                        return null;
                    } else {
                        HttpURLConnection c = null;
                        try {
                            c = (HttpURLConnection) u.openConnection();
                            c.setConnectTimeout(25000);
                            c.setReadTimeout(15000);
                            c.setUseCaches(false);
                            c.setRequestMethod(isPostMethod() ? "POST" : "GET");
                            c.setInstanceFollowRedirects(false);

                            if (isPostMethod()) {
                                c.setDoInput(true);
                                c.setDoOutput(true);
                                c.setRequestProperty("Content-type", "application/x-www-form-urlencoded;text/plain;application/json;charset=UTF-8");
                            } else {
                                c.setDoOutput(false);
                                c.setRequestProperty("Content-type", "text/plain;application/json;charset=UTF-8");
                            }

                            c.setRequestProperty("Accept", "*/*");
                            c.setRequestProperty("Content-Encoding", "gzip");

                            if (!TextUtils.isEmpty(getUserAgent())) {
                                c.setRequestProperty("User-Agent", getUserAgent());
                            }

                            if (isPostMethod()) {
                                final OutputStream out = c.getOutputStream();
                                out.write(getBody().getBytes("UTF-8"));
                                out.close();
                            }

                            httpCode = c.getResponseCode();
                            Logger.print("Playable RequestTask http code: " + httpCode);

                            if (httpCode == HttpURLConnection.HTTP_OK) {

                                InputStream inputStream = c.getInputStream();

                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[4096];
                                int read = 0;

                                while((read = inputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, read);
                                }

                                resultString = outputStream.toString();

                                inputStream.close();
                                outputStream.close();

                            } else if (httpCode >= 300
                                    && httpCode < 400
                                    && isFollowRedirects()) {

                                String rUrl = c.getHeaderField("Location");
                                if (TextUtils.isEmpty(rUrl)) {
                                    rUrl = c.getHeaderField("location");
                                }

                                if (!TextUtils.isEmpty(rUrl)) {
                                    redirected = true;
                                    redirectUrl = rUrl;
                                    markIdle();
                                    startRequest();
                                    return "";
                                }
                            }
                        } catch (Exception e){
                            Logger.log("GetterTask exception: " + e, true);
                            e.printStackTrace();

                            exception = e;

                        } finally {
                            if (c != null) {
                                try {
                                    c.disconnect();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(resultString)) {
                            if (listener != null) {
                                listener.onHttpRequestCompleted(resultString, httpCode);
                            }
                            markIdle();

                        } else {
                            if (httpCode == HttpURLConnection.HTTP_OK && isNormalIfHttpStatusSCOK()) {
                                if (listener != null) {
                                    listener.onHttpRequestCompleted(resultString, httpCode);
                                }
                                markIdle();

                            } else if (canTryAgain()) {
                                doTryAgain();
                                markIdle();
                                startRequest();

                            } else {
                                if (listener != null) {
                                    listener.onHttpRequestFailed(exception);
                                }
                                markIdle();
                            }
                        }

                        return resultString;
                    }
                }
            }
        }
    }

    public String getBody()  {
        Map parameters = getParameter();

        String body = "";

        if (parameters != null && parameters.size() > 0) {
            return buildQuery(parameters, body);
        } else {
            return body;
        }
    }

    /**
     * 用于拼装 query string 参数
     */
    private String buildQuery(Map<String, String> allParameters, String url) {

        String result = url;

        if (allParameters == null) {
            return url;
        } else {

            if (allParameters != null) {
                StringBuilder paramterStr = new StringBuilder();

                Set<String> keys = allParameters.keySet();
                for (String key : keys) {

                    String value = allParameters.get(key);

                    if (paramterStr.length() > 0) {
                        paramterStr.append('&');
                    }

                    if (value == null) {
                        value = "";
                    }

                    try {
                        paramterStr.append(URLEncoder.encode(key, "UTF-8"));
                        paramterStr.append('=');
                        paramterStr.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // do nothing
                    }
                }

                // 组装请求
                if (url.isEmpty()) {
                    return paramterStr.toString();
                } else if (url.contains("?")) {
                    return (url + "&" + paramterStr.toString());
                } else {
                    return (url + "?" + paramterStr.toString());
                }

            } else {
                return result;
            }
        }
    }


    /**
     * 获得请求 url 链接
     */
    public abstract String getUrl();

    /**
     * 如果服务器返回的 http 状态码为 200，则直接判定请求成功
     */
    public boolean isNormalIfHttpStatusSCOK() {
        return false;
    }

    /**
     * 如果链接要拼的参数为空，是否还请求
     */
    public abstract boolean canRequestIfParamNull();

    /**
     * 是否需要重试
     */
    public abstract boolean canTryAgain();

    /**
     * 是否自动重定向
     */
    public abstract boolean isFollowRedirects();

    /**
     * 获得请求参数
     */
    public abstract Map getParameter();

    /**
     * 如果是 post 请求，则需要子类指明
     */
    public boolean isPostMethod() {
        return false;
    }

    /**
     * 如果有标识请求来源的需要，则需要设置此项
     */
    public abstract String getUserAgent();
}
