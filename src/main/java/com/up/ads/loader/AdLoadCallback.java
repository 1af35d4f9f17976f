package com.up.ads.loader;

/**
 * 广告加载的结果: 加载成功, 失败, 以及竞价得到的价格
 */
public interface AdLoadCallback<T> {
    void onLoaded(T key);

    void onError(T key, String message);

    void onProgress(T key, double price);
}
