/*
 * Wraps one interstitial placement. It resolves the placement's BootPlacement config, asks a
 * RequestStrategy built from that config for an AdAdapter, and reports readiness, display and user
 * actions to the app listener, AdReporter and the debug log. Callers use load() to learn when an
 * ad is ready, check isReady(), then call show(). After a random delay, show() re-checks
 * readiness, may pass through a privacy prompt, and then plays the adapter. Each non-boot
 * readiness check rebuilds mConfig, mRequest and mInterstitialAdapter, which show, playAd and the
 * adapter callbacks all share. After a close, the adapter is destroyed and the request is
 * refreshed one minute later.
 */
package com.up.ads.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.InterstitialCallback;
import com.up.ads.adapter.model.AdType;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request.store.AdStore;
import com.up.ads.request2.BootPlacement;
import com.up.ads.core.strategy.RequestFactory;
import com.up.ads.strategy.RequestStrategy;
import com.up.ads.core.trigger.TriggerConfig;
import com.up.ads.core.trigger.TriggerUtil;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.stats.ClickTracker;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLog;
import com.up.ads.unity.PolyProxy;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.ads.wrapper.activity.UPInterstitialDialogActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

public class InterstitialWrapper {

    /**
     * Receives the outcome of load() and is replaced on every load call, so a poll already running
     * reports to the newest callback.
     */
    protected UPInterstitialLoadCallback mAdsCallback;
    private UPInterstitialAdListener mUPInterstitialAdListener;
    /**
     * Held weakly so the wrapper does not keep the Activity from being garbage-collected; get()
     * may return null once it has been collected.
     */
    private WeakReference<Context> mContext;
    /**
     * Adapter chosen by the latest non-boot readiness check. show, playAd and every callback read
     * it, and onAdClosed destroys it and clears it to null.
     */
    private AdAdapter mInterstitialAdapter;
    private RequestStrategy<AdAdapter> mRequest;
    private String mPlacement;
    private BootPlacement mConfig;
    /**
     * Created lazily by getBaseAdListener, so the callback set on the adapter and the one used by
     * the open-fail watchdog are the same object.
     */
    private InterstitialCallback mBaseAdListener;
    /**
     * Main-thread poller used by load. It is non-null only while a poll is pending, which stops a
     * second load from starting another poller.
     */
    private Handler mHandler;
    /**
     * Request id captured when show() plays an ad, reused in the click and close reports and
     * passed to onPlayed.
     */
    private String mTempRequestId;
    /**
     * Times of the last logged ready and not-ready results, which logIsReadyResult uses to
     * throttle each kind separately.
     */
    private long mReadyTrueMills;
    private long mReadyFalseMills;
    /**
     * Preferences key holding when the remove-ads dialog was last shown, so it appears at most
     * once per calendar day.
     */
    private final static String KEY_SHOW_AD_REMOVE_MSG_MILLS = "show_ad_remove_msg";


