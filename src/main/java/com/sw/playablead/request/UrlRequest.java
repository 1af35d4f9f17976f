package com.sw.playablead.request;

import com.sw.playablead.business.AppContextProvider;
import com.sw.playablead.http.HttpCallback;
import com.sw.playablead.http.HttpRequest;
import com.up.channel.Util;

import java.util.Map;

public class UrlRequest extends HttpRequest implements HttpCallback {
    private String url;
    private String body;
    private RequestCallbacks.ResponseListener<String> responseListener;
    private RequestCallbacks.FailureListener failureListener;

    public UrlRequest(String url) {
        this.url = url;
        setListener(this);
    }

    public void setResponseListener(RequestCallbacks.ResponseListener<String> listener) {
        responseListener = listener;
    }

    public void setFailureListener(RequestCallbacks.FailureListener failureListener) {
        this.failureListener = failureListener;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean canRequestIfParamNull() {
        return true;
    }

    @Override
    public boolean isFollowRedirects() {
        return false;
    }

    @Override
    public Map getParameter() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public boolean isPostMethod() {
        return true;
    }

    @Override
    public boolean canTryAgain() {
        return getTryTimes() < 5
                && AppContextProvider.getContext() != null
                && Util.isNetworkAvailable(AppContextProvider.getContext());
    }

    @Override
    public void onHttpRequestCompleted(String resultJson, int httpCode) {
        if (responseListener != null) {
            responseListener.onResponse(resultJson);
        }
    }

    @Override
    public void onHttpRequestFailed(Exception e) {
        if (failureListener != null) {
            failureListener.onFailure();
        }
    }
}
