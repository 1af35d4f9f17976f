/*
 * Manages one banner placement. It looks up the placement's ad config and keeps a pool of up to
 * mInitNumber network adapters, drawn round-robin from the configured ad list. It loads them on a
 * worker thread and puts a loaded adapter's view into a RelativeLayout container. Construction
 * runs initBannerAd, which fills the pool and schedules mRunnable to call loadBannerList. The
 * first onLoaded either shows that adapter or, for pools of two or more, starts a fixed-rate timer
 * that rotates ready adapters into view. Failed or shown adapters leave mBannerList, and
 * fillBannerList plus loadBannerList then top the pool back up.
 */
package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdClickListener;
import com.up.ads.adapter.common.AdLoadListener;
import com.up.ads.adapter.AdapterFactory;
import com.up.ads.adapter.common.banner.BannerAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.SdkCore;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.request2.AdConfig;
import com.up.ads.request2.AdConfigListener;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.NetworkChangeListener;
import com.up.ads.request.store.AdStore;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.tool.AdLog;
import com.up.channel.Util;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Banner广告基类，处理管理配置，加载，显示等
 */
abstract class BannerAdBase implements NetworkChangeListener {

    /**
     * Keeps this object from being registered as a network listener twice; loadBanner sets it and
     * onNetworkChanged clears it when it unregisters.
     */
    private boolean isAddNetworkListener;
    /**
     * Set when a load was skipped because there was no network at all, so the next connected event
     * reloads even on a non-Wi-Fi connection.
     */
    private boolean isWaitNetworkAvailable;

    /**
     * Single-thread scheduler that drives the rotation timer; destroy shuts it down and nulls it,
     * and startTimer creates a new one if needed.
     */
    private ScheduledThreadPoolExecutor mScheduledThread = new ScheduledThreadPoolExecutor(1);
    private WeakReference<Context> mContext;
    private String mPlacement;
    private AdConfig mConfig;
    /**
     * Target pool size, clamped in initBannerAd to the number of configured ads; a value of 2 or
     * more makes the first successful load start timer rotation instead of showing directly.
     */
    private int mInitNumber;
    /**
     * True until the first adapter reports onLoaded, so only that first success decides between
     * showing at once and starting the timer.
     */
    private boolean mFirstLoaded = true;
    private RelativeLayout mParentView;

    /**
     * Position in mAllAffInfos where fillBannerList takes its next ad; upNextLoadIndex wraps it
     * back to 0.
     */
    private int mNextLoadIndex;
    /**
     * Counts ads visited in one fillBannerList pass; callers reset it to 0 first, so a pass looks
     * at each configured ad at most once.
     */
    private int mRecursionCount;
    private BannerAdapter mCurrentBanner;
    private ArrayList<AdInfo> mAllAffInfos = new ArrayList<>();//按照广告配置排序的广告列表
    /**
     * Pool of created adapters waiting to load or be shown; worker-thread load callbacks and the
     * timer thread both add and remove entries.
     */
    private List<BannerAdapter> mBannerList = Collections.synchronizedList(new ArrayList<BannerAdapter>());

    //线上支持失败10次后半小时内不加载
    private Map<String, Integer> mFailedMap = new ConcurrentHashMap<>();//加载失败记录
    /**
     * Earliest time, in epoch milliseconds, at which a network that reached the failure limit may
     * load again.
     */
    private Map<String, Long> mResumeLoadMap = new ConcurrentHashMap<>();//加载失败恢复时间

    private UPBannerAdListener mUpBannerAdListener;//上层回调交互