    /**
     * Rejects a null activity and keeps the activity weakly. It resolves the config without
     * reporting a miss, then asks the request strategy to preload when preloading is enabled and
     * the host is not a Unity game. When no config is found, mRequest stays null and nothing is
     * preloaded.
     */
    public InterstitialWrapper(Activity activity, String placement) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        mContext = new WeakReference<>(activity);
        mPlacement = placement;
        if (initConfigNoReport()) {
            mRequest = RequestFactory.create(mConfig);
            if ((AdConfigManager.getInstance().enableActivityPreload || AdConfigManager.getInstance().enableContextPreload) && !PolyProxy.isUnityGame()) {
                if (mRequest != null) {
                    mRequest.preload(activity);
                }
            }
            // Screen-state monitoring needs the Application and is only set up on API 14 and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ScreenStateMonitor.init(activity.getApplication());
                ScreenStateMonitor.addListener(new ScreenStateMonitor.Listener() {

                    @Override
                    public void onStateChanged(String state) {
                    }

                });
            }
        }
    }

    /**
     * Older entry point. A context that is not an Activity is swapped for the SDK's stored
     * context, and preloading only runs when the context kept is an Activity.
     */
    @Deprecated
    public InterstitialWrapper(Context context, String placement) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!(context instanceof Activity)) {
            context = UPAdsSdk.getContext();
        }
        mContext = new WeakReference<>(context);
        mPlacement = placement;
        if (initConfigNoReport()) {
            mRequest = RequestFactory.create(mConfig);
            if ((AdConfigManager.getInstance().enableActivityPreload || AdConfigManager.getInstance().enableContextPreload) && context instanceof Activity) {
                if (mRequest != null) {
                    mRequest.preload(context);
                }
            }
        }
    }

    /**
     * Reports through the callback once an ad is ready: at once if the first check succeeds,
     * otherwise by polling on the main thread every 5 seconds. A null callback makes load return
     * without doing anything.
     */
    public void load(UPInterstitialLoadCallback callback) {
        mAdsCallback = callback;
        if (mAdsCallback == null) {
            return;
        }

        // The first check passes canLoad as true, while the later polls pass false to
        // createAdapter.
        if (isReadyNotBoot(true, true)) {
            if (mAdsCallback != null) {
                mAdsCallback.onLoadSuccessed(mPlacement);
            }
            return;
        }
        // A poll already in flight is reused. It reads mAdsCallback each time it fires, so it
        // reports to whichever callback was passed last.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {

                int retryCount = 0;

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The first poll runs 5 s after load, and each failed poll schedules another
                    // until retryCount reaches 12. Failure is therefore reported on the 13th
                    // failed poll, about 65 s after load. Clearing mHandler on success or failure
                    // lets a later load start a new poller.
                    if (isReadyNotBoot(true, false) && mAdsCallback != null) {
                        mAdsCallback.onLoadSuccessed(mPlacement);
                        mHandler = null;
                    } else {
                        if (retryCount < 12) { // 最久1分钟
                            retryCount++;
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                            }
                        } else {
                            if (mAdsCallback != null) {
                                mAdsCallback.onLoadFailed(mPlacement);
                            }
                            mHandler = null;
                        }
                    }
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
    }

    /**
     * Public check with logging on and loading allowed; for boot placements it returns true
     * without looking at any adapter.
     */
    public boolean isReady() {
        return isReady(false, true);
    }

    /**
     * Rebuilds config and request on every call. Boot-category placements are always reported
     * ready and only trigger a refresh of the request; other categories go through isReadyNotBoot.
     * Any exception thrown along the way counts as not ready.
     */
    public boolean isReady(boolean isQuiet, boolean canLoad) {
        try {
            if (!initConfig()) {
                logIsReadyResult(isQuiet, false, "config init failed");
                return false;
            }
            mRequest = RequestFactory.create(mConfig);

            if (mConfig.getCategory().equals("boot")) {
                if ((mRequest != null) && (mContext != null) && (mContext.get() != null)) {
                    mRequest.refresh(mContext.get());
                }
                logIsReadyResult(isQuiet, true, "ad_type is boot");
                return true;
            } else {
                return isReadyNotBoot(isQuiet, canLoad);
            }
        } catch (Throwable e1) {
            logIsReadyResult(isQuiet, false, "exception happened");
            return false;
        }
    }

    /**
     * Sends a load-result event only when not quiet and logging is enabled, and at most once per 3
     * s for each kind of result. Example: a not-ready result logged at t=0 s means another
     * not-ready at t=2 s is dropped. A ready result at t=2 s is still sent and starts its own
     * window.
     */
    private void logIsReadyResult(boolean isQuiet, boolean ready, String reason) {
        if (!isQuiet && AdStore.getInstance().isLogEnabled()) {
            if (!ready && System.currentTimeMillis() - mReadyFalseMills < 3 * 1000) {
                return;
            }
            if (ready && System.currentTimeMillis() - mReadyTrueMills < 3 * 1000) {
                return;
            }
            if (!ready) {
                mReadyFalseMills = System.currentTimeMillis();
            } else {
                mReadyTrueMills = System.currentTimeMillis();
            }
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                paramsMap.put(AdNetworkConstants.KEY_READY, "" + (ready ? 1 : 0));
                // Unit id and request id are attached only to ready results, taken from the
                // adapter picked by the latest check; the unit id is URL-encoded first.
                if (ready) {
                    if (mInterstitialAdapter != null) {
                        if (mInterstitialAdapter != null
                                && mInterstitialAdapter.getAffInfo() != null
                                && mInterstitialAdapter.getAffInfo().adUnitId != null) {
                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID,
                                    URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
                        }
                        paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mInterstitialAdapter.getRequestId());
                    }
                }
                paramsMap.put(IdentifierCache.reasonKey, reason);
                AdReporter.getInstance()
                        .setEventName(AdNetworkConstants.EVENT_LOAD_RESULT)
                        .putAllParams(paramsMap)
                        .send();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Looks up the config under AdType.INTERSTITIAL + "_" + placement, or under the local-config
     * tag when local config is in use, then falls back to the default placement. Returns false
     * only if both lookups miss. The constructors use it so that a miss is not reported.
     */
    private boolean initConfigNoReport() {
    	if (AdConfigManager.usingLocalConfig) {
    		mConfig = AdConfigManager.getInstance().getConfig(
                    AdType.INTERSTITIAL + "_" + AdNetworkConstants.LOCAL_CONFIG_TAG);
    	}
    	else {
            mConfig = AdConfigManager.getInstance().getConfig(AdType.INTERSTITIAL + "_" + mPlacement);
    	}
        if (mConfig == null) {
            AdLog.info("UPInterstitialWrapper not found AD placement: " + mPlacement + ", will check default config.");
            mConfig = AdConfigManager.getInstance().getConfig(AdType.INTERSTITIAL + "_" + AdNetworkConstants.DEFAULT_PLACEMENT);
        }
        if (mConfig == null) {
            return false;
        }
        return true;
    }

    /**
     * Does the same lookup as initConfigNoReport. When both the placement and the default miss, it
     * also sends a config-missing event, logs an error, and writes a debug load-fail entry if
     * debug reporting is on.
     */
    private boolean initConfig() {
    	if (AdConfigManager.usingLocalConfig) {
    		mConfig = AdConfigManager.getInstance().getConfig(
                    AdType.INTERSTITIAL + "_" + AdNetworkConstants.LOCAL_CONFIG_TAG);
    	}
    	else {
            mConfig = AdConfigManager.getInstance().getConfig(AdType.INTERSTITIAL + "_" + mPlacement);
    	}
        if (mConfig == null) {
            AdLog.info("UPInterstitialWrapper not found AD placement: " + mPlacement + ", will check default config.");
            mConfig = AdConfigManager.getInstance().getConfig(AdType.INTERSTITIAL + "_" + AdNetworkConstants.DEFAULT_PLACEMENT);
        }
        if (mConfig == null) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put(AdNetworkConstants.KEY_CONFIG_STATUS, AdNetworkConstants.VALUE_CONFIG_MISSING);
            paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
            AdReporter.getInstance()
                    .setEventName(AdNetworkConstants.EVENT_CONFIG_MISSING)
                    .putAllParams(paramsMap)
                    .send();
            AdLog.cpError("UPInterstitialWrapper not dound any AD placement:" + mPlacement + ", please check your ad-config. ");
            if (DebugConfig.isReportEnabled()) {
                BannerDebugLog.logLoadFail(false, mPlacement, null, mPlacement + " is not exist, can't load any ad.", mTempRequestId);
            }
            return false;
        }
        return true;
    }

    /**
     * Needs a config, a live context and, when a trigger is configured, that the trigger's delay
     * since SDK init has passed. It then asks a freshly built request strategy for an adapter and
     * requires both isAvailable and isReady. Non-quiet calls also require TriggerUtil.canShow. The
     * adapter found is stored for show and the callbacks.
     */
    private boolean isReadyNotBoot(boolean isQuiet, boolean canLoad) {
        try {
            if (!initConfig()) {
                logIsReadyResult(isQuiet, false, "config init failed");
                return false;
            }

            if (mContext == null || mContext.get() == null) {
                logIsReadyResult(isQuiet, false, "context is null");
                return false;
            }

            TriggerConfig triggerConfig = mConfig.getTrigger();
            if (triggerConfig != null) {
                // Example: with getTriggerMillis 30000 and SDK init 10 s ago, 10000 < 30000, so
                // the result stays not ready for another 20 s.
                if (System.currentTimeMillis() - UPAdsSdk.getInitTimestamp() < triggerConfig.getTriggerMillis()) {
                    logIsReadyResult(isQuiet, false, "trigger not time to show");
                    return false;
                }
            }

            String triggerId = null;
            if (triggerConfig != null) {
                triggerId = triggerConfig.getTriggerId();
            }

            mRequest = RequestFactory.create(mConfig);

            // canLoad is passed through to createAdapter unchanged, along with the trigger id,
            // which is null when there is no trigger.
            mInterstitialAdapter = mRequest.createAdapter(mContext.get(), triggerId, canLoad);

            boolean ready = ((mInterstitialAdapter != null) && mInterstitialAdapter.isAvailable() && mInterstitialAdapter.isReady());

            if (!isQuiet) {
                // 控制播放, play 的时候, quiet 为true
                ready = ready && TriggerUtil.canShow(mConfig);
            }
            logIsReadyResult(isQuiet, ready, "load result");

            return ready;
        } catch (Throwable e) {
            logIsReadyResult(isQuiet, false, "exception happened");
            return false;
        }
    }

    /**
     * The three report methods forward a caller-supplied description to the debug log with the
     * current adapter's unit and request ids, or with nulls when no adapter is held.
     */
    public void reportILDidShow(String desc) {
        String unitId = null;
        String requestReadyId = null;
        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
            requestReadyId = mInterstitialAdapter.getRequestId();
        }
        BannerDebugLog.logShow(mPlacement, unitId, desc, requestReadyId);
    }

    public void reportILDidClick(String desc) {
        String unitId = null;
        String requestReadyId = null;
        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
            requestReadyId = mInterstitialAdapter.getRequestId();
        }
        BannerDebugLog.logClick(mPlacement, unitId, desc, requestReadyId);
    }

    public void reportILDidClose(String desc) {
        String unitId = null;
        String requestReadyId = null;
        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
            requestReadyId = mInterstitialAdapter.getRequestId();
        }
        BannerDebugLog.logClose(mPlacement, unitId, desc, requestReadyId);
    }

    /**
     * Callbacks read this field when they fire, so the listener can be set or swapped at any time
     * before or during a show.
     */
    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        mUPInterstitialAdListener = listener;
    }

    /**
     * Resolves the config, refreshes boot placements, then waits a random delay. After the delay
     * it re-checks readiness quietly and, if an adapter is ready, sends show and rank events and
     * plays the ad. It goes through the privacy prompt first when consent still has to be asked. A
     * missing config makes show return with no effect.
     */
    public void show() {
        if (!initConfig()) {
            return;
        }
        if (mConfig.getCategory().equals("boot")) {
            // 开机加载的时候 加载广告
            if ((mRequest != null) && (mContext != null) && (mContext.get() != null)) {
                mRequest.refresh(mContext.get());
            }
        }
        // The delay is min + a random fraction of (max - min). With min 1000, max 3000 and
        // Math.random() returning 0.25, it is 1000 + 500 = 1500 ms.
        long min_delay = mConfig.getMinDelay();
        long max_delay = mConfig.getMaxDelay();
        final double delay_rate = (Math.random() * (max_delay - min_delay));
        ThreadUtil.postToMainDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Quiet mode skips the TriggerUtil.canShow check and the load-result log, and
                    // canLoad false is handed to createAdapter.
                    if (isReadyNotBoot(true, false) && mInterstitialAdapter != null) {
                        // Captured before playing so the later click and close reports carry the
                        // id of the ad actually shown.
                        mTempRequestId = mInterstitialAdapter.getRequestId();
                        AdLog.info("UPInterstitialWrapper 插屏广告" + mPlacement + "展示, 联盟：" + mInterstitialAdapter.getAffInfo().networkName);
                        mInterstitialAdapter.getAffInfo().placement = mPlacement;
                        try {
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
							if (mInterstitialAdapter != null 
									&& mInterstitialAdapter.getAffInfo() != null
                                    && mInterstitialAdapter.getAffInfo().adUnitId != null) {
	                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
	                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
							}
                            paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                            paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
                            // The show event lists every affiliate name the request strategy
                            // reports, joined by getReadyAffNames.
                            String affiliateName = getReadyAffNames();
                            paramsMap.put(AdNetworkConstants.KEY_AFF_NAMES, affiliateName);
                            AdReporter.getInstance()
                                    .setEventName(AdNetworkConstants.EVENT_SHOW_AD)
                                    .putAllParams(paramsMap)
                                    .send();
                        } catch (Throwable e) {
                        }
                        try {
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
							if (mInterstitialAdapter != null 
									&& mInterstitialAdapter.getAffInfo() != null
                                    && mInterstitialAdapter.getAffInfo().adUnitId != null) {
	                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
	                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
							}
                            // The rank event carries the adapter's rank as a decimal string next
                            // to the same placement and request id.
                            paramsMap.put(AdNetworkConstants.KEY_RANK, "" + mInterstitialAdapter.getRank());
                            paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                            paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
                            AdReporter.getInstance()
                                    .setEventName(AdNetworkConstants.EVENT_SHOW_RANK)
                                    .putAllParams(paramsMap)
                                    .send();
                        } catch (Throwable e) {
                        }
                        // Starting an activity from a context that may not be an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, which is added below.
                        final Context context = UPAdsSdk.getContext();
                        boolean isNeedAsk = AccessPrivacyInfoManager.isPrivacyInfoNeedAsk(context);
                        if (isNeedAsk) {
                            // The callback is set statically on the prompt activity before it
                            // starts. Both answers play the ad and then save that answer as the
                            // new privacy status; the show and rank events were already sent
                            // before the prompt.
                            UPAccessPrivacyInfoNotifyActivity.setStatusCallback(new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
                                @Override
                                public void onAccessPrivacyInfoAccepted() {
                                    playAd();
                                    UPAdsSdk.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                                }

                                @Override
                                public void onAccessPrivacyInfoDefined() {
                                    playAd();
                                    UPAdsSdk.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                                }
                            });
                            Intent intent = new Intent(context, UPAccessPrivacyInfoNotifyActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            playAd();
                        }
                    }

                } catch (Throwable e) {
                }
            }
        }, min_delay + (long) delay_rate);
    }

    /**
     * Arms the adapter with the shared callback and shows it, then posts the 2 s open-fail
     * watchdog, which any open, close or open-fail callback cancels. Marking the show and
     * notifying the request still happen when there is no adapter.
     */
    private void playAd() {
        if (mInterstitialAdapter != null) {
            mInterstitialAdapter.prepare();
            mInterstitialAdapter.setCallback(getBaseAdListener());
            mInterstitialAdapter.show();
            ThreadUtil.postToMainDelayed(mOpenFailRunnable, 2000);

            if (DebugConfig.isReportEnabled()) {
                String unitId = null;
                String requestReadyId = null;
                if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
                    unitId = mInterstitialAdapter.getAffInfo().adUnitId;
                    requestReadyId = mInterstitialAdapter.getRequestId();
                }
                BannerDebugLog.logPlay(mPlacement, unitId, AdNetworkConstants.STATE_PLAY, requestReadyId);
            }
        }
        TriggerUtil.markShown(mConfig);
        if (mRequest != null) {
            mRequest.onPlayed(mInterstitialAdapter, mTempRequestId);
        }
    }

    /**
     * Prefixes each name with "|||" and drops the first three characters: {a, b} gives "|||a|||b"
     * and then "a|||b", in HashSet iteration order. An empty set leaves the buffer empty and
     * returns "".
     */
    private String getReadyAffNames() {
        HashSet<String> allAffs = mRequest.getAffiliateNames();
        StringBuffer buffer = new StringBuffer();
        for (String name: allAffs) {
            buffer.append("|||").append(name);
        }
        if (buffer.length() < 3) {
            return "";
        }
        return buffer.substring(3);
    }

    /**
     * Destroys the adapter from the latest readiness check, if one is held.
     */
    public void destroy() {
        if (mInterstitialAdapter != null) {
            mInterstitialAdapter.destroy();
        }
    }

    /**
     * Watchdog posted by playAd. If no adapter callback removes it within 2 s, it raises
     * onAdOpenFail through the shared listener, which reports the failure.
     */
    private Runnable mOpenFailRunnable = new Runnable() {

        @Override
        public void run() {
            InterstitialCallback baseAdListener = getBaseAdListener();
            if (baseAdListener != null) {
                baseAdListener.onAdOpenFail("No ad activity showed in past 2 seconds");
            }
        }
    };

    /**
     * Builds one InterstitialCallback on first use and returns it afterwards. It forwards events
     * to the app listener, the debug log and AdReporter, reading the wrapper's fields at the
     * moment each event arrives.
     */
    private InterstitialCallback getBaseAdListener() {
        if (mBaseAdListener == null) {
            mBaseAdListener = new InterstitialCallback() {

                @Override
                public void onAdClicked() {
                    AdLog.info(AdNetworkConstants.LOG_ON_CLICK + mPlacement);
                    if (mUPInterstitialAdListener != null) {
                        mUPInterstitialAdListener.onClicked();
                    }
                    // Click tracking needs both the remote switch and an adapter, because it reads
                    // the adapter's placement and unit ids.
                    if (AdConfigManager.getInstance().clickReportEnabled && mInterstitialAdapter != null) {
                        ClickTracker.getInstance().recordClick(mInterstitialAdapter.getAffInfo().placementId, mTempRequestId, mInterstitialAdapter.getAffInfo().adUnitId);
                    }
                    if (DebugConfig.isReportEnabled()) {
                        String unitId = null;
                        String requestReadyId = null;
                        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
                            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
                            requestReadyId = mInterstitialAdapter.getRequestId();
                        }

                        BannerDebugLog.logAdClicked(mPlacement, unitId, AdNetworkConstants.LOG_CLICK_LISTENER + (mUPInterstitialAdListener != null), requestReadyId);
                    }
                    try {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
						if (mInterstitialAdapter != null 
								&& mInterstitialAdapter.getAffInfo() != null
                                && mInterstitialAdapter.getAffInfo().adUnitId != null) {
                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
						}
                        paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                        paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
                        AdReporter.getInstance()
                                .setEventName(AdNetworkConstants.EVENT_CLICK)
                                .putAllParams(paramsMap)
                                .send();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdOpened() {
                    AdLog.info("UPInterstitialWrapper onAdOpened: " + mPlacement);
                    // The ad opened, so the 2 s open-fail watchdog must not fire.
                    ThreadUtil.removeFromMain(mOpenFailRunnable);
                    if (mUPInterstitialAdListener != null) {
                        mUPInterstitialAdListener.onDisplayed();
                    }
                    if (DebugConfig.isReportEnabled()) {
                        String unitId = null;
                        String requestReadyId = null;
                        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
                            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
                            requestReadyId = mInterstitialAdapter.getRequestId();
                        }
                        BannerDebugLog.logOpenResult(mPlacement, unitId, AdNetworkConstants.LOG_OPENED_LISTENER + (mUPInterstitialAdListener != null), requestReadyId);
                    }
                    try {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
						if (mInterstitialAdapter != null 
								&& mInterstitialAdapter.getAffInfo() != null
                                && mInterstitialAdapter.getAffInfo().adUnitId != null) {
                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
						}
                        paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                        // Opened and open-fail events take the request id from the adapter itself
                        // rather than from mTempRequestId.
                        paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mInterstitialAdapter.getRequestId());
                        AdReporter.getInstance()
                                .setEventName(AdNetworkConstants.EVENT_OPENED)
                                .putAllParams(paramsMap)
                                .send();
                    } catch (Throwable e) {
                        AdLog.error(e.getMessage());
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLog.info("UPInterstitialWrapper onAdClosed: " + mPlacement);
                    // Also cancels the watchdog, covering ads that close without reporting an open
                    // first.
                    ThreadUtil.removeFromMain(mOpenFailRunnable);
                    try {
                        Context applicationContext = UPAdsSdk.getContext().getApplicationContext();
                        if (mUPInterstitialAdListener != null) {
                            mUPInterstitialAdListener.onClosed();
                        }
                        if (DebugConfig.isReportEnabled()) {
                            String unitId = null;
                            String requestId = null;
                            if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
                                unitId = mInterstitialAdapter.getAffInfo().adUnitId;
                                requestId = mInterstitialAdapter.getRequestId();
                            }
                            BannerDebugLog.logClosed(mPlacement, unitId, "InterstitialAd onClosed() is called: " + (mUPInterstitialAdListener != null), requestId);
                        }
                        // 弹出广告去除提示帧
                        if ((mContext != null)
                                && (mConfig != null)
                                && (mConfig.isShowRemoveMsg())) {
                            // The remove-ads dialog appears when the config asks for it and the
                            // stored last-shown time is not today. The time is saved before the
                            // activity starts, so a second close on the same day skips the dialog.
                            long last_show_ad_remove_msg = PrefsHelper.getLong(applicationContext, KEY_SHOW_AD_REMOVE_MSG_MILLS);
                            if (!DateUtils.isToday(last_show_ad_remove_msg)) {
                                PrefsHelper.putLong(applicationContext, KEY_SHOW_AD_REMOVE_MSG_MILLS, System.currentTimeMillis());
                                Intent intent = new Intent(applicationContext, UPInterstitialDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                applicationContext.startActivity(intent);
                            }
                        }
                        try {
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
							if (mInterstitialAdapter != null 
									&& mInterstitialAdapter.getAffInfo() != null
                                    && mInterstitialAdapter.getAffInfo().adUnitId != null) {
	                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
	                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
							}
                            paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                            paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
                            AdReporter.getInstance()
                                    .setEventName(AdNetworkConstants.EVENT_CLOSED)
                                    .putAllParams(paramsMap)
                                    .send();
                        } catch (Throwable e) {
                        }
                        // release the instance
                        if (mInterstitialAdapter != null) {
                            // The close reports above run first so they can still read the
                            // adapter's unit id. After this, the field stays null until the next
                            // readiness check builds a new adapter.
                            try {
                                mInterstitialAdapter.destroy();
                                mInterstitialAdapter = null;
                            } catch (Throwable e) {
                            }
                        }
                        // Refreshes the request on a worker thread one minute after the close,
                        // reading the context again when the runnable runs.
                        if ((mRequest != null) && (mContext != null) && (mContext.get() != null)) {
                            ThreadUtil.postToWorkerDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRequest.refresh(mContext.get());
                                }
                            }, 1 * 60 * 1000);
                        }
                    } catch (Throwable th) {
                    }
                }

                @Override
                public void onAdEnd() {
                }

                // Reached from the adapter or from the 2 s watchdog; in the watchdog case,
                // removing the runnable again has no effect.
                @Override
                public void onAdOpenFail(String reason) {
                    AdLog.info("UPInterstitialWrapper onAdOpenFail: " + mPlacement);
                    ThreadUtil.removeFromMain(mOpenFailRunnable);
                    if (DebugConfig.isReportEnabled()) {
                        String unitId = null;
                        String requestId = null;
                        if (mInterstitialAdapter != null && mInterstitialAdapter.getAffInfo() != null) {
                            unitId = mInterstitialAdapter.getAffInfo().adUnitId;
                            requestId = mInterstitialAdapter.getRequestId();
                        }
                        BannerDebugLog.logOpenResult(mPlacement, unitId, AdNetworkConstants.LOG_OPEN_FAIL_LISTENER + (mUPInterstitialAdListener != null), requestId);
                    }
                    try {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
						if (mInterstitialAdapter != null 
								&& mInterstitialAdapter.getAffInfo() != null
                                && mInterstitialAdapter.getAffInfo().adUnitId != null) {
                            paramsMap.put(AdNetworkConstants.KEY_UNIT_ID, 
                            		URLEncoder.encode(mInterstitialAdapter.getAffInfo().adUnitId, IdentifierCache.ENCODING));
						}
                        paramsMap.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
                        paramsMap.put(AdNetworkConstants.KEY_REQUEST_ID, mInterstitialAdapter.getRequestId());
                        AdReporter.getInstance()
                                .setEventName(AdNetworkConstants.EVENT_OPEN_FAIL)
                                .putAllParams(paramsMap)
                                .send();
                    } catch (Throwable e) {
                        AdLog.error(e.getMessage());
                    }
                }
            };
        }
        return mBaseAdListener;
    }
}
