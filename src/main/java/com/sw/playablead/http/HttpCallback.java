package com.sw.playablead.http;

/**
 * HttpRequest 的结果
 */
public interface HttpCallback {
    void onHttpRequestCompleted(String result, int httpCode);

    void onHttpRequestFailed(Exception e);
}
