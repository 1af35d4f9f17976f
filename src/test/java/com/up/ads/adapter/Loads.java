package com.up.ads.adapter;

import com.up.ads.adapter.model.AdInfo;
import com.up.ads.loader.AdLoadCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A placement's load callback that records each source's outcome by network: "loaded" or the error message.
 */
public class Loads extends ConcurrentHashMap<String, String> implements AdLoadCallback<AdInfo> {
    @Override
    public void onLoaded(AdInfo key) {
        put(key.networkName, "loaded");
    }

    @Override
    public void onError(AdInfo key, String message) {
        put(key.networkName, message);
    }

    @Override
    public void onProgress(AdInfo key, double price) {
    }
}
