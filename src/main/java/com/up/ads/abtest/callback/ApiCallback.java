package com.up.ads.abtest.callback;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailed(Exception e);
}
