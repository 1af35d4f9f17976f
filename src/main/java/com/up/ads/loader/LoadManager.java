/*
 * Keeps one shared loader that turns an ad request into a loaded ad adapter, checking the loaded
 * map, then the loading map, then the per-key adapter cache, and only when no adapter is cached
 * creating one through the factory for the placement's ad type. Every map and callback list is
 * keyed by the AdInfo key, so requests for the same key share one adapter and one list of waiting
 * callbacks. The adapter's load callback moves the adapter between maps, sends report events, and
 * answers every waiting callback on a worker thread after a short delay. A 60-second timer per
 * load ends waits that never get an answer.
 */
package com.up.ads.loader;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.AdapterFactory;
import com.up.ads.adapter.rewardvideo.BaseRewardAdapter;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.AdPlacement;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.tool.AdLog;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.ThreadUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告载入器
 *
 */
public class LoadManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile LoadManager instance;

    /**
     * 已经载入(load success)完成的广告容器
     */
    private Map<String, AdAdapter> loadedAdapters = new ConcurrentHashMap<>();
    /**
     * 正在load的广告容器
     */
    private Map<String, AdAdapter> loadingAdapters = new ConcurrentHashMap<>();
    /**
     * 本地缓存的广告容器
     */
    private Map<String, AdAdapter> cachedAdapters = new ConcurrentHashMap<>();

    /**
     * 本地缓存的AdInfo信息
     */
    private Map<String, AdInfo> adInfos = new ConcurrentHashMap<>();
    /**
     * Keys whose latest load failed, with the value unused; a success removes the key, so the
     * load-fail report goes out once per run of failures.
     */
    private Map<String, String> failedKeys = new ConcurrentHashMap<>();
    /**
     * Callbacks waiting on each key; the copy-on-write list lets a worker thread walk it while
     * other threads add to it, and the whole list is removed once a success, failure or timeout
     * answers it.
     */
    private Map<String, CopyOnWriteArrayList<AdLoadCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * Locks only on first use; later calls read the volatile field without locking.
     */
    public static LoadManager getInstance() {
        if (instance == null) {
            synchronized (LoadManager.class) {
                if (instance == null) {
                    instance = new LoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is queued and the info stored before any check, so a request for a key that is
     * already loading is answered when that load finishes; adInfos keeps the info from the latest
     * call per key, and that is what callbacks receive.
     */
    public void loadAd(final Context context, final AdPlacement placement, final AdInfo info, final AdLoadCallback callback) {
        try {
            final String key = info.getKey();
            addCallback(key, callback);
            adInfos.put(key, info);

            //在loaded是否有，存在就不load了
            synchronized (this.loadedAdapters) {
                // A loaded entry that is null or no longer available is dropped and the request
                // falls through to the loading and cache checks.
                if (this.loadedAdapters.containsKey(key)) {
                    AdAdapter adapter = this.loadedAdapters.get(key);
                    if (adapter == null || !adapter.isAvailable()) {
                        //这个有异常
                        this.loadedAdapters.remove(key);
                    } else {
                        // Reward adapters get prepareAd before the caller is told the ad is ready.
                        if (adapter instanceof BaseRewardAdapter) {
                            ((BaseRewardAdapter) adapter).prepareAd();
                        }
                        callback.onLoaded(info);

                        if (DebugConfig.isDebugEnabled()) {
                            BannerDebugLog.logSuccess(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                    info.adUnitId, key + " is exist in loaded adapter list, it is valid.", adapter.getAdapterName());
                        }

                        return;
                    }
                }
            }

            //在loading是否有，存在就不load了
            synchronized (this.loadingAdapters) {
                // A loading adapter that already reports itself available is promoted to loaded
                // and answered at once; otherwise the method returns without starting a second
                // load and the queued callback waits for the running one.
                if (this.loadingAdapters.containsKey(key)) {
                    AdAdapter adapter = this.loadingAdapters.get(key);
                    if (adapter != null && adapter.isAvailable()) {
                        adapter.markUsed(); //标记为已使用

                        this.loadedAdapters.put(key, adapter);
                        this.loadingAdapters.remove(key);

                        if (adapter instanceof BaseRewardAdapter) {
                            ((BaseRewardAdapter) adapter).prepareAd();
                        }
                        callback.onLoaded(info);

                        if (DebugConfig.isDebugEnabled()) {
                            BannerDebugLog.logSuccess(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                    info.adUnitId, key + " is exist in loaded adapter list, it is valid.", adapter.getAdapterName());
                        }
                    } else {
                        //在load，先不处理
                        if (DebugConfig.isDebugEnabled()) {
                            BannerDebugLog.logInfo(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                    info.adUnitId, key + " is exist in loading adapter list, don't load again. mLoadingAds size:" + this.loadingAdapters.size(),
                                    adapter.getAdapterName());
                        }
                    }
                    return;
                }
            }

            AdAdapter adapter = null;
            //在cache是否有
            synchronized (cachedAdapters) {
                // The adapter found here is kept even when it is not available, so the step below
                // reloads that same cached instance instead of asking the factory for a new one.
                if (cachedAdapters.containsKey(key)) {
                    adapter = cachedAdapters.get(key);
                }

                // An available cached adapter is promoted straight to loaded and answered without
                // a network load; unlike the two branches above, prepareAd is not called here.
                if (adapter != null && adapter.isAvailable()) {
                    adapter.markUsed();//标记为已使用

                    this.loadedAdapters.put(key, adapter);
                    this.loadingAdapters.remove(key);

                    callback.onLoaded(info);

                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logSuccess(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                info.adUnitId, key + " is exist in cached adapter list, so got it soon.", adapter.getAdapterName());
                    }
                    return;
                }
            }

            //load没有去使用，并且也不存在loading表中，重新做adapter实例
            if (adapter == null) {
                //获取广告工厂
                AdapterFactory factory = AdapterFactory.getFactory(placement.getAdType());
                //创建广告容器
                adapter = factory.createAdapter(context, info);
                // Nothing was put in the loading map and no timer was started, so only this caller
                // is told of the failure.
                if (adapter == null) {
                    callback.onError(info, "adapter_factory_return_null");

                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logError(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                info.adUnitId, "adapter_factory_return_null, maybe context:" + (UPAdsSdk.getContext()), "");
                    }

                    return;
                }
                //初次实例id缓存
                cachedAdapters.put(info.getKey(), adapter);
            }

            // Configuring before load gives a reused cached adapter the latest AdInfo; putting the
            // key in the loading map before load makes concurrent calls for the same key take the
            // loading branch instead of loading twice.
            adapter.configure(info);

            //正在加载
            this.loadingAdapters.put(key, adapter);
            //最长等待60s
            scheduleTimeout(key);

            AdLog.debug("LoadManager " + key + ": load开始");
            try {
                HashMap<String, String> params = new HashMap<>();
                // The unit id is URL-encoded with IdentifierCache.ENCODING; any exception while
                // building or sending the report is swallowed so reporting can never stop the
                // load.
                params.put(AdNetworkConstants.KEY_AD_UNIT_ID, URLEncoder.encode(info.adUnitId, IdentifierCache.ENCODING));
                params.put(AdNetworkConstants.KEY_PLACEMENT_ID, placement.getPlacementId());
                AdReporter.getInstance().setEventName(buildEventKey(placement, AdNetworkConstants.KEY_LOAD_START)).putAllParams(params).send();
            } catch (Throwable e) {
            }
            if (DebugConfig.isDebugEnabled()) {
                BannerDebugLog.logInfo(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                        info.adUnitId, "begin to load ad, the mLoadingAds size:" + this.loadingAdapters.size(), adapter.getAdapterName());
            }

            // The adapter answers with its own key, and the handlers below use that key to look up
            // the maps and callback list.
            adapter.load(new AdLoadCallback<String>() {
                @Override
                public void onLoaded(final String loadedKey) {
                    AdLog.info("LoadManager LoadCallback: " + loadedKey + " onLoaded，加载成功");

                    // Removing the loading entry first makes the 60-second timer find nothing and
                    // do nothing for this load.
                    LoadManager.this.loadingAdapters.remove(loadedKey);
                    // The adapter is looked up in the cache by key rather than taken from the
                    // enclosing local; if the cache has no entry, nothing is moved, reported or
                    // answered here.
                    final AdAdapter adapter = LoadManager.this.cachedAdapters.get(loadedKey);
                    if (adapter == null) {
                        return;
                    }

                    adapter.markUsed(); //标记为已使用
                    adapter.setLoadedTime(System.currentTimeMillis());
                    LoadManager.this.loadedAdapters.put(loadedKey, adapter);
                    // Clearing the failure mark makes the next failure for this key send a fresh
                    // load-fail report.
                    LoadManager.this.failedKeys.remove(key);

                    try {
                        final HashMap<String, String> params = new HashMap<>();
                        params.put(AdNetworkConstants.KEY_AD_UNIT_ID, URLEncoder.encode(info.adUnitId, IdentifierCache.ENCODING));
                        params.put(AdNetworkConstants.KEY_PLACEMENT_ID, placement.getPlacementId());
                        params.put(AdNetworkConstants.KEY_ADAPTER_NAME, adapter.getAdapterName());
                        // Load duration is only reported for reward video placements whose adapter
                        // is a BaseRewardAdapter.
                        if (placement.getAdType() == AdType.REWARDVIDEO && adapter instanceof BaseRewardAdapter) {
                            long loadDuration = ((BaseRewardAdapter) adapter).getLoadDuration();
                            params.put(AdNetworkConstants.KEY_LOAD_DURATION, loadDuration + "");
                        }

                        AdReporter.getInstance().setEventName(buildEventKey(placement, AdNetworkConstants.KEY_LOAD_SUCCESS)).putAllParams(params).send();
                    } catch (Throwable e) {
                    }

                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logSuccess(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                info.adUnitId, "load success, callback.onLoaded() will runOnWorkThread after 150 ms.", adapter.getAdapterName());
                    }

                    // The list is taken with remove, so each list is answered at most once and
                    // requests arriving later start a new list; answers run on a worker thread 150
                    // ms after success.
                    ThreadUtil.postToWorkerDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<AdLoadCallback> loadCallbacks = callbacks.remove(loadedKey);
                                if (loadCallbacks == null || loadCallbacks.isEmpty()) {
                                    return;
                                }

                                for (AdLoadCallback callback : loadCallbacks) {
                                    // Every callback gets the info stored for the key by the
                                    // latest loadAd call, not necessarily the info it was
                                    // registered with.
                                    callback.onLoaded(adInfos.get(loadedKey));
                                }
                            } catch (Throwable e) {
                                if (DebugConfig.isDebugEnabled()) {
                                    BannerDebugLog.logError(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                            info.adUnitId, "after load success, callback.onLoaded() runOnWorkThread exception:" + e, null);
                                }
                            }
                        }
                    }, 150);
                }

                @Override
                public void onError(final String failedKey, final String message) {
                    AdLog.warn("LoadManager LoadCallback: " + key + " onError，加载失败\n失败信息: " + message);

                    // As on success, dropping the loading entry disarms the timeout for this load.
                    LoadManager.this.loadingAdapters.remove(failedKey);

                    try {
                        // For example, three failures in a row with no success between them send
                        // one load-fail event, because the key stays marked until a success clears
                        // it.
                        if (!failedKeys.containsKey(key)) {
                            final HashMap<String, String> params = new HashMap<>();
                            params.put(AdNetworkConstants.KEY_AD_UNIT_ID, URLEncoder.encode(info.adUnitId, IdentifierCache.ENCODING));
                            params.put(AdNetworkConstants.KEY_PLACEMENT_ID, placement.getPlacementId());
                            AdReporter.getInstance().setEventName(buildEventKey(placement, AdNetworkConstants.KEY_LOAD_FAIL)).putAllParams(params).send();
                        }

                        failedKeys.put(key, "");
                    } catch (Throwable e) {
                    }

                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logError(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                info.adUnitId, "load fail, message: " + message + ", callback.onError() will runOnWorkThread after 150 ms.", null);
                    }

                    // Failure answers are delivered after 250 ms, using the same take-once removal
                    // as success.
                    ThreadUtil.postToWorkerDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<AdLoadCallback> loadCallbacks = callbacks.remove(failedKey);
                                if (loadCallbacks == null || loadCallbacks.isEmpty()) {
                                    return;
                                }

                                for (AdLoadCallback callback : loadCallbacks) {
                                    callback.onError(adInfos.get(failedKey), message);
                                }
                            } catch (Throwable e) {
                                if (DebugConfig.isDebugEnabled()) {
                                    BannerDebugLog.logError(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                                            info.adUnitId, "after load fail, callback.onError() runOnWorkThread exception:" + e, null);
                                }
                            }
                        }
                    },  250);
                }

                @Override
                public void onProgress(final String key, final double progress) {
                    // Progress reads the list with get instead of remove, so the callbacks stay
                    // registered for the final result; it runs on a worker thread with no delay.
                    ThreadUtil.executeOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<AdLoadCallback> loadCallbacks = callbacks.get(key);
                                if (loadCallbacks == null || loadCallbacks.isEmpty()) {
                                    return;
                                }
                                for (AdLoadCallback callback : loadCallbacks) {
                                    callback.onProgress(adInfos.get(key), progress);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
            }
            });
        } catch (Throwable e) {
            // Any throw in the steps above reaches only this caller's callback; other callbacks
            // queued for the key are not told here.
            callback.onError(info, "load exception: " + e);
            if (DebugConfig.isDebugEnabled()) {
                BannerDebugLog.logError(placement.getAdType() == AdType.REWARDVIDEO, placement.getPlacementId(),
                        info.adUnitId, "putAdToLoad() has an exception:" + e, null);
            }
        }
    }

    /**
     * An existing non-empty list is reused, otherwise a new one is made; the contains check uses
     * equals, so the same callback registered twice for one key is answered once.
     */
    private void addCallback(String key, AdLoadCallback callback) {
        CopyOnWriteArrayList<AdLoadCallback> loadCallbacks = callbacks.get(key);
        if (loadCallbacks == null || loadCallbacks.isEmpty()) {
            loadCallbacks = new CopyOnWriteArrayList<>();
        }
        if (!loadCallbacks.contains(callback)) {
            loadCallbacks.add(callback);
        }
        callbacks.put(key, loadCallbacks);
    }

    /**
     * The timer fires after 60*1000 = 60000 ms and acts only if the key is still in the loading
     * map.
     */
    private void scheduleTimeout(final String key) {
        //指定时间后仍在加载则结束等待并回调结果
        ThreadUtil.postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loadingAdapters.containsKey(key)) {
                    return;
                }

                loadingAdapters.remove(key);
                CopyOnWriteArrayList<AdLoadCallback> loadCallbacks = callbacks.remove(key);
                if (loadCallbacks == null || loadCallbacks.isEmpty()) {
                    return;
                }
                // If the key is loaded by then, the waiting callbacks are told it loaded;
                // otherwise each gets the time-out error.
                if (loadedAdapters.containsKey(key)) {
                    for (AdLoadCallback callback : loadCallbacks) {
                        callback.onLoaded(adInfos.get(key));
                    }
                } else {
                    for (AdLoadCallback callback : loadCallbacks) {
                        callback.onError(adInfos.get(key), "adapter load time out");
                    }
                }
            }
        }, 60*1000);
    }

    /**
     * 获取内存中已载入的广告容器
     */
    public Map<String, AdAdapter> getCachedAdapters() {
        return loadedAdapters;
    }

    /**
     * Returns the live concurrent map rather than a copy, so changes made by callers change the
     * manager's state.
     */
    public Map<String, AdAdapter> getLoadedAdapters() {
        return loadedAdapters;
    }

    /**
     * 获取key对应的已载入广告实例
     */
    public AdAdapter getLoadedAdapter(final String key) {
        // Null when the key has no loaded adapter.
        return loadedAdapters.get(key);
    }

    /**
     * The entry is removed when it is absent or its adapter is still available; an entry whose
     * adapter is unavailable stays, and loadAd drops such entries when it next sees the key.
     */
    public void removeLoadedAdapter(final String key) {
        AdAdapter adapter = loadedAdapters.get(key);
        if (adapter != null && !adapter.isAvailable()) {
            return;
        }
        loadedAdapters.remove(key);
    }

    /**
     * The flag is passed to the cached adapter's setCacheable; when false the loading entry is
     * also dropped, so the next loadAd for the key is not held by the loading branch and its old
     * timer does nothing.
     */
    public void updateCachedAdapter(final String key, final boolean removeFlag) {
        AdAdapter adapter = cachedAdapters.get(key);
        if (adapter != null) {
            adapter.setCacheable(removeFlag);
        }

        if (!removeFlag) {
           loadingAdapters.remove(key);
        }
    }

    /**
     * 清理容器中的广告实例
     */
    public void clearAdapters() {
        // Keys from the previous config that are absent from the current one are dropped from the
        // loading and loaded maps, matched through AdInfo equals; cached adapters, stored infos
        // and callback lists are left as they are.
        ArrayList<AdInfo> allAdInfos = AdConfigManager.getInstance().getPreviousAdInfos();
        allAdInfos.removeAll(AdConfigManager.getInstance().getCurrentAdInfos());
        for (AdInfo info : allAdInfos) {
            if (loadingAdapters != null && !loadingAdapters.isEmpty()) {
                loadingAdapters.remove(info.getKey());
            }
            if (loadedAdapters != null && !loadedAdapters.isEmpty()) {
                loadedAdapters.remove(info.getKey());
            }
        }
    }

    /**
     * Event names get a prefix per ad type; any other type, or an exception while reading the
     * type, gives an empty name.
     */
    private String buildEventKey(AdPlacement placement, String fixedKey) {
        try {
            if (placement.getAdType() == AdType.INTERSTITIAL) {
                return "_NEW_IL_" + fixedKey;
            } else if (placement.getAdType() == AdType.REWARDVIDEO) {
                return "_NEW_RDA_" + fixedKey;
            }
        } catch (Throwable e) {}
        return "";
    }
}
