package com.up.ads.adapter;

import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.loader.AdLoadCallback;

/**
 * 一个联盟的广告容器: 按配置的来源加载广告, 就绪后交给广告位展示
 */
public abstract class AdAdapter {
    /** 这个容器加载的广告来源 */
    protected AdInfo adStore;
    /** 展示时的回调 */
    protected InterstitialCallback adCallback;
    private long loadedTime;
    private boolean used;
    private boolean cacheable = true;
    private int source;
    private int loadState;

    /**
     * 联盟名
     */
    public abstract String getType();

    public abstract AdType getAdType();

    public abstract void load(AdLoadCallback callback);

    public abstract boolean isReady();

    public abstract void show();

    public abstract void destroy();

    public void setCallback(InterstitialCallback callback) {
        this.adCallback = callback;
    }

    /**
     * 展示后释放广告, 以便再次预加载
     */
    public void recycleForPreload() {
    }

    public void configure(AdInfo info) {
        info.readRawConfig();
        this.adStore = info;
    }

    public AdInfo getAffInfo() {
        return adStore;
    }

    public String getRequestId() {
        return adStore == null ? null : adStore.getRequestId();
    }

    public String getAdapterName() {
        return getClass().getSimpleName();
    }

    /**
     * 广告还能展示
     */
    public boolean isAvailable() {
        return isReady();
    }

    /**
     * 交给了一个广告位
     */
    public void markUsed() {
        used = true;
    }

    /**
     * 展示前调用: 广告交出去后不再留作缓存
     */
    protected void onBeforeShow() {
        markUsed();
    }

    /**
     * 展示前由广告位调用
     */
    public void prepare() {
        onBeforeShow();
    }

    /**
     * 展示后回到可再次预加载的状态
     */
    public void restoreForPreload() {
        used = false;
        loadedTime = 0;
    }

    /**
     * 记下广告取自哪一路(已加载、排序、竞价等)
     */
    public void markSource(int source) {
        this.source = source;
    }

    /**
     * 广告取自哪一路
     */
    public int getRank() {
        return source;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public int getAdStatus() {
        return loadState;
    }

    public void applyLoadState(int loadState) {
        this.loadState = loadState;
    }

    public boolean supportsAuction() {
        return false;
    }

    public void callAuction(AuctionCallback callback) {
        callback.onAuctionFail(getRequestId(), this);
    }
}
