package com.up.ads.request;

public interface RequestCallback {
    void onSuccess(String result, int httpCode);

    void onFailure(String message, int httpCode);
}