    /**
     * Holds the activity through a weak reference so this object does not keep it alive.
     */
    protected BannerAdBase(Activity activity, String placement) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        } else {
            mContext = new WeakReference<>(activity);
            this.mPlacement = placement;
        }

        initBannerAd();
    }

    /**
     * A non-Activity context is replaced by the SDK-wide context before it is stored.
     */
    protected BannerAdBase(Context context, String placement) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (!(context instanceof Activity)) {
            context = UPAdsSdk.getContext();
        }
        mContext = new WeakReference<>(context);
        this.mPlacement = placement;
        initBannerAd();
    }

    //首次配置未拉取下来时重试拉取
    private void createBannerConfigListener() {
        // Runs the whole initialization again once configs arrive; each initialization that finds
        // no config adds another such listener.
        AdConfigManager.getInstance().addConfigListener(new AdConfigListener() {
            @Override
            public void onAdConfigReady() {
                initBannerAd();
            }
        });
    }

    /*配置初始化*/
    private void initBannerAd() {
        try {
            // With local config the placement name is replaced by the local tag, so later logs and
            // reports carry that tag.
            if (AdConfigManager.usingLocalConfig) {//广告配置是本地时，取默认配置
                mConfig = AdConfigManager.getInstance().getConfig(this.getAdType() + "_" + AdNetworkConstants.LOCAL_CONFIG_TAG);
                mPlacement = AdNetworkConstants.LOCAL_CONFIG_TAG;
            } else {
                mConfig = AdConfigManager.getInstance().getConfig(this.getAdType() + "_" + this.mPlacement);
            }

            //没有配置时，监听并重试
            if (mConfig == null) {
                Map<String, String> params = new HashMap<>();
                params.put(AdNetworkConstants.adTypeKey, this.getAdType() == AdType.BANNER ? AdNetworkConstants.bannerTypeName : AdNetworkConstants.otherTypeName);
                params.put(AdNetworkConstants.PLACEMENT_KEY, this.mPlacement);
                AdReporter.create().setEventName(AdNetworkConstants.eventNoConfig).putAllParams(params).send();
                AdLog.cpError("横幅广告位" + mPlacement + "没有查询到有效配置，请稍后重试");
                createBannerConfigListener();

                if (DebugConfig.isDebugEnabled()) {
                    BannerDebugLog.log(this.mPlacement, null, AdNetworkConstants.noConfigMessage, null);
                }
                return;
            }

            // Copies the configured ads in config order; fillBannerList walks this list.
            mAllAffInfos.clear();
            mAllAffInfos.addAll(this.mConfig.getAds());

            mInitNumber = this.mConfig.getInitNumber();
            // Example: an initNumber of 5 with 3 configured ads becomes 3, so fillBannerList can
            // reach its target.
            if (mInitNumber > mAllAffInfos.size()) {
                mInitNumber = mAllAffInfos.size();
            }

            // Resets the pool and cursor, so a re-run triggered by the config listener starts
            // again from the first ad.
            mBannerList.clear();
            mNextLoadIndex = 0;
            mRecursionCount = 0;
            fillBannerList();

            if (mParentView == null) {
                mParentView = new RelativeLayout(mContext.get());
            }

            //delay time & load
            long delayTime = AdStore.getInstance().getWaitTime(this.getAdType());
            // The first load waits for the AdStore wait time of this ad type; mRunnable then loads
            // every pooled adapter.
            ThreadUtil.postToMainDelayed(mRunnable, delayTime);
        } catch (Throwable throwable) {
            if (DebugConfig.isDebugEnabled()) {
                BannerDebugLog.log(this.mPlacement, null, AdNetworkConstants.initErrorPrefix + throwable, null);
            }
            AdLog.cpError("横幅广告位" + mPlacement + "初始化发生错误，请稍后重试");
        }
    }

    /**
     * 接入方设置callback
     */
    public void setUpBannerAdListener(UPBannerAdListener listener) {
        mUpBannerAdListener = listener;
    }

    /**
     * 获取Banner View
     */
    public View getBannerView() {
        // Callers may ask for the view before initBannerAd has created the container.
        if (mParentView == null) {
            mParentView = new RelativeLayout(mContext.get());
        }

        try {
            if (mConfig == null) {
                mParentView.setVisibility(View.GONE);
                return mParentView;
            }

            // The container stays hidden until the configured show delay has passed since SDK
            // init; for example, a 5000 ms delay with 3000 ms elapsed gives GONE. Visibility is
            // only recomputed when this method or showAdView runs.
            long showTime = System.currentTimeMillis() - UPAdsSdk.getInitTimestamp();
            if (showTime < mConfig.getDisplayConfig().getShowDelay()) {
                mParentView.setVisibility(View.GONE);
            } else {
                mParentView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ignored) {

        }
        return mParentView;
    }

    /**
     * 网络状态变化监听，在wifi时切换自动加载，在切换为网络变化时重新加载一次
     */
    @Override
    public void onNetworkChanged(boolean connected, boolean isWifi) {
        // When connected, it reloads after 300 ms if a load was skipped for lack of network, or on
        // any Wi-Fi connection. The listener is removed on every connected event, and disconnected
        // events do nothing.
        if (connected) {//有网络
            if (isWaitNetworkAvailable) {
                isWaitNetworkAvailable = false;
                ThreadUtil.postToMainDelayed(mRunnable, 300);
            } else if (isWifi) {
                ThreadUtil.postToMainDelayed(mRunnable, 300);
            }

            isAddNetworkListener = false;
            AdConfigManager.getInstance().removeNetworkListener(this);
        }
    }

    /**
     * 加载广告
     */
    private void loadBanner(final BannerAdapter banner) {
        // Adapters that are already ready or loading are left alone, so loadBannerList can be
        // called repeatedly without starting duplicate requests.
        if (banner.isReady() || banner.isLoading()) {
            return;
        }

        // With no network the load is dropped and is retried from onNetworkChanged.
        if (!Util.isNetworkAvailable(UPAdsSdk.getContext())) {//无网络时等待网络恢复
            isWaitNetworkAvailable = true;
            if (!isAddNetworkListener) {
                isAddNetworkListener = true;
                AdConfigManager.getInstance().addNetworkListener(this);
            }
            return;
        }

        String networkType = SdkCore.getNetworkType(UPAdsSdk.getContext());
        // Wi-Fi-only configs wait for Wi-Fi; isWaitNetworkAvailable is not set here, so only a
        // Wi-Fi connect event resumes loading.
        if (mConfig.isWifiOnly() && !networkType.equals(AdNetworkConstants.NETWORK_TYPE_WIFI)) {
            if (!isAddNetworkListener) {
                isAddNetworkListener = true;
                AdConfigManager.getInstance().addNetworkListener(this);
            }
            return;
        }

        ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                AdLoadListener adConfigListener = new AdLoadListener() {
                    @Override
                    public void onLoaded() {
                        try {
                            if (DebugConfig.isDebugEnabled()) {
                                AdInfo debugInfo = banner.getAdInfo();
                                BannerDebugLog.logLoaded(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.onLoadedPrefix + BannerAdBase.this.mFirstLoaded + ", mInitNumber:" + BannerAdBase.this.mInitNumber, null);
                            }

                            AdLog.info("BannerAd: " + BannerAdBase.this.mPlacement + ": onLoaded " + banner.getAdInfo().networkName);
                            //是第一个加载成功的广告，做显示
                            if (BannerAdBase.this.mFirstLoaded) {
                                BannerAdBase.this.mFirstLoaded = false;
                                if (BannerAdBase.this.mInitNumber >= 2) {
                                    BannerAdBase.this.startTimer();
                                } else {
                                    BannerAdBase.this.showAdView(banner);
                                }
                            }
                            // A success resets this network's failure count to 0.
                            BannerAdBase.this.updateFailedCount(banner.getAdInfo().networkName, true);
                        } catch (Throwable ignored) {

                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            if (DebugConfig.isDebugEnabled()) {
                                AdInfo debugInfo = banner.getAdInfo();
                                BannerDebugLog.log(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.onErrorPrefix + errorMessage, null);
                            }

                            AdLog.warn("BannerAd: " + BannerAdBase.this.mPlacement + ": onError " + banner.getAdInfo().networkName + ", message is " + errorMessage);
                            //加载失败，去除该Banner
                            BannerAdBase.this.mBannerList.remove(banner);

                            //填充广告列表
                            BannerAdBase.this.mRecursionCount = 0;
                            BannerAdBase.this.fillBannerList();
                            BannerAdBase.this.loadBannerList();

                            BannerAdBase.this.updateFailedCount(banner.getAdInfo().networkName, false);
                        } catch (Throwable ignored) {

                        }
                    }
                };

                try {
                    AdLog.info("BannerAd: " + BannerAdBase.this.mPlacement + "，联盟" + banner.getAdInfo().networkName + "开始加载");
                    banner.load(adConfigListener);

                    if (DebugConfig.isDebugEnabled()) {
                        AdInfo debugInfo = banner.getAdInfo();
                        BannerDebugLog.logLoadStart(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.loadStartPrefix + mInitNumber + AdNetworkConstants.listSizePrefix + mBannerList.size() + ", affinfo size:" + mAllAffInfos.size(), null);
                    }
                } catch (Throwable e) {
                    // A load that throws is handled like a reported error, so the adapter is
                    // replaced in the same way.
                    banner.cancelLoad();
                    adConfigListener.onError(e.getMessage());
                    if (DebugConfig.isDebugEnabled()) {
                        AdInfo debugInfo = banner.getAdInfo();
                        BannerDebugLog.log(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.loadExceptionPrefix + e, null);
                    }
                }
            }
        });
    }

    /**
     * 加入到View显示
     */
    private void showAdView(final BannerAdapter banner) {
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BannerAdBase.this.mParentView != null) {

                        // The previous adapter is destroyed before the new view is attached, so
                        // the container holds one adapter's view at a time.
                        BannerAdBase.this.mParentView.removeAllViews();

                        if (BannerAdBase.this.mCurrentBanner != null) {
                            BannerAdBase.this.mCurrentBanner.destroy();
                        }

                        BannerAdBase.this.mCurrentBanner = banner;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        BannerAdBase.this.mParentView.addView(banner.getView(), params);
                        long showTime = System.currentTimeMillis() - UPAdsSdk.getInitTimestamp();

                        // Display is reported and the listener is told only after the show delay
                        // has passed; otherwise the view is attached but kept hidden.
                        if (showTime >= BannerAdBase.this.mConfig.getDisplayConfig().getShowDelay()) {
                            BannerAdBase.this.mParentView.setVisibility(View.VISIBLE);
                            if (BannerAdBase.this.mUpBannerAdListener != null) {
                                BannerAdBase.this.mUpBannerAdListener.onDisplayed();
                            }

                            if (DebugConfig.isDebugEnabled()) {
                                AdInfo debugInfo = banner.getAdInfo();
                                BannerDebugLog.logDisplayed(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.showPrefix + mInitNumber, null);
                            }

                            Map<String, String> reportParams = new HashMap<>();
                            if (banner != null && banner.getAdInfo() != null && banner.getAdInfo().adUnitId != null) {
                                // The ad unit id is URL-encoded before it goes into the report.
                                reportParams.put(AdNetworkConstants.adIdKey, URLEncoder.encode(banner.getAdInfo().adUnitId, IdentifierCache.ENCODING));
                            }
                            reportParams.put(AdNetworkConstants.PLACEMENT_KEY, BannerAdBase.this.mPlacement);

                            AdReporter.create().setEventName(AdNetworkConstants.eventShow).putAllParams(reportParams).send();

                        } else {
                            BannerAdBase.this.mParentView.setVisibility(View.GONE);
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        });
    }

    /**
     * 销毁使用的资源
     */
    public void destroy() {
        // Runs on the main thread, where showAdView also swaps mCurrentBanner.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (BannerAdBase.this.mCurrentBanner != null) {
                    BannerAdBase.this.mCurrentBanner.destroy();
                    BannerAdBase.this.mCurrentBanner = null;
                }

                if (BannerAdBase.this.mScheduledThread != null) {
                    BannerAdBase.this.mScheduledThread.shutdown();
                    BannerAdBase.this.mScheduledThread = null;
                }
            }
        });
    }

    /**
     * 不显示Banner，人为设置
     */
    private boolean isBannerHidden;

    public boolean isBannerHidden() {
        return isBannerHidden;
    }

    /**
     * Setting this true pauses the rotation timer from its next tick on. It does not hide the view
     * already shown and does not stop adapter loads.
     */
    public void setBannerHide(boolean hidden) {
        isBannerHidden = hidden;
    }

    /**
     * 计时器
     */
    void startTimer() {
        // destroy nulls the scheduler, so starting again needs a new one.
        if (mScheduledThread == null) {
            mScheduledThread = new ScheduledThreadPoolExecutor(1);
        }

        try {
            // The first tick runs at once, then every refresh interval in seconds. Each tick shows
            // the first ready adapter in pool order and removes it so it is not shown again, then
            // refills and loads a replacement. If no adapter is ready, the current view stays.
            this.mScheduledThread.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BannerAdBase.this.isBannerHidden) {
                            return;
                        }

                        BannerAdapter currentBanner = null;

                        for (int j = 0; j < BannerAdBase.this.mBannerList.size(); j++) {
                            BannerAdapter candidate = BannerAdBase.this.mBannerList.get(j);
                            if (candidate != null && candidate.isReady()) {
                                currentBanner = candidate;
                                BannerAdBase.this.showAdView(currentBanner);
                                break;
                            }
                        }

                        if (currentBanner != null) {
                            BannerAdBase.this.mBannerList.remove(currentBanner); //显示了的Banner需刷新
                            //刷新广告列表
                            BannerAdBase.this.mRecursionCount = 0;
                            BannerAdBase.this.fillBannerList();
                            BannerAdBase.this.loadBannerList();
                        }
                    } catch (Throwable ignored) {

                    }
                }
            }, 0L, this.mConfig.getRefreshInterval(), TimeUnit.SECONDS);
        } catch (Throwable ignored) {

        }
    }

    /*获取正确的广告类型*/
    abstract public AdType getAdType();

    void fillBannerList() {
        // Recursive: each call adds at most one adapter and then recurses. It stops when the pool
        // reaches mInitNumber or after mAllAffInfos.size() visits. Example: with 3 ads,
        // mInitNumber 2, index 0 and an empty pool, it adds ads 0 and 1 and leaves the index at 2
        // and mRecursionCount at 2.
        if (mBannerList.size() >= mInitNumber) {
            return;
        }

        //递归调用，防止无限循环
        if (mRecursionCount >= mAllAffInfos.size()) {
            return;
        }

        final AdInfo adInfo = mAllAffInfos.get(mNextLoadIndex);
        final BannerAdapter banner = AdapterFactory.createAdapter(mContext.get(), adInfo.networkName);
        // No adapter exists for this network name, so it moves on to the next ad and still counts
        // the visit.
        if (banner == null) {//联盟没导入，直接调下一个加载
            upNextLoadIndex();
            mRecursionCount++;
            fillBannerList();
            return;
        }

        //当前联盟超过10次加载失败，会等待半小时后重新加载
        if (mFailedMap.containsKey(adInfo.networkName) && mFailedMap.get(adInfo.networkName) >= 10) {
            //未设置恢复时间或恢复加载时间大于当前时间，不加载
            if (!mResumeLoadMap.containsKey(adInfo.networkName) || System.currentTimeMillis() <= mResumeLoadMap.get(adInfo.networkName)) {
                if (!mResumeLoadMap.containsKey(adInfo.networkName)) {
                    mResumeLoadMap.put(adInfo.networkName, System.currentTimeMillis() + 30 * 60 * 1000); //30分钟后重新加载
                }
                upNextLoadIndex();
                mRecursionCount++;
                fillBannerList();
                return;
            }
            //时间已过，清除恢复时间和fail次数
            mResumeLoadMap.remove(adInfo.networkName);
            mFailedMap.put(adInfo.networkName, 0);
        }

        // Configures the adapter and connects its click to the listener and to the click report.
        banner.setAdInfo(adInfo);
        banner.setAdType(this.getAdType());
        banner.setClickListener(new AdClickListener() {
            @Override
            public void onClicked() {
                try {
                    if (BannerAdBase.this.mUpBannerAdListener != null) {
                        BannerAdBase.this.mUpBannerAdListener.onClicked();
                    }
                    if (DebugConfig.isDebugEnabled()) {
                        AdInfo debugInfo = banner.getAdInfo();
                        BannerDebugLog.logClicked(BannerAdBase.this.mPlacement, debugInfo.adUnitId, AdNetworkConstants.clickPrefix + (mUpBannerAdListener != null), null);
                    }
                    Map<String, String> reportParams = new HashMap<>();
                    if (banner != null && banner.getAdInfo() != null && banner.getAdInfo().adUnitId != null) {
                        reportParams.put(AdNetworkConstants.adIdKey, URLEncoder.encode(banner.getAdInfo().adUnitId, IdentifierCache.ENCODING));
                    }
                    reportParams.put(AdNetworkConstants.PLACEMENT_KEY, BannerAdBase.this.mPlacement);

                    AdReporter.create().setEventName(AdNetworkConstants.eventClick).putAllParams(reportParams).send();

                } catch (Throwable ignored) {

                }
            }
        });
        // Appends the adapter, advances the cursor and recurses to fill the next slot.
        mBannerList.add(banner);
        upNextLoadIndex();
        mRecursionCount++;
        fillBannerList();
    }

    /**
     * Posted by initBannerAd and onNetworkChanged; it loads every adapter in the pool.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadBannerList();
            } catch (Throwable ignored) {

            }
        }
    };

    /**
     * A success sets the count to 0; a failure increments it, starting from 0 for a network not
     * seen before.
     */
    private void updateFailedCount(String network, boolean isSuc) {
        if (isSuc) {
            mFailedMap.put(network, 0);
        } else {
            int failCount = 0;
            if (mFailedMap.containsKey(network)) {
                failCount = mFailedMap.get(network);
            }
            mFailedMap.put(network, failCount + 1);
        }
    }

    //当前广告已经在广告列表中未显示时，返回true
    private boolean bannerAlreadyInList(String network) {
        for (BannerAdapter banner : mBannerList) {
            if (banner.getName().equals(network)) {
                return true;
            }
        }
        return false;
    }

    private void upNextLoadIndex() {
        mNextLoadIndex++;
        // Wraps past the last index; with 3 ads, index 2 advances to 0.
        if (mNextLoadIndex > mAllAffInfos.size() - 1) {
            mNextLoadIndex = 0;
        }
    }

    //一次性加载全部
    private void loadBannerList() {
        // loadBanner skips adapters that are already ready or loading, so only new ones start.
        for (BannerAdapter banner : mBannerList) {
            if (banner != null) {
                loadBanner(banner);
            }
        }
    }
}
