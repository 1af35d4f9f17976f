package com.up.ads.request.store;

import com.up.ads.adapter.model.AdOffer;
import com.up.ads.adapter.model.AdType;
import com.up.ads.wrapper.icon.IconAdInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置中的全局设置
 */
public class AdStore {
    private static final AdStore INSTANCE = new AdStore();
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY_MILLIS = 1000L;
    private static final long PRICE_DELAY_MILLIS = 1000L;
    private static final long AUCTION_DELAY_MILLIS = 1000L;

    private String serverToken;
    private String serverId;
    private long refreshInterval;
    private long debugLevel;
    private long preloadDuration;
    private int showDelay;
    private boolean preparedShow;
    private String extensionConfig;
    private long configTimestamp;
    private String secret;
    private ArrayList<AdOffer> appOffers = new ArrayList<>();
    private int taskCount;
    private long[] taskDurations = new long[0];
    private final Map<AdType, Long> intervals = new ConcurrentHashMap<>();
    private ArrayList<IconAdInfo> icons = new ArrayList<>();
    private String upgradeVersion;
    private String upgradeUrl;

    public static AdStore getInstance() {
        return INSTANCE;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getKeyA() {
        return serverToken;
    }

    public String getKeyB() {
        return serverId;
    }

    /**
     * 配置的版本即其时间戳
     */
    public String getConfigVersion() {
        return String.valueOf(configTimestamp);
    }

    public void setConfigTimestamp(long configTimestamp) {
        this.configTimestamp = configTimestamp;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshIntervalMillis) {
        this.refreshInterval = refreshIntervalMillis;
    }

    public void setDebugLevel(long debugLevel) {
        this.debugLevel = debugLevel;
    }

    public void setPreloadDuration(long preloadDurationMillis) {
        this.preloadDuration = preloadDurationMillis;
    }

    public boolean isLogEnabled() {
        return debugLevel > 0;
    }

    public int getShowDelay() {
        return showDelay;
    }

    public void setShowDelay(int showDelayMillis) {
        this.showDelay = showDelayMillis;
    }

    public void setPreparedShow(boolean preparedShow) {
        this.preparedShow = preparedShow;
    }

    public String getExtensionConfig() {
        return extensionConfig;
    }

    public void setExtensionConfig(String extensionConfig) {
        this.extensionConfig = extensionConfig;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public ArrayList<AdOffer> getAppOffers() {
        return appOffers;
    }

    public void setAppOffers(ArrayList<AdOffer> appOffers) {
        this.appOffers = appOffers;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setTaskDurations(long[] taskDurations) {
        this.taskDurations = taskDurations;
    }

    public void setInterval(AdType adType, long interval) {
        intervals.put(adType, interval);
    }

    /**
     * SDK 启动后, 这种广告至少等多久才开始预加载(配置的 KEY_INTERVALS)
     */
    public long getWaitTime(AdType adType) {
        Long interval = intervals.get(adType);
        return interval == null ? 0L : interval;
    }

    public ArrayList<IconAdInfo> getIconAdInfos() {
        return icons;
    }

    public void setIcons(ArrayList<IconAdInfo> icons) {
        this.icons = icons;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public long getPriceDelay() {
        return PRICE_DELAY_MILLIS;
    }

    public long getAuctionDelay() {
        return AUCTION_DELAY_MILLIS;
    }

    public int getMaxRetry() {
        return MAX_RETRY;
    }

    /**
     * 第 n 次重试前的等待: 1 秒, 4 秒, 16 秒
     */
    public long getRetryDelay(int retryCount) {
        return RETRY_DELAY_MILLIS << (2 * retryCount);
    }
}
