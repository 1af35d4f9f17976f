package com.sw.playablead.request;

/**
 * UrlRequest 的应答与失败回调
 */
public class RequestCallbacks {
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface FailureListener {
        void onFailure();
    }
}
