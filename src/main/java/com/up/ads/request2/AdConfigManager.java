/*
 * Fetches, caches and parses the remote ad configuration, then starts ad loading from it, through
 * one shared instance. loadConfig parses the cached copy first, then either requests the full
 * config or only checks its version. Both fetch paths retry with growing delays and set static
 * pending flags when offline; the connectivity receiver replays those requests once the network
 * returns. parseConfig fills the public flags, the AdStore and three placement maps keyed
 * "<AdType>_<placementId>", then fires one-shot callbacks. loadAllAdapters walks the interstitial
 * and reward-video placements to start their loaders.
 */
package com.up.ads.request2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.abtest.RemoteApi;
import com.up.ads.abtest.RemoteApiInitializer;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdOffer;
import com.up.ads.adapter.model.AdType;
import com.up.ads.aff.AffChecker;
import com.up.ads.aff.AffInitializer;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.extension.ExtensionManager;
import com.up.ads.manager.config.IAdSdkEventListener;
import com.up.ads.manager.settings.aws;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.report.SdkCore;
import com.up.ads.report.core.SdkEnv;
import com.up.ads.report.ThreadUtil;
import com.up.ads.report.params.ParamKeys;
import com.up.ads.report2.LocalReportStore;
import com.up.ads.report2.ReportSender;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.loader.LoadManager;
import com.up.ads.request.loader.AdLoader;
import com.up.ads.request.store.AdStore;
import com.up.ads.request.strategy.PlacementStrategy;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLog;
import com.up.ads.tool.utils.FileReadUtil;
import com.up.ads.tool.utils.ReflectionUtils;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.wrapper.icon.IconAdInfo;
import com.up.channel.UpAnalysis;
import com.up.channel.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
   /**
    * Elapsed-realtime stamp of the last full load or periodic refresh. It stays 0 until either
    * runs, and reportCaches uses it for its five-minute gate.
    */
   private long lastResetTime;
   /**
    * Set while a full config fetch is in flight so requestConfig does not start a second one. Both
    * the success and failure callbacks clear it.
    */
   private boolean configRequesting = false;
   /**
    * Becomes true only after notifyLaunch has actually reached a listener. Bind, check and
    * check-id calls are held back until then.
    */
   private boolean launchNotified;
   private IAdSdkEventListener sdkEventListener;
   private BroadcastReceiver networkReceiver = null;
   /**
    * False while parseConfig runs and true again in its finally block, even if parsing threw. The
    * network receiver reloads adapters only when this is true.
    */
   public boolean configParsed;
   /**
    * The delayed full-config retry that is still pending, if any. requestConfig removes it from
    * the worker before starting its own attempt, so a retry and a fresh request do not both run.
    */
   private Runnable configRetryTask;
   /**
    * Number of full-config retries made since the last success. It is sent as the try-times
    * parameter, and the default-config fallback only happens while it is still 0.
    */
   private int requestTryCount;
   /**
    * Delay before the next full-config retry. It starts at 1 and is multiplied by 4 after each
    * retry is launched, giving waits of 1, 4 and 16 seconds.
    */
   private int configRetryDelaySeconds = 1;
   private AffNameCallback affNameCallback;
   /**
    * The worker runnable posted by scheduleLoadRetry. loadConfigFromServer removes it if it is
    * still queued when a version check starts anyway.
    */
   private Runnable loadRetryTask;
   /**
    * Delay before the next version-check retry, in seconds. It starts at 1 and grows by a factor
    * of 4 after each retry, so the waits are 1, 4, 16 and 64 seconds.
    */
   private int loadRetryDelaySeconds = 1;
   /**
    * Taken from the dex-opt-disable key. When true, notifyAffNameReady hands the callback null
    * instead of the collected network names, but the call is still counted.
    */
   private boolean affNameHidden;
   /**
    * Counts deliveries to the aff-name callback, including those that pass null. The callback
    * receives it as its second argument, starting at 1.
    */
   private int affNameCallCount;
   /**
    * One reusable runnable for the periodic version check. scheduleRefresh removes and reposts it,
    * so at most one check is queued at a time.
    */
   Runnable refreshTask;
   /**
    * Consecutive failed version-check retries. Once it passes 3, retrying stops and the normal
    * refresh interval takes over; a successful check resets it to 0.
    */
   private int loadAttemptCount;
   /**
    * Banner and rectangle placements keyed "<AdType>_<placementId>". The map is swapped for a new
    * one on each parse that has a placements object, so readers holding the old map keep seeing
    * old entries.
    */
   private Map<String, AdConfig> adConfigs = new ConcurrentHashMap<>();
   /**
    * Interstitial placements, keyed "INTERSTITIAL"-style type name plus "_" plus the placement id.
    * The map is replaced whenever a parse contains a placements object.
    */
   private Map<String, BootPlacement> bootPlacements = new ConcurrentHashMap<>();
   /**
    * Reward-video placements. parseRewardVideoConfigs puts at most one entry per parse, under the
    * reward-video constant or the local-config tag.
    */
   private Map<String, RewardVideoConfig> rewardVideoConfigs = new ConcurrentHashMap<>();
   /**
    * Network entries from the parse before the latest one. parseConfig copies the current list
    * here before refilling it, so callers can diff the two.
    */
   private ArrayList<AdInfo> previousAdInfos = new ArrayList<>();
   /**
    * Network entries collected by the latest parse. Only interstitial and reward-video networks
    * are added here, not banner or rectangle ones.
    */
   private ArrayList<AdInfo> currentAdInfos = new ArrayList<>();
   /**
    * Reset to false at the start of every parse, then set only if the opt-disable value reads "1".
    */
   public boolean optDisabled = false;
   public boolean cacheEnabled = false;
   public boolean resumeLoadEnabled = false;
   /**
    * True by default. The network receiver and retryPendingLoad start adapter loading
    * automatically while this is on; a parsed preload-disable value of 1 turns it off.
    */
   public boolean preloadEnabled = true;
   public boolean abTestDisabled = false;
   /**
    * Set once loadAllAdapters has run. It keeps later reconnects and config refreshes reloading
    * even when preloading is off.
    */
   public boolean adaptersLoaded = false;
   /**
    * Set when a host asked for loading before any placement existed. retryPendingLoad then loads
    * as soon as a config has been parsed.
    */
   public boolean adLoadPaused = false;
   public boolean reportEnabled = false;
   public boolean netRetryEnabled = false;
   public boolean launchEnabled = false;
   public boolean nativeEnabled = false;
   public boolean videoFlag = false;
   public boolean bannerFlag = false;
   public boolean iconFlag = false;
   public boolean splashEnabled = false;
   public boolean pausedLoadAllowed;
   public boolean asyncFill;
   public boolean rewardEnabled;
   public boolean rewardFallback;
   public boolean interstitialEnabled;
   public boolean interstitialFallback;
   public boolean bidEnabled;
   public boolean preloadOnLaunch;
   public boolean enableActivityPreload;
   public boolean enableContextPreload;
   public boolean preloadOnResume;
   public boolean clickReportEnabled;
   /**
    * When above 0 after a parse, the report-file list is saved and stored reports are sent.
    */
   public int cacheLevel;
   /**
    * Read only in the same step as cacheLevel, so it keeps its old value when the cache-level key
    * is absent.
    */
   public int intervalDays;
   /**
    * True once a cached or server config has been accepted. While it is false, the first failed
    * full request falls back to the bundled default config.
    */
   private static boolean configLoaded;
   /**
    * True while the bundled default config is in use. The parse helpers then store every placement
    * under the local-config tag instead of its real id.
    */
   public static boolean usingLocalConfig;
   /**
    * Guarded by synchronizing on the list itself. The receiver copies it under that lock before
    * notifying.
    */
   private ArrayList<NetworkChangeListener> networkListeners = new ArrayList<>();
   /**
    * One-shot listeners. parseAdConfigs fires and clears them the first time it completes.
    */
   private List<AdConfigListener> configListeners = new ArrayList<>();
   /**
    * One-shot callbacks that parseConfig fires and clears after every parse.
    */
   private List<ConfigCallback> configCallbacks = new ArrayList<>();
   private static AdConfigManager instance;
   /**
    * Set when a full request was wanted while offline. The receiver replays requestConfig on the
    * next connectivity broadcast that finds a network.
    */
   private static boolean configRequestPending;
   /**
    * Set when a version check was wanted while offline, or when its retry fired without a network.
    * The receiver replays it on reconnect.
    */
   private static boolean loadRetryPending;
   /**
    * Blocks overlapping version checks. It is also set during a retry wait so that other callers
    * do not start a check while the retry is counting down.
    */
   private static boolean loadInProgress;

   /**
    * 报告发送与图标广告以这个名字取管理器
    */
   public static AdConfigManager usingLocalConfig() {
      return getInstance();
   }

   /**
    * Creates the instance lazily. The null check is repeated inside the class lock so that two
    * threads racing through the first call end up sharing one object.
    */
   public static AdConfigManager getInstance() {
      if (instance == null) {
         synchronized (AdConfigManager.class) {
            if (instance == null) {
               instance = new AdConfigManager();
            }
         }
      }
      return instance;
   }

   /**
    * Builds and registers the connectivity receiver once; later calls find the field set and do
    * nothing.
    */
   private void registerNetworkReceiver() {
      if (this.networkReceiver == null) {
         this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // Other actions delivered to this receiver are ignored.
               if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                  if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
                     // Replays a full request deferred while offline. A full fetch makes a pending
                     // version check redundant, so that flag is dropped and the check below is
                     // skipped.
                     if (AdConfigManager.configRequestPending) {
                        AdConfigManager.this.requestConfig();
                        AdConfigManager.loadRetryPending = false;
                     }

                     // Replays a version check deferred while offline, or one whose retry fired
                     // without a network.
                     if (AdConfigManager.loadRetryPending) {
                        AdConfigManager.this.loadConfigFromServer();
                     }

                     // Loads are repeated on reconnect only after a config is parsed, and only
                     // when preloading is on or a host already started loading. This avoids
                     // loading placements the host has not asked for.
                     if (AdConfigManager.this.configParsed && (AdConfigManager.this.preloadEnabled || AdConfigManager.this.adaptersLoaded)) {
                        AdConfigManager.this.loadAllAdapters();
                     }

                     // getInstance is called only for its side effect; the returned store is
                     // discarded.
                     if (AdConfigManager.this.resumeLoadEnabled) {
                        LocalReportStore.getInstance();
                     }
                  }

                  // The listener list is copied under its lock so listeners run outside it and can
                  // add or remove themselves without concurrent modification.
                  List<NetworkChangeListener> listeners = null;
                  synchronized (AdConfigManager.this.networkListeners) {
                     if (AdConfigManager.this.networkListeners.size() > 0) {
                        listeners = new ArrayList<>(AdConfigManager.this.networkListeners);
                     }
                  }

                  if (listeners != null && listeners.size() > 0) {
                     // Listeners hear about every connectivity broadcast, including loss of
                     // network, with the current availability and whether the connection type
                     // equals the Wi-Fi constant.
                     boolean networkAvailable = Util.isNetworkAvailable(UPAdsSdk.getContext());
                     String networkType = SdkCore.getNetworkType(UPAdsSdk.getContext());
                     boolean isWifi = AdNetworkConstants.NETWORK_TYPE_WIFI.equals(networkType);
                     for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged(networkAvailable, isWifi);
                     }
                  }
               }
            }
         };
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
         // Registered on the application context so the receiver is not tied to any activity's
         // lifetime.
         UPAdsSdk.getContext().getApplicationContext().registerReceiver(this.networkReceiver, filter);
      }
   }

   public void setAffNameCallback(AffNameCallback callback) {
      this.affNameCallback = callback;
   }

   public void addConfigListener(AdConfigListener listener) {
      this.configListeners.add(listener);
   }

   public void addConfigCallback(ConfigCallback callback) {
      this.configCallbacks.add(callback);
   }

   /**
    * Sends the prefetch event from a background thread. On the foreign flavor it first polls every
    * 100 ms, for up to 2 seconds, until the required common parameter is non-empty. For example,
    * if the parameter appears after 350 ms, about four polls run; if it never appears, the event
    * is still sent after the timeout. Interrupts and all throwables are swallowed.
    */
   public void prefetchBootConfig() {
      ThreadUtil.runInBackground(new Runnable() {
         @Override
         public void run() {
            try {
               if (UpBaseSdk.baseFlavorIsForeign()) {
                  // wait up to two seconds for the required common parameter
                  long startTime = System.currentTimeMillis();
                  boolean empty = TextUtils.isEmpty(AdReporter.commonParams.get(ParamKeys.REQUIRED_PARAM));
                  while (empty && System.currentTimeMillis() - startTime < 2000L) {
                     empty = TextUtils.isEmpty(AdReporter.commonParams.get(ParamKeys.REQUIRED_PARAM));
                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException e) {
                     }
                  }
               }

               AdReporter.getInstance().getTracker().event(AdNetworkConstants.EVENT_CONFIG_PREFETCH).send();
            } catch (Throwable e) {
            }
         }
      });
   }

   /**
    * Registers the receiver and runs the reflection call on the calling thread, then continues in
    * the background. The aff and remote API initializers run before any parse or fetch uses them.
    * The cached config is parsed first so ads can load immediately, and the server is contacted
    * afterwards.
    */
   public void loadConfig() {
      this.registerNetworkReceiver();
      this.invokeReflectionCheck();
      ThreadUtil.runInBackground(new Runnable() {
         @Override
         public void run() {
            try {
               AffInitializer.init(UPAdsSdk.getContext());
               RemoteApiInitializer.init(UPAdsSdk.getContext());
               String cachedConfig = StringUtils.getStringFromFile(UPAdsSdk.getContext(), AdNetworkConstants.CONFIG_CACHE_FILE);
               // The flags that notifyLaunch checks are only set by a parse. On the first launch
               // nothing has been parsed yet, so this usually does nothing; parseConfig calls it
               // again when a flag turns on.
               AdConfigManager.this.notifyLaunch(UPAdsSdk.getContext().getApplicationContext());
               if (!TextUtils.isEmpty(cachedConfig)) {
                  try {
                     // A readable cache counts as a loaded config, so a later first network
                     // failure will not override it with the bundled default.
                     AdConfigManager.configLoaded = true;
                     AdConfigManager.usingLocalConfig = false;
                     // The cache file holds encoded text. After decoding it with a null key, its
                     // body field is the JSON that parseConfig reads.
                     String decoded = UpDecode.decodeTextForString(cachedConfig, null);
                     String configBody = new JSONObject(decoded).optString(AdNetworkConstants.KEY_CONFIG_BODY);
                     // Read before parsing because parseConfig can change the stored flag through
                     // the dex-opt-disable key. This decision uses the value from before this
                     // config.
                     boolean canLoad = AdConfigManager.this.canLoadDexOpt();
                     List<String> affNames = AdConfigManager.this.parseConfig(configBody);
                     if (canLoad) {
                        AdConfigManager.this.notifyAffNameReady(affNames);
                     }
                     // Starts loads if preloading is on, loading was already started, or a load
                     // request was waiting for a config.
                     AdConfigManager.this.retryPendingLoad();

                     if (AdConfigManager.getInstance().cacheLevel > 0) {
                        AdConfigManager.this.saveFileList();
                        ReportSender.getInstance().sendReports(UPAdsSdk.getContext());
                     }
                  } catch (Throwable e) {
                     AdLog.warn(e.getMessage());
                  }

                  // parseConfig just scheduled a refresh from the cached expiry. It is cancelled
                  // because the fetch below runs now and schedules its own follow-up.
                  if (AdConfigManager.this.refreshTask != null) {
                     ThreadUtil.removeFromWorker(AdConfigManager.this.refreshTask);
                     AdConfigManager.this.refreshTask = null;
                  }

                  // A full request is made when more than 24 hours (86,400,000 ms) have passed
                  // since the last successful one. For example, a last success 25 hours ago
                  // triggers requestConfig, while one 3 hours ago only runs the cheaper version
                  // check.
                  if (System.currentTimeMillis() - PrefsHelper.getLong(UPAdsSdk.getContext().getApplicationContext(),
                        AdNetworkConstants.PREF_LAST_REQUEST_TIME) > 86400000L) {
                     AdConfigManager.this.requestConfig();
                  } else {
                     AdConfigManager.this.loadConfigFromServer();
                  }
               } else {
                  // With no cache, configLoaded stays false so that a failed first request falls
                  // back to the bundled default.
                  AdConfigManager.configLoaded = false;
                  AdConfigManager.this.requestConfig();
               }
            } catch (Throwable e) {
            }
         }
      });
   }

   /**
    * Writes the names of stored report files into a list file in the report directory, one per
    * line ending in CRLF. The directory is created if missing, and any error is only printed.
    */
   private void saveFileList() {
      try {
         Context context = UPAdsSdk.getContext().getApplicationContext();
         ArrayList<String> files = LocalReportStore.listReportFiles(context);
         File dir = new File(context.getFilesDir(), AdNetworkConstants.REPORT_DIR);
         if (!dir.exists()) {
            dir.mkdirs();
         }

         File listFile = new File(dir, AdNetworkConstants.REPORT_LIST_FILE);
         // the list was written less than a minute ago
         if (listFile.exists() && listFile.lastModified() > 0L && System.currentTimeMillis() > listFile.lastModified()
               && System.currentTimeMillis() - listFile.lastModified() < 60000L) {
            return;
         }

         Log.i("LOCAL_RPPORT", "save file list size: " + (files == null ? 0 : files.size()));
         // With no report files nothing is written, so an older list file stays as it was.
         if (files != null && files.size() > 0) {
            ArrayList<String> lines = new ArrayList<>();
            Iterator<String> iterator = files.iterator();
            while (iterator.hasNext()) {
               lines.add(iterator.next() + "\r\n");
            }

            FileReadUtil.saveListStringAsText(lines, listFile);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   private void setCanLoadDexOpt(boolean canLoad) {
      // Persisted so that the next launch reads the value chosen by the last parsed config before
      // it parses anything.
      PrefsHelper.putBoolean(UPAdsSdk.getContext().getApplicationContext(), "can_load_dex_opt", canLoad);
   }

   public boolean canLoadDexOpt() {
      // Defaults to true until a config's dex-opt-disable value of 1 stores false.
      return PrefsHelper.getBoolean(UPAdsSdk.getContext().getApplicationContext(), "can_load_dex_opt", true);
   }

   /**
    * Only acts when parseConfig built a name list, which it does only while dex-opt loading is
    * allowed, and when a callback is set. The counter goes up even when hidden mode passes null.
    */
   private void notifyAffNameReady(List<String> affNames) {
      if (affNames != null && this.affNameCallback != null) {
         this.affNameCallCount++;
         this.affNameCallback.onAffNameReady(this.affNameHidden ? null : affNames, this.affNameCallCount);
      }
   }

   /**
    * Runs the light version check. When offline it only sets loadRetryPending for the receiver.
    * When online it skips if a check or retry wait is in progress, and cancels any queued retry
    * before fetching.
    */
   private void loadConfigFromServer() {
      if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
         loadRetryPending = false;
         if (loadInProgress) {
            return;
         }

         loadInProgress = true;
         if (this.loadRetryTask != null) {
            ThreadUtil.removeFromWorker(this.loadRetryTask);
            this.loadRetryTask = null;
         }

         RemoteApi.fetchConfig(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
               // The result is assumed to be the version string and is cast without checks.
               this.handleConfig((String) result);
            }

            // Any answer resets the retry counters. A version that differs from the stored one
            // triggers a full request, while an equal one only schedules the next check after the
            // stored refresh interval.
            public void handleConfig(String version) {
               AdConfigManager.this.loadAttemptCount = 0;
               AdConfigManager.this.loadRetryDelaySeconds = 1;
               AdConfigManager.loadInProgress = false;
               if (!version.equals(AdStore.getInstance().getConfigVersion())) {
                  AdConfigManager.this.requestConfig();
               } else {
                  AdConfigManager.this.scheduleRefresh(AdStore.getInstance().getRefreshInterval());
               }
            }

            @Override
            public void onFailed(Exception e) {
               // The in-progress flag is cleared before scheduling, because the retry runnable
               // sets it again for the duration of its wait.
               AdConfigManager.loadInProgress = false;
               AdConfigManager.this.scheduleLoadRetry();
            }
         });
      } else {
         loadRetryPending = true;
      }
   }

   /**
    * A delay of 0 or less disables periodic checks; this happens when the config has no expiry.
    * The same runnable is reused and any queued copy is removed first. For example, an expiry of
    * 3600 seconds gives a delay of 3,600,000 ms.
    */
   private void scheduleRefresh(long delay) {
      if (delay <= 0L) {
         return;
      }

      if (this.refreshTask == null) {
         this.refreshTask = new Runnable() {
            @Override
            public void run() {
               AdConfigManager.this.loadConfigFromServer();
            }
         };
      } else {
         ThreadUtil.removeFromWorker(this.refreshTask);
      }

      ThreadUtil.runDelayed(this.refreshTask, delay);
   }

   /**
    * Fetches and parses the full config. When offline it only sets configRequestPending for the
    * receiver, and while a fetch is in flight further calls return at once.
    */
   private void requestConfig() {
      if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
         configRequestPending = false;
         if (this.configRequesting) {
            return;
         }

         HashMap<String, String> params = new HashMap<>();
         // The try count sent here is the number of retries so far, so 0 marks the first attempt.
         params.put(AdNetworkConstants.PARAM_TRY_TIMES, "" + this.requestTryCount);
         AdReporter.getInstance().getTracker().event(AdNetworkConstants.EVENT_CONFIG_REQUEST).withParams(params).send();
         if (DebugConfig.isEnabled()) {
            BannerDebugLog.debug("try times: " + this.requestTryCount);
         }

         this.configRequesting = true;
         // This attempt replaces any retry that is still waiting, so that the retry does not fire
         // a second request later.
         if (this.configRetryTask != null) {
            ThreadUtil.removeFromWorker(this.configRetryTask);
            this.configRetryTask = null;
         }

         RemoteApi.fetchConfigDecoded(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
               this.handleConfig((String) result);
            }

            public void handleConfig(String configText) {
               try {
                  AdConfigManager.this.configRequesting = false;
                  AdConfigManager.usingLocalConfig = false;
                  AdConfigManager.configLoaded = true;
                  // This timestamp drives the 24-hour rule in loadConfig, and it is written before
                  // parsing begins.
                  PrefsHelper.putLong(UPAdsSdk.getContext().getApplicationContext(),
                        AdNetworkConstants.PREF_LAST_REQUEST_TIME, System.currentTimeMillis());
                  List<String> affNames = AdConfigManager.this.parseConfig(configText);
                  if (AdConfigManager.getInstance().cacheLevel > 0) {
                     AdConfigManager.this.saveFileList();
                     ReportSender.getInstance().sendReports(UPAdsSdk.getContext());
                  }

                  if (DebugConfig.isEnabled()) {
                     BannerDebugLog.info("config is from server");
                  }

                  // If dex-opt loading is now off and adapters are already loaded, the name
                  // callback is skipped and only loading continues. Unlike the cache path, the
                  // flag here is read after this parse may have changed it.
                  if (!AdConfigManager.this.canLoadDexOpt() && AdConfigManager.this.adaptersLoaded) {
                     AdConfigManager.this.retryPendingLoad();
                  } else {
                     AdConfigManager.this.notifyAffNameReady(affNames);
                     AdConfigManager.this.retryPendingLoad();
                  }

                  HashMap<String, String> successParams = new HashMap<>();
                  successParams.put(AdNetworkConstants.PARAM_TRY_TIMES, "" + AdConfigManager.this.requestTryCount);
                  AdReporter.getInstance().getTracker().event(AdNetworkConstants.EVENT_CONFIG_SUCCESS).withParams(successParams).send();
                  // The success event reports the try count first, and only then are the count and
                  // delay reset.
                  AdConfigManager.this.requestTryCount = 0;
                  AdConfigManager.this.configRetryDelaySeconds = 1;
               } catch (Throwable e) {
                  if (DebugConfig.isEnabled()) {
                     BannerDebugLog.error("resolve config fail, maybe throwable: " + e);
                  }

                  AdLog.warn(e.getMessage());
               }
            }

            @Override
            public void onFailed(Exception e) {
               try {
                  AdConfigManager.this.configRequesting = false;
                  // The failure event is sent only on the first failure of a series, not on each
                  // retry.
                  if (AdConfigManager.this.requestTryCount == 0) {
                     HashMap<String, String> failParams = new HashMap<>();
                     failParams.put(AdNetworkConstants.PARAM_TRY_TIMES, "" + AdConfigManager.this.requestTryCount);
                     AdReporter.getInstance().event(AdNetworkConstants.EVENT_CONFIG_FAILED).withParams(failParams).send();
                  }

                  if (DebugConfig.isEnabled()) {
                     BannerDebugLog.error("reqest config failed, maybe exception: " + e);
                  }

                  // fall back to the bundled default config on the first failure
                  if (!AdConfigManager.configLoaded && AdConfigManager.this.requestTryCount == 0) {
                     AdReporter.getInstance().event(AdNetworkConstants.EVENT_DEFAULT_CONFIG).send();
                     AdConfigManager.usingLocalConfig = true;
                     String decoded = UpDecode.decodeTextForString(SdkEnv.getDefaultConfig(),
                           ThreadUtil.getDecodeKey(UPAdsSdk.getContext()));
                     String configBody = new JSONObject(decoded).optString(AdNetworkConstants.KEY_CONFIG_BODY);
                     boolean canLoad = AdConfigManager.this.canLoadDexOpt();
                     List<String> affNames = AdConfigManager.this.parseConfig(configBody);
                     if (!canLoad && AdConfigManager.this.adaptersLoaded) {
                        AdConfigManager.this.retryPendingLoad();
                     } else {
                        AdConfigManager.this.notifyAffNameReady(affNames);
                        AdConfigManager.this.retryPendingLoad();
                     }

                     if (AdConfigManager.getInstance().cacheLevel > 0) {
                        AdConfigManager.this.saveFileList();
                        ReportSender.getInstance().sendReports(UPAdsSdk.getContext());
                     }
                  }

                  // A retry is scheduled whether or not the default was applied, so the server
                  // config can still replace the default later.
                  AdConfigManager.this.scheduleConfigRetry();
               } catch (Throwable e1) {
                  AdLog.warn(e1.getMessage());
               }
            }
         });
      } else {
         configRequestPending = true;
      }
   }

   /**
    * Schedules a delayed version check, with at most four retries. The worker runnable sets
    * loadInProgress for the whole wait so no other check starts meanwhile. When the delay ends: if
    * a network is up, the attempt count is increased, and once it passes 3 the normal refresh
    * schedule takes over; otherwise the check runs and the delay is multiplied by 4. Without a
    * network, the receiver runs the check on reconnect. Trace: failures wait 1, 4, 16 and 64
    * seconds, then the fifth fire switches to scheduleRefresh.
    */
   private void scheduleLoadRetry() {
      if (this.loadAttemptCount > 3) {
         return;
      }

      ThreadUtil.runOnWorker(this.loadRetryTask = new Runnable() {
         @Override
         public void run() {
            AdConfigManager.loadInProgress = true;
            ThreadUtil.runDelayed(new Runnable() {
               @Override
               public void run() {
                  AdConfigManager.loadInProgress = false;
                  AdConfigManager.this.loadRetryTask = null;
                  if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
                     AdConfigManager.loadRetryPending = false;
                     AdConfigManager.this.loadAttemptCount++;
                     if (AdConfigManager.this.loadAttemptCount > 3) {
                        AdConfigManager.this.scheduleRefresh(AdStore.getInstance().getRefreshInterval());
                        return;
                     }

                     AdConfigManager.this.loadConfigFromServer();
                     AdConfigManager.this.loadRetryDelaySeconds = AdConfigManager.this.loadRetryDelaySeconds * 4;
                  } else {
                     AdConfigManager.loadRetryPending = true;
                  }
               }
            }, AdConfigManager.this.loadRetryDelaySeconds * 1000);
         }
      });
   }

   /**
    * Schedules a delayed full request unless three retries have already been made. Trace from a
    * first failure: retry after 1 s (count 1), then 4 s (count 2), then 16 s (count 3); a further
    * failure finds count 3 and stops. If no network is available when the retry fires, the count
    * is left unchanged and the receiver replays the request.
    */
   private void scheduleConfigRetry() {
      if (this.requestTryCount >= 3) {
         return;
      }

      ThreadUtil.runDelayed(this.configRetryTask = new Runnable() {
         @Override
         public void run() {
            AdConfigManager.this.configRetryTask = null;
            if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
               AdConfigManager.this.requestTryCount++;
               if (AdConfigManager.this.requestTryCount > 3) {
                  return;
               }

               AdConfigManager.this.requestConfig();
               AdConfigManager.this.configRetryDelaySeconds = AdConfigManager.this.configRetryDelaySeconds * 4;
            } else {
               AdConfigManager.configRequestPending = true;
            }
         }
      }, this.configRetryDelaySeconds * 1000);
   }

   /**
    * Class.forName throws rather than returning null, so a missing primary class or dependency
    * jumps to the fallback pair. A hook is attached only if its class and dependency both load and
    * debug is enabled; otherwise the exceptions are just printed.
    */
   private void checkDebugClass() {
      try {
         Class hookClass = Class.forName(AdNetworkConstants.DEBUG_CLASS_PRIMARY);
         if (Class.forName(AdNetworkConstants.DEBUG_CLASS_PRIMARY_DEP) != null && hookClass != null && DebugConfig.isEnabled()) {
            PrimaryDebugHook.attach(hookClass);
         }
         return;
      } catch (Exception e) {
         e.printStackTrace();
         try {
            Class hookClass = Class.forName(AdNetworkConstants.DEBUG_CLASS_FALLBACK);
            if (Class.forName(AdNetworkConstants.DEBUG_CLASS_FALLBACK_DEP) != null && hookClass != null && DebugConfig.isEnabled()) {
               FallbackDebugHook.attach(hookClass);
            }
            return;
         } catch (Exception e1) {
            e1.printStackTrace();
            return;
         }
      }
   }

   /**
    * Applies one config JSON text to the flags, the AdStore and the placement maps, then returns
    * the network names it collected. The list is created only while dex-opt loading is allowed;
    * otherwise null is returned and names are bound per placement instead. An exception stops the
    * remaining keys silently, but values already applied stay, and the finally block and callbacks
    * still run.
    */
   private List<String> parseConfig(String configText) {
      this.configParsed = false;
      boolean canLoad = this.canLoadDexOpt();
      ArrayList<String> affNames;
      if (canLoad) {
         affNames = new ArrayList<>();
      } else {
         affNames = null;
      }

      // The current network list is moved to the previous list before refilling, so the two hold
      // consecutive configs. If a parse has no placements, the current list ends up empty.
      this.previousAdInfos.clear();
      this.previousAdInfos.addAll(this.currentAdInfos);
      this.currentAdInfos.clear();

      try {
         AdStore store = AdStore.getInstance();
         JSONObject config = new JSONObject(configText);
         // The expiry is in seconds. For example, 7200 gives 7,200,000 ms, which is both stored
         // and used to reschedule the version check.
         long refreshInterval = config.optLong(AdNetworkConstants.KEY_EXPIRES) * 1000L;
         store.setRefreshInterval(refreshInterval);
         this.scheduleRefresh(refreshInterval);
         long debugLevel = config.optLong(AdNetworkConstants.KEY_DEBUG_LEVEL);
         store.setDebugLevel(debugLevel);
         // Any debug level above 0 turns on both SDK logging and analytics debug mode.
         this.applyDebugLevel(debugLevel);
         if (config.has(AdNetworkConstants.KEY_REPORT_SWITCH)) {
            this.setOpenReporting(config.optInt(AdNetworkConstants.KEY_REPORT_SWITCH) == 1);
         }

         String serverToken = config.optString(AdNetworkConstants.KEY_SERVER_TOKEN);
         store.setServerToken(serverToken);
         // The store always keeps the token, but the shared report parameter receives it only
         // after privacy info is accepted; until then the parameter is an empty string.
         AdReporter.setCommonParam(AdNetworkConstants.PARAM_SERVER_TOKEN,
               !AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext()) ? "" : serverToken);
         String serverId = config.optString(AdNetworkConstants.KEY_SERVER_ID);
         store.setServerId(serverId);
         AdReporter.setCommonParam(AdNetworkConstants.PARAM_SERVER_ID, serverId);
         if (config.has(AdNetworkConstants.KEY_ANALYTICS)) {
            JSONObject analyticsConfig = config.optJSONObject(AdNetworkConstants.KEY_ANALYTICS);
            if (analyticsConfig != null) {
               String analyticsAppKey = analyticsConfig.optString(AdNetworkConstants.KEY_ANALYTICS_APP_KEY);
               String analyticsChannel = analyticsConfig.optString(AdNetworkConstants.KEY_ANALYTICS_CHANNEL);
               // Analytics is started only when both the key and the channel are non-empty. When
               // privacy info has been defined, access to it is disabled before init.
               if (!TextUtils.isEmpty(analyticsAppKey) && !TextUtils.isEmpty(analyticsChannel)) {
                  if (AccessPrivacyInfoManager.isPrivacyInfoDefined(UPAdsSdk.getContext())) {
                     UpAnalysis.disableAccessPrivacyInformation();
                  }

                  UpAnalysis.init(UPAdsSdk.getContext(), analyticsAppKey, analyticsChannel);
               }
            }
         }

         if (config.has(AdNetworkConstants.KEY_SPLASH_ENABLE)) {
            this.splashEnabled = config.optInt(AdNetworkConstants.KEY_SPLASH_ENABLE) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_PRELOAD_DURATION)) {
            store.setPreloadDuration((long) (config.optInt(AdNetworkConstants.KEY_PRELOAD_DURATION) * 1000));
         }

         if (config.has(AdNetworkConstants.KEY_NET_RETRY_ENABLE)) {
            this.netRetryEnabled = config.optInt(AdNetworkConstants.KEY_NET_RETRY_ENABLE) == 1;
            // Either launch flag turning on triggers notifyLaunch, at most once per process while
            // launchNotified stays true.
            if (this.netRetryEnabled && !this.launchNotified) {
               this.notifyLaunch(UPAdsSdk.getContext().getApplicationContext());
            }
         }

         if (config.has(AdNetworkConstants.KEY_LAUNCH_ENABLE)) {
            this.launchEnabled = config.optInt(AdNetworkConstants.KEY_LAUNCH_ENABLE) == 1;
            if (this.launchEnabled && !this.launchNotified) {
               this.notifyLaunch(UPAdsSdk.getContext().getApplicationContext());
            }
         }

         if (config.has(AdNetworkConstants.KEY_NATIVE_ENABLE)) {
            this.nativeEnabled = config.optInt(AdNetworkConstants.KEY_NATIVE_ENABLE) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_VIDEO_FLAG)) {
            this.videoFlag = config.optInt(AdNetworkConstants.KEY_VIDEO_FLAG) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_BANNER_FLAG)) {
            this.bannerFlag = config.optInt(AdNetworkConstants.KEY_BANNER_FLAG) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_ICON_FLAG)) {
            this.iconFlag = config.optInt(AdNetworkConstants.KEY_ICON_FLAG) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_SHOW_DELAY)) {
            store.setShowDelay(config.optInt(AdNetworkConstants.KEY_SHOW_DELAY) * 1000);
         }

         if (config.has(AdNetworkConstants.KEY_PREPARED_SHOW)) {
            store.setPreparedShow(config.optInt(AdNetworkConstants.KEY_PREPARED_SHOW) == 1);
         }

         if (config.has(AdNetworkConstants.KEY_PRELOAD_DISABLE)) {
            int preloadDisable = config.optInt(AdNetworkConstants.KEY_PRELOAD_DISABLE);
            // Only 0 and 1 are accepted, and 1 means preloading off. Any other number leaves the
            // previous setting in place.
            if (preloadDisable == 0 || preloadDisable == 1) {
               this.preloadEnabled = preloadDisable != 1;
            }
         }

         if (config.has(AdNetworkConstants.KEY_LOAD_PAUSE_ENABLE)) {
            int loadPause = config.optInt(AdNetworkConstants.KEY_LOAD_PAUSE_ENABLE);
            if (loadPause == 0 || loadPause == 1) {
               // Only 0 and 1 are accepted; any other value leaves the previous setting unchanged.
               this.pausedLoadAllowed = loadPause != 0;
            }
         }

         if (config.has(AdNetworkConstants.KEY_DEX_OPT_DISABLE)) {
            this.affNameHidden = config.optInt(AdNetworkConstants.KEY_DEX_OPT_DISABLE) == 1;
            // The stored flag is written only when it disagrees with the config. For example,
            // stored true with a value of 1 stores false, and stored false with a value of 0
            // stores true. This parse keeps using the earlier value, because affNames was already
            // chosen from it.
            if (canLoad == this.affNameHidden) {
               this.setCanLoadDexOpt(!this.affNameHidden);
            }
         }

         if (config.has(AdNetworkConstants.KEY_ABTEST_DISABLE)) {
            this.abTestDisabled = config.optInt(AdNetworkConstants.KEY_ABTEST_DISABLE) == 1;
            // Persisted so that the A/B test setting survives restarts before the next config
            // arrives.
            PrefsHelper.putBoolean(UPAdsSdk.getContext().getApplicationContext(),
                  UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, this.abTestDisabled);
         }

         if (config.has(AdNetworkConstants.KEY_ADN_CACHE_ENABLE)) {
            this.cacheEnabled = config.optInt(AdNetworkConstants.KEY_ADN_CACHE_ENABLE) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_CACHE_LEVEL)) {
            this.cacheLevel = config.optInt(AdNetworkConstants.KEY_CACHE_LEVEL);
            this.intervalDays = config.optInt(AdNetworkConstants.KEY_INTERVAL_DAYS);
         }

         if (config.has(AdNetworkConstants.KEY_ADN_REPORT_SWITCH)) {
            this.reportEnabled = config.optInt(AdNetworkConstants.KEY_ADN_REPORT_SWITCH) == 1;
         }

         if (config.has(AdNetworkConstants.KEY_CACHE_REFRESH_ENABLE)) {
            this.resumeLoadEnabled = config.optInt(AdNetworkConstants.KEY_CACHE_REFRESH_ENABLE) == 1;
         }

         // Cleared on every parse so a config without the key does not inherit an old "1".
         this.optDisabled = false;
         if (config.has(AdNetworkConstants.KEY_OPT_DISABLE)) {
            if (config.optString(AdNetworkConstants.KEY_OPT_DISABLE) != null) {
               this.optDisabled = config.optString(AdNetworkConstants.KEY_OPT_DISABLE).equals("1");
            } else {
               this.optDisabled = config.optInt(AdNetworkConstants.KEY_OPT_DISABLE) == 1;
            }
         }

         if (config.has(AdNetworkConstants.KEY_DEBUG_ENABLE)) {
            int debugEnable = config.optInt(AdNetworkConstants.KEY_DEBUG_ENABLE);
            // Integer 0 or 1 sets debug directly. Any other value is compared in its string form
            // against "1".
            if (debugEnable != 1 && debugEnable != 0) {
               String debugEnableText = config.optString(AdNetworkConstants.KEY_DEBUG_ENABLE);
               DebugConfig.setEnabled(debugEnableText != null && debugEnableText.equals("1"));
            } else {
               DebugConfig.setEnabled(debugEnable == 1);
            }
         }

         // Debug hook classes are only looked up while debug mode is on.
         if (DebugConfig.isEnabled()) {
            this.checkDebugClass();
         }

         if (config.has(AdNetworkConstants.KEY_EXTENSION)) {
            store.setExtensionConfig(config.optString(AdNetworkConstants.KEY_EXTENSION));
         }

         if (config.has(AdNetworkConstants.KEY_TIMESTAMP)) {
            store.setConfigTimestamp(config.optLong(AdNetworkConstants.KEY_TIMESTAMP));
         }

         if (config.has(AdNetworkConstants.KEY_SECRET)) {
            store.setSecret(config.optString(AdNetworkConstants.KEY_SECRET));
         }

         // Each app entry must be a JSON object; any other element throws and ends the parse.
         // Missing fields fall back to opt defaults of empty strings and zeros, except the track
         // URL, which becomes null.
         if (config.has(AdNetworkConstants.KEY_APPS)) {
            JSONArray apps = config.optJSONArray(AdNetworkConstants.KEY_APPS);
            if (apps != null && apps.length() > 0) {
               ArrayList<AdOffer> offers = new ArrayList<>(apps.length());
               for (int i = 0; i < apps.length(); i++) {
                  JSONObject app = (JSONObject) apps.get(i);
                  AdOffer offer = new AdOffer();
                  offer.itemId = app.optString(AdNetworkConstants.KEY_ITEM_ID);
                  offer.appName = app.optString(AdNetworkConstants.KEY_APP_NAME);
                  offer.appSize = app.optLong(AdNetworkConstants.KEY_APP_SIZE);
                  offer.description = app.optString(AdNetworkConstants.KEY_APP_DESC);
                  offer.rating = app.optString(AdNetworkConstants.KEY_APP_RATING);
                  offer.downloadCount = app.optLong(AdNetworkConstants.KEY_DOWNLOAD_COUNT);
                  offer.iconUrl = app.optString(AdNetworkConstants.KEY_ICON_URL);
                  offer.webUrl = app.optString(AdNetworkConstants.KEY_WEB_URL);
                  offer.ecpm = app.optLong(AdNetworkConstants.KEY_ECPM);
                  offer.imageUrl = app.optString(AdNetworkConstants.KEY_IMAGE_URL);
                  offer.landingUrl = app.optString(AdNetworkConstants.KEY_LANDING_URL);
                  offer.imageUrl2 = app.optString(AdNetworkConstants.KEY_IMAGE_URL_2);
                  offer.packageUrl = app.optString(AdNetworkConstants.KEY_PACKAGE_URL);
                  offer.logoUrl = app.optString(AdNetworkConstants.KEY_LOGO_URL);
                  offer.buttonText = app.optString(AdNetworkConstants.KEY_BUTTON_TEXT);
                  offer.scheduleHour = app.optInt(AdNetworkConstants.KEY_SCHEDULE_HOUR);
                  offer.dynamicFlag = app.optInt(AdNetworkConstants.KEY_DYNAMIC_FLAG);
                  offer.dynamicConfig = app.optString(AdNetworkConstants.KEY_DYNAMIC_CONFIG);
                  offer.refreshTimes = app.optInt(AdNetworkConstants.KEY_REFRESH_TIMES);
                  offer.blankIconUrl = app.optString(AdNetworkConstants.KEY_BLANK_ICON_URL);
                  offer.packageName = app.optString(AdNetworkConstants.KEY_PACKAGE_NAME);
                  offer.trackUrl = app.optString(AdNetworkConstants.KEY_TRACK_URL, null);
                  offer.countdown = app.optLong(AdNetworkConstants.KEY_COUNTDOWN);
                  offer.closePosition = app.optString(AdNetworkConstants.KEY_CLOSE_POSITION);
                  offer.imageMode = app.optInt(AdNetworkConstants.KEY_IMAGE_MODE);
                  offers.add(offer);
               }

               store.setAppOffers(offers);
            }
         }

         if (config.has(AdNetworkConstants.KEY_APPWALL)) {
            JSONObject appwall = config.optJSONObject(AdNetworkConstants.KEY_APPWALL);
            if (appwall != null) {
               int taskLength = appwall.optInt(AdNetworkConstants.KEY_TASK_LENGTH);
               store.setTaskCount(taskLength);
               if (appwall.has(AdNetworkConstants.KEY_TASK_DURATIONS)) {
                  JSONArray durations = appwall.optJSONArray(AdNetworkConstants.KEY_TASK_DURATIONS);
                  if (durations != null) {
                     // missing entries repeat the last duration
                     long[] taskDurations = new long[taskLength];
                     for (int i = 0; i < taskLength; i++) {
                        taskDurations[i] = durations.getLong(Math.min(i, durations.length() - 1)) * 1000L;
                     }

                     store.setTaskDurations(taskDurations);
                  }
               }
            }
         }

         if (config.has(AdNetworkConstants.KEY_INTERVALS)) {
            JSONObject intervals = config.optJSONObject(AdNetworkConstants.KEY_INTERVALS);
            if (intervals != null) {
               // Each ad type's interval becomes 0 when its key is missing from the intervals
               // object.
               store.setInterval(AdType.BANNER, intervals.optLong(AdNetworkConstants.KEY_BANNER));
               store.setInterval(AdType.RECTANGLE, intervals.optLong(AdNetworkConstants.KEY_RECTANGLE));
               store.setInterval(AdType.INTERSTITIAL, intervals.optLong(AdNetworkConstants.KEY_INTERSTITIAL));
               store.setInterval(AdType.REWARDVIDEO, intervals.optLong(AdNetworkConstants.KEY_REWARD_VIDEO));
               store.setInterval(AdType.ICON, intervals.optLong(AdNetworkConstants.KEY_ICON));
            }
         }

         if (config.has(AdNetworkConstants.KEY_PLACEMENTS)) {
            JSONObject placements = config.optJSONObject(AdNetworkConstants.KEY_PLACEMENTS);
            if (placements != null) {
               // The maps are rebuilt only when a placements object exists; otherwise the previous
               // placements stay active. Banner is parsed before rectangle, so one-shot config
               // listeners fire after the banner parse.
               this.adConfigs = new ConcurrentHashMap<>();
               if (placements.has(AdNetworkConstants.KEY_BANNER)) {
                  JSONObject banner = placements.optJSONObject(AdNetworkConstants.KEY_BANNER);
                  if (banner != null) {
                     this.parseAdConfigs(AdType.BANNER, banner, affNames);
                  }
               }

               if (placements.has(AdNetworkConstants.KEY_RECTANGLE)) {
                  JSONObject rectangle = placements.optJSONObject(AdNetworkConstants.KEY_RECTANGLE);
                  if (rectangle != null) {
                     this.parseAdConfigs(AdType.RECTANGLE, rectangle, affNames);
                  }
               }

               // The interstitial map is replaced even when this config has no interstitial
               // section, which leaves it empty.
               this.bootPlacements = new ConcurrentHashMap<>();
               if (placements.has(AdNetworkConstants.KEY_INTERSTITIAL)) {
                  JSONObject interstitial = placements.optJSONObject(AdNetworkConstants.KEY_INTERSTITIAL);
                  if (interstitial != null) {
                     this.parseBootPlacements(interstitial, affNames);
                  }
               }

               // The reward-video map is likewise emptied when the section is absent.
               this.rewardVideoConfigs = new ConcurrentHashMap<>();
               if (placements.has(AdNetworkConstants.KEY_REWARD_VIDEO)) {
                  JSONObject rewardVideo = placements.optJSONObject(AdNetworkConstants.KEY_REWARD_VIDEO);
                  if (rewardVideo != null) {
                     this.parseRewardVideoConfigs(rewardVideo, affNames);
                  }
               }
            }
         }

         if (config.has(AdNetworkConstants.KEY_ICONS)) {
            JSONArray icons = config.optJSONArray(AdNetworkConstants.KEY_ICONS);
            if (icons != null && icons.length() > 0) {
               ArrayList<IconAdInfo> iconAdInfos = new ArrayList<>(icons.length());
               for (int i = 0; i < icons.length(); i++) {
                  JSONObject icon = (JSONObject) icons.get(i);
                  IconAdInfo iconAdInfo = new IconAdInfo();
                  iconAdInfo.itemId = icon.optString(AdNetworkConstants.KEY_ITEM_ID);
                  iconAdInfo.title = icon.optString(AdNetworkConstants.KEY_ICON_TITLE);
                  iconAdInfo.size = icon.optLong(AdNetworkConstants.KEY_ICON_SIZE);
                  iconAdInfo.description = icon.optString(AdNetworkConstants.KEY_ICON_DESC);
                  iconAdInfo.appUrl = icon.optString(AdNetworkConstants.KEY_WEB_URL);
                  iconAdInfo.type = icon.optInt(AdNetworkConstants.KEY_ICON_TYPE);
                  iconAdInfo.weight = icon.optInt(AdNetworkConstants.KEY_WEIGHT);
                  iconAdInfo.packageName = icon.optString(AdNetworkConstants.KEY_PACKAGE_NAME);
                  iconAdInfo.impressionUrl = icon.optString(AdNetworkConstants.KEY_IMPRESSION_URL);
                  iconAdInfo.showTrackUrl = icon.optString(AdNetworkConstants.KEY_SHOW_TRACK_URL);
                  iconAdInfo.clickTrackUrl = icon.optString(AdNetworkConstants.KEY_CLICK_TRACK_URL);
                  iconAdInfo.webUrl2 = icon.optString(AdNetworkConstants.KEY_WEB_URL_2);
                  iconAdInfo.ecpm = icon.optLong(AdNetworkConstants.KEY_ECPM);
                  iconAdInfo.imageUrl = icon.optString(AdNetworkConstants.KEY_IMAGE_URL);
                  iconAdInfo.imageUrl2 = icon.optString(AdNetworkConstants.KEY_IMAGE_URL_2);
                  iconAdInfo.logoUrl = icon.optString(AdNetworkConstants.KEY_LOGO_URL);
                  iconAdInfo.buttonText = icon.optString(AdNetworkConstants.KEY_BUTTON_TEXT);
                  iconAdInfo.refreshTimes = icon.optInt(AdNetworkConstants.KEY_REFRESH_TIMES);
                  iconAdInfo.scheduleHour = icon.optInt(AdNetworkConstants.KEY_SCHEDULE_HOUR);
                  iconAdInfo.uploadMinutes = icon.optInt(AdNetworkConstants.KEY_UPLOAD_MINUTES);
                  iconAdInfo.statusIconUrl = icon.optString(AdNetworkConstants.KEY_STATUS_ICON_URL);
                  iconAdInfo.blankIconUrl = icon.optString(AdNetworkConstants.KEY_BLANK_ICON_URL);
                  iconAdInfo.redIconUrl = icon.optString(AdNetworkConstants.KEY_RED_ICON_URL);
                  iconAdInfos.add(iconAdInfo);
               }

               store.setIcons(iconAdInfos);
            }
         }

         if (config.has(AdNetworkConstants.KEY_UPGRADE)) {
            JSONArray upgrades = config.optJSONArray(AdNetworkConstants.KEY_UPGRADE);
            if (upgrades != null && upgrades.length() > 0) {
               // Only the first upgrade entry is read; any later ones are ignored.
               JSONObject upgrade = upgrades.getJSONObject(0);
               store.setUpgradeVersion(upgrade.optString(AdNetworkConstants.KEY_UPGRADE_VERSION));
               store.setUpgradeUrl(upgrade.optString(AdNetworkConstants.KEY_UPGRADE_URL));
            }
         }

         if (config.has(AdNetworkConstants.KEY_STORAGE)) {
            JSONObject storage = config.optJSONObject(AdNetworkConstants.KEY_STORAGE);
            // The storage fields are copied into static fields of the settings holder, where other
            // code reads them.
            aws.bucket = storage.optString(AdNetworkConstants.KEY_STORAGE_BUCKET);
            aws.path = storage.optString(AdNetworkConstants.KEY_STORAGE_PATH);
            aws.key = storage.optString(AdNetworkConstants.KEY_STORAGE_KEY);
            aws.policy = storage.optString(AdNetworkConstants.KEY_STORAGE_POLICY);
            aws.signature = storage.optString(AdNetworkConstants.KEY_STORAGE_SIGNATURE);
         }

         // The extension manager starts only when the extension value is a non-empty string.
         if (config.has(AdNetworkConstants.KEY_EXTENSION)
               && !TextUtils.isEmpty(config.optString(AdNetworkConstants.KEY_EXTENSION))) {
            ExtensionManager.getInstance().start();
         }
      } catch (Throwable e) {
      } finally {
         // The flag is set even after a failed parse so the receiver can still trigger loads.
         // Adapters are cleared so the next loads use the new placements.
         this.configParsed = true;
         LoadManager.getInstance().clearAdapters();
      }

      if (this.configCallbacks != null && !this.configCallbacks.isEmpty()) {
         // The callbacks are copied and the list is cleared before notifying, so each registered
         // callback runs exactly once. A callback added during notification waits for the next
         // parse.
         ArrayList<ConfigCallback> callbacks = new ArrayList<>(this.configCallbacks);
         this.configCallbacks.clear();
         for (ConfigCallback callback : callbacks) {
            callback.onConfigParsed();
         }
      }

      return affNames;
   }

   /**
    * Builds banner or rectangle placements from an object whose keys are placement ids. Under the
    * local config every id becomes the local tag, so the entries share one map key and the last
    * one wins. A non-object value leaves the placement null, which throws, ends the loop, and is
    * swallowed along with the listener notification.
    */
   private void parseAdConfigs(AdType adType, JSONObject placements, List<String> affNames) {
      try {
         Iterator<String> iterator = placements.keys();
         while (iterator != null && iterator.hasNext()) {
            AdConfig adConfig = new AdConfig();
            String placementId = iterator.next();
            adConfig.setPlacementId(placementId);
            if (usingLocalConfig) {
               adConfig.setPlacementId(AdNetworkConstants.LOCAL_CONFIG_TAG);
            }

            JSONObject placement = placements.optJSONObject(placementId);
            if (placement.has(AdNetworkConstants.KEY_ENABLE)) {
               adConfig.setEnabled(placement.optInt(AdNetworkConstants.KEY_ENABLE) == 1);
            }

            if (placement.has(AdNetworkConstants.KEY_SHOW_LIMIT)) {
               adConfig.setShowLimit(placement.optInt(AdNetworkConstants.KEY_SHOW_LIMIT));
            }

            if (placement.has(AdNetworkConstants.KEY_REFRESH_INTERVAL)) {
               adConfig.setRefreshInterval(placement.optInt(AdNetworkConstants.KEY_REFRESH_INTERVAL));
            }

            PlacementStrategy strategy = new PlacementStrategy(adConfig.getPlacementId());
            // The cache time is given in seconds; a missing value gives 0 ms.
            strategy.setCacheTime(placement.optInt(AdNetworkConstants.KEY_CACHE_TIME) * 1000);
            adConfig.setStrategy(strategy);
            JSONArray networks = placement.optJSONArray(AdNetworkConstants.KEY_NETWORKS);
            if (networks != null && networks.length() > 0) {
               ArrayList<AdInfo> adInfos = new ArrayList<>();
               ArrayList<String> placementAffNames = new ArrayList<>();
               for (int i = 0; i < networks.length(); i++) {
                  JSONObject network = (JSONObject) networks.get(i);
                  String affName = network.optString(AdNetworkConstants.KEY_AFF_NAME);
                  String adUnitId = network.optString(AdNetworkConstants.KEY_AD_UNIT_ID);
                  int timeout = network.optInt(AdNetworkConstants.KEY_TIMEOUT);
                  String appId = network.optString(AdNetworkConstants.KEY_APP_ID);
                  String appKey = network.optString(AdNetworkConstants.KEY_APP_KEY);
                  String loaderName = network.optString(AdNetworkConstants.KEY_LOADER);
                  String regionId = network.optString(AdNetworkConstants.KEY_REGION_ID);
                  int bidPrice = network.optInt(AdNetworkConstants.KEY_BID_PRICE);
                  String appSecret = network.optString(AdNetworkConstants.KEY_APP_SECRET);
                  String accountId = network.optString(AdNetworkConstants.KEY_ACCOUNT_ID);
                  String token = network.optString(AdNetworkConstants.KEY_TOKEN);
                  String partnerId = network.optString(AdNetworkConstants.KEY_PARTNER_ID);
                  String prepareTime = network.optString(AdNetworkConstants.KEY_PREPARE_TIME);
                  String cloudKey = network.optString(AdNetworkConstants.KEY_CLOUD_KEY);
                  String slotId = network.optString(AdNetworkConstants.KEY_SLOT_ID);
                  // Names are collected only when the caller supplied a list, and duplicates are
                  // skipped so each network appears once.
                  if (affNames != null && !affNames.contains(affName)) {
                     affNames.add(affName);
                  }

                  if (!placementAffNames.contains(affName)) {
                     placementAffNames.add(affName);
                  }

                  AdInfo adInfo = new AdInfo(adType);
                  adInfo.networkName = affName;
                  adInfo.adUnitId = adUnitId;
                  // The timeout is given in seconds. For example, 8 becomes 8000 ms, and a missing
                  // value becomes 0.
                  adInfo.timeoutMillis = timeout * 1000;
                  adInfo.rawConfig = network.toString();
                  adInfo.appKey = appKey;
                  adInfo.appId = appId;
                  adInfo.loaderName = loaderName;
                  adInfo.regionId = regionId;
                  adInfo.bidPrice = bidPrice;
                  adInfo.appSecret = appSecret;
                  adInfo.accountId = accountId;
                  adInfo.token = token;
                  adInfo.partnerId = partnerId;
                  adInfo.prepareTime = prepareTime;
                  adInfo.cloudKey = cloudKey;
                  adInfo.slotId = slotId;
                  adInfos.add(adInfo);
               }

               adConfig.setAdInfos(adInfos);
            }

            // The key joins the enum's string form and the placement id with "_", which is the
            // format getConfig and the typed getters expect.
            this.adConfigs.put(adType + "_" + adConfig.getPlacementId(), adConfig);
         }

         // One-shot listeners fire after the first successful placement parse and are then
         // cleared, so a later rectangle parse finds the list empty.
         if (this.configListeners != null && !this.configListeners.isEmpty()) {
            ArrayList<AdConfigListener> listeners = new ArrayList<>(this.configListeners);
            this.configListeners.clear();
            for (AdConfigListener listener : listeners) {
               listener.onAdConfigReady();
            }
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Builds interstitial placements and their network entries. A missing show limit becomes -1,
    * and show and reload intervals are converted from seconds to ms. Any exception is logged and
    * the remaining placements are skipped, while those already stored remain.
    */
   private void parseBootPlacements(JSONObject placements, List<String> affNames) {
      try {
         Iterator<String> iterator = placements.keys();
         while (iterator != null && iterator.hasNext()) {
            BootPlacement bootPlacement = new BootPlacement();
            String placementId = iterator.next();
            bootPlacement.setPlacementId(placementId);
            if (usingLocalConfig) {
               bootPlacement.setPlacementId(AdNetworkConstants.LOCAL_CONFIG_TAG);
            }

            JSONObject placement = placements.optJSONObject(placementId);
            if (placement.has(AdNetworkConstants.KEY_ENABLE)) {
               bootPlacement.setEnabled(placement.optInt(AdNetworkConstants.KEY_ENABLE) == 1);
            }

            bootPlacement.setSelfConfig(placement.optString(AdNetworkConstants.KEY_SELF_CONFIG));
            bootPlacement.setShowLimit(placement.optInt(AdNetworkConstants.KEY_SHOW_LIMIT, -1));
            if (placement.has(AdNetworkConstants.KEY_SHOW_INTERVAL)) {
               bootPlacement.setShowInterval(placement.optInt(AdNetworkConstants.KEY_SHOW_INTERVAL) * 1000);
            }

            bootPlacement.setShowRemoveMsg(placement.optInt(AdNetworkConstants.KEY_SHOW_REMOVE_MSG) == 1);
            if (placement.has(AdNetworkConstants.KEY_RELOAD_INTERVAL)) {
               bootPlacement.setReloadInterval(placement.optInt(AdNetworkConstants.KEY_RELOAD_INTERVAL) * 1000);
            }

            if (placement.has(AdNetworkConstants.KEY_SHOW_GAP)) {
               bootPlacement.setShowGap(placement.optLong(AdNetworkConstants.KEY_SHOW_GAP));
            }

            if (placement.has(AdNetworkConstants.KEY_BID_TIMEOUT)) {
               bootPlacement.setBidTimeout(placement.optLong(AdNetworkConstants.KEY_BID_TIMEOUT));
            }

            // The ad types and interval are read once per placement and copied into every network
            // entry under it.
            String adTypes = placement.optString(AdNetworkConstants.KEY_AD_TYPES);
            long interval = placement.optInt(AdNetworkConstants.KEY_INTERSTITIAL_INTERVAL);
            if (placement.has(AdNetworkConstants.KEY_MEDIATION_ENABLE)) {
               bootPlacement.setMediationEnabled(placement.optInt(AdNetworkConstants.KEY_MEDIATION_ENABLE) == 1);
            }

            PlacementStrategy strategy = new PlacementStrategy(bootPlacement.getPlacementId());
            if (placement.has(AdNetworkConstants.KEY_CACHE_TIME)) {
               strategy.setCacheTime(placement.optInt(AdNetworkConstants.KEY_CACHE_TIME) * 1000);
            }

            if (placement.has(AdNetworkConstants.KEY_NETWORK_GROUPS)) {
               JSONObject groups = placement.optJSONObject(AdNetworkConstants.KEY_NETWORK_GROUPS);
               if (groups != null && groups.length() > 0) {
                  Iterator<String> groupIterator = groups.keys();
                  while (groupIterator != null && groupIterator.hasNext()) {
                     String group = groupIterator.next();
                     // Each group maps to a comma-separated list of network names. For example,
                     // "a,b" under group "g1" registers a to g1 and b to g1, and an empty value
                     // registers one empty name.
                     String[] members = groups.optString(group).split(",");
                     for (String member : members) {
                        strategy.addGroupMember(member, group);
                     }
                  }
               }
            }

            strategy.setSortType(placement.optInt(AdNetworkConstants.KEY_SORT_TYPE));
            bootPlacement.setStrategy(strategy);
            JSONArray networks = placement.optJSONArray(AdNetworkConstants.KEY_NETWORKS);
            if (networks != null && networks.length() > 0) {
               ArrayList<AdInfo> adInfos = new ArrayList<>();
               ArrayList<String> placementAffNames = new ArrayList<>();
               for (int i = 0; i < networks.length(); i++) {
                  JSONObject network = (JSONObject) networks.get(i);
                  String affName = network.optString(AdNetworkConstants.KEY_AFF_NAME);
                  String adUnitId = network.optString(AdNetworkConstants.KEY_AD_UNIT_ID);
                  String appId = network.optString(AdNetworkConstants.KEY_APP_ID);
                  String appKey = network.optString(AdNetworkConstants.KEY_APP_KEY);
                  int timeout = network.optInt(AdNetworkConstants.KEY_TIMEOUT);
                  int bidFlag = network.optInt(AdNetworkConstants.KEY_BID_FLAG);
                  String appSecret = network.optString(AdNetworkConstants.KEY_APP_SECRET);
                  String loaderName = network.optString(AdNetworkConstants.KEY_LOADER);
                  String keySplitter = network.optString(AdNetworkConstants.KEY_SPLITTER);
                  String brandName = network.optString(AdNetworkConstants.KEY_BRAND);
                  String iconPackage = network.optString(AdNetworkConstants.KEY_ICON_PACKAGE);
                  String regionId = network.optString(AdNetworkConstants.KEY_REGION_ID);
                  int bidPrice = network.optInt(AdNetworkConstants.KEY_BID_PRICE);
                  String iconKeyId = network.optString(AdNetworkConstants.KEY_ICON_KEY_ID);
                  String iconSecret = network.optString(AdNetworkConstants.KEY_ICON_SECRET);
                  String iconKey = network.optString(AdNetworkConstants.KEY_ICON_KEY);
                  String cloudKey = network.optString(AdNetworkConstants.KEY_CLOUD_KEY);
                  String iconTemplate = network.optString(AdNetworkConstants.KEY_ICON_TEMPLATE);
                  String accountId = network.optString(AdNetworkConstants.KEY_ACCOUNT_ID);
                  String token = network.optString(AdNetworkConstants.KEY_TOKEN);
                  String partnerId = network.optString(AdNetworkConstants.KEY_PARTNER_ID);
                  String iconToken = network.optString(AdNetworkConstants.KEY_ICON_TOKEN);
                  String prepareTime = network.optString(AdNetworkConstants.KEY_PREPARE_TIME);
                  // A network counts as enabled only when its switch value is 1, so a missing
                  // switch means disabled.
                  boolean enabled = network.optInt(AdNetworkConstants.KEY_SWITCH) == 1;
                  int displayTime = network.optInt(AdNetworkConstants.KEY_DISPLAY_TIME);
                  int slotTimeout = network.optInt(AdNetworkConstants.KEY_SLOT_TIMEOUT);
                  if (affNames != null && !affNames.contains(affName)) {
                     affNames.add(affName);
                  }

                  if (!placementAffNames.contains(affName)) {
                     placementAffNames.add(affName);
                  }

                  AdInfo adInfo = new AdInfo(AdType.INTERSTITIAL);
                  adInfo.networkName = affName;
                  adInfo.adUnitId = adUnitId;
                  adInfo.appSecret = appSecret;
                  adInfo.timeoutMillis = timeout * 1000;
                  adInfo.interval = interval;
                  adInfo.adTypes = adTypes;
                  adInfo.rawConfig = network.toString();
                  adInfo.loaderName = loaderName;
                  adInfo.appKey = appKey;
                  adInfo.appId = appId;
                  adInfo.keySplitter = keySplitter;
                  adInfo.bidFlag = bidFlag;
                  adInfo.brandName = brandName;
                  adInfo.iconPackage = iconPackage;
                  adInfo.regionId = regionId;
                  adInfo.bidPrice = bidPrice;
                  adInfo.iconKeyId = iconKeyId;
                  adInfo.iconSecret = iconSecret;
                  adInfo.iconKey = iconKey;
                  adInfo.cloudKey = cloudKey;
                  adInfo.iconTemplate = iconTemplate;
                  adInfo.accountId = accountId;
                  adInfo.placementId = bootPlacement.getPlacementId();
                  adInfo.token = token;
                  adInfo.partnerId = partnerId;
                  adInfo.iconToken = iconToken;
                  adInfo.prepareTime = prepareTime;
                  adInfo.enabled = enabled;
                  // Display time is set only when the key exists, so otherwise AdInfo keeps its
                  // own default rather than 0.
                  if (network.has(AdNetworkConstants.KEY_DISPLAY_TIME)) {
                     adInfo.displayTime = displayTime;
                  }

                  adInfo.slotTimeout = slotTimeout;
                  adInfos.add(adInfo);
               }

               bootPlacement.setAdInfos(adInfos);
               // Interstitial entries go into the current list, which is what getCurrentAdInfos
               // and the previous/current comparison see.
               this.currentAdInfos.addAll(adInfos);
               // While dex-opt loading is off, no global name list exists, so this placement's
               // distinct names are bound right away.
               if (!this.canLoadDexOpt()) {
                  this.bindAffNames(placementAffNames);
               }
            }

            this.bootPlacements.put(AdType.INTERSTITIAL + "_" + bootPlacement.getPlacementId(), bootPlacement);
         }
      } catch (Throwable e) {
         AdLog.errorWithThrowable("插屏广告配置解析时发现异常", e);
      }
   }

   /**
    * Builds the single reward-video placement. Its id is the reward-video key constant, or the
    * local tag under the default config. A missing show limit becomes -1, and auto load defaults
    * to true when the key is absent.
    */
   private void parseRewardVideoConfigs(JSONObject placement, List<String> affNames) {
      try {
         RewardVideoConfig rewardVideoConfig = new RewardVideoConfig();
         rewardVideoConfig.setPlacementId(AdNetworkConstants.KEY_REWARD_VIDEO);
         if (usingLocalConfig) {
            rewardVideoConfig.setPlacementId(AdNetworkConstants.LOCAL_CONFIG_TAG);
         }

         if (placement.has(AdNetworkConstants.KEY_ENABLE)) {
            rewardVideoConfig.setEnabled(placement.optInt(AdNetworkConstants.KEY_ENABLE) == 1);
         }

         PlacementStrategy strategy = new PlacementStrategy(rewardVideoConfig.getPlacementId());
         if (placement.has(AdNetworkConstants.KEY_CACHE_TIME)) {
            strategy.setCacheTime(placement.optInt(AdNetworkConstants.KEY_CACHE_TIME) * 1000);
         }

         strategy.setSelfMode(placement.optInt(AdNetworkConstants.KEY_SELF_MODE));
         if (placement.has(AdNetworkConstants.KEY_NETWORK_GROUPS)) {
            JSONObject groups = placement.optJSONObject(AdNetworkConstants.KEY_NETWORK_GROUPS);
            if (groups != null && groups.length() > 0) {
               Iterator<String> groupIterator = groups.keys();
               while (groupIterator != null && groupIterator.hasNext()) {
                  String group = groupIterator.next();
                  String[] members = groups.optString(group).split(",");
                  for (String member : members) {
                     // This uses the reward-specific group registration of the strategy, not the
                     // interstitial one.
                     strategy.addRewardGroupMember(member, group);
                  }
               }
            }
         }

         rewardVideoConfig.setStrategy(strategy);
         rewardVideoConfig.setPriority(placement.optInt(AdNetworkConstants.KEY_PRIORITY));
         rewardVideoConfig.setMinWatchTime(placement.optInt(AdNetworkConstants.KEY_MIN_WATCH_TIME));
         rewardVideoConfig.setShowLimit(placement.optInt(AdNetworkConstants.KEY_SHOW_LIMIT, -1));
         if (placement.has(AdNetworkConstants.KEY_AUTO_LOAD)) {
            rewardVideoConfig.setAutoLoad(placement.optInt(AdNetworkConstants.KEY_AUTO_LOAD) == 1);
         } else {
            rewardVideoConfig.setAutoLoad(true);
         }

         JSONArray networks = placement.optJSONArray(AdNetworkConstants.KEY_NETWORKS);
         if (networks != null && networks.length() > 0) {
            ArrayList<AdInfo> adInfos = new ArrayList<>();
            ArrayList<String> placementAffNames = new ArrayList<>();
            for (int i = 0; i < networks.length(); i++) {
               JSONObject network = (JSONObject) networks.get(i);
               String affName = network.optString(AdNetworkConstants.KEY_AFF_NAME);
               String adUnitId = network.optString(AdNetworkConstants.KEY_AD_UNIT_ID);
               String appId = network.optString(AdNetworkConstants.KEY_APP_ID);
               String brandName = network.optString(AdNetworkConstants.KEY_BRAND);
               String appSecret = network.optString(AdNetworkConstants.KEY_APP_SECRET);
               String iconKeyId = network.optString(AdNetworkConstants.KEY_ICON_KEY_ID);
               String iconPackage = network.optString(AdNetworkConstants.KEY_ICON_PACKAGE);
               String appKey = network.optString(AdNetworkConstants.KEY_APP_KEY);
               String keySplitter = network.optString(AdNetworkConstants.KEY_SPLITTER);
               String iconSecret = network.optString(AdNetworkConstants.KEY_ICON_SECRET);
               int timeout = network.optInt(AdNetworkConstants.KEY_TIMEOUT);
               String regionId = network.optString(AdNetworkConstants.KEY_REGION_ID);
               int bidPrice = network.optInt(AdNetworkConstants.KEY_BID_PRICE);
               String iconKey = network.optString(AdNetworkConstants.KEY_ICON_KEY);
               String cloudKey = network.optString(AdNetworkConstants.KEY_CLOUD_KEY);
               String iconTemplate = network.optString(AdNetworkConstants.KEY_ICON_TEMPLATE);
               String accountId = network.optString(AdNetworkConstants.KEY_ACCOUNT_ID);
               String token = network.optString(AdNetworkConstants.KEY_TOKEN);
               String partnerId = network.optString(AdNetworkConstants.KEY_PARTNER_ID);
               String iconToken = network.optString(AdNetworkConstants.KEY_ICON_TOKEN);
               String prepareTime = network.optString(AdNetworkConstants.KEY_PREPARE_TIME);
               String slotId = network.optString(AdNetworkConstants.KEY_SLOT_ID);
               boolean enabled = network.optInt(AdNetworkConstants.KEY_SWITCH) == 1;
               int displayTime = network.optInt(AdNetworkConstants.KEY_DISPLAY_TIME);
               int slotTimeout = network.optInt(AdNetworkConstants.KEY_SLOT_TIMEOUT);
               if (affNames != null && !affNames.contains(affName)) {
                  affNames.add(affName);
               }

               if (!placementAffNames.contains(affName)) {
                  placementAffNames.add(affName);
               }

               AdInfo adInfo = new AdInfo(AdType.REWARDVIDEO);
               adInfo.networkName = affName;
               adInfo.adUnitId = adUnitId;
               adInfo.appId = appId;
               adInfo.brandName = brandName;
               adInfo.appSecret = appSecret;
               adInfo.iconKeyId = iconKeyId;
               adInfo.iconPackage = iconPackage;
               adInfo.appKey = appKey;
               adInfo.keySplitter = keySplitter;
               adInfo.iconSecret = iconSecret;
               adInfo.timeoutMillis = timeout * 1000;
               adInfo.rawConfig = network.toString();
               adInfo.iconKey = iconKey;
               adInfo.regionId = regionId;
               adInfo.bidPrice = bidPrice;
               adInfo.cloudKey = cloudKey;
               adInfo.iconTemplate = iconTemplate;
               adInfo.accountId = accountId;
               adInfo.token = token;
               adInfo.partnerId = partnerId;
               adInfo.iconToken = iconToken;
               adInfo.prepareTime = prepareTime;
               adInfo.enabled = enabled;
               adInfo.slotId = slotId;
               if (network.has(AdNetworkConstants.KEY_DISPLAY_TIME)) {
                  adInfo.displayTime = displayTime;
               }

               adInfo.slotTimeout = slotTimeout;
               adInfos.add(adInfo);
            }

            rewardVideoConfig.setAdInfos(adInfos);
            this.currentAdInfos.addAll(adInfos);
            if (!this.canLoadDexOpt()) {
               this.bindAffNames(placementAffNames);
            }
         }

         this.rewardVideoConfigs.put(AdType.REWARDVIDEO + "_" + rewardVideoConfig.getPlacementId(), rewardVideoConfig);
      } catch (Throwable e) {
         AdLog.errorWithThrowable("视频广告配置解析时发现异常", e);
      }
   }

   /**
    * The placement stored under "<AdType>_<placementId>", whichever of the three kinds it is
    */
   @SuppressWarnings("unchecked")
   public <T extends AdPlacement> T getConfig(String key) {
      if (this.rewardVideoConfigs.containsKey(key)) {
         return (T) this.rewardVideoConfigs.get(key);
      }
      if (this.bootPlacements.containsKey(key)) {
         return (T) this.bootPlacements.get(key);
      }
      return (T) this.adConfigs.get(key);
   }

   public AdConfig getAdConfig(String key) {
      return this.adConfigs.get(key);
   }

   public BootPlacement getBootPlacement(String key) {
      return this.bootPlacements.get(key);
   }

   public RewardVideoConfig getRewardVideoConfig(String key) {
      return this.rewardVideoConfigs.get(key);
   }

   /**
    * This returns the live list rather than a copy; the next parse clears and refills it.
    */
   public ArrayList<AdInfo> getPreviousAdInfos() {
      return this.previousAdInfos;
   }

   public ArrayList<AdInfo> getCurrentAdInfos() {
      return this.currentAdInfos;
   }

   private void applyDebugLevel(long debugLevel) {
      AdLog.setDebugEnabled(debugLevel > 0L);
      UpAnalysis.enableDebugMode(debugLevel > 0L);
   }

   private void setOpenReporting(boolean open) {
      UpBaseSdk.setIsOpenReporting(open);
   }

   private boolean hasAnyConfig() {
      // True if any of the three placement maps has at least one entry.
      return this.adConfigs.size() > 0 || this.bootPlacements.size() > 0 || this.rewardVideoConfigs.size() > 0;
   }

   /**
    * For hosts that load on demand: this acts only when preloading is off and nothing has been
    * loaded yet. If no placement exists yet, it marks the load as pending so that retryPendingLoad
    * performs it once a config arrives.
    */
   public void tryLoadAdapters() {
      if (!this.preloadEnabled && !this.adaptersLoaded) {
         if (this.hasAnyConfig()) {
            this.loadAllAdapters();
         } else {
            this.adLoadPaused = true;
         }
      }
   }

   /**
    * Refreshes interstitial and reward loaders at most every five minutes, and only once loading
    * has started. For example, after a load at T, a call at T+4 min does nothing, while one at T+6
    * min refreshes and resets the stamp. The first call only sets the stamp if it is still 0.
    */
   private void reportCaches() {
      if (this.bootPlacements.size() == 0 && this.rewardVideoConfigs.size() == 0) {
         return;
      }

      if (!this.preloadEnabled && !this.adaptersLoaded) {
         return;
      }

      if (this.lastResetTime == 0L) {
         this.lastResetTime = SystemClock.elapsedRealtime();
      }

      // refresh at most once every five minutes
      if (SystemClock.elapsedRealtime() - this.lastResetTime > 300000L) {
         this.lastResetTime = SystemClock.elapsedRealtime();
         ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
               try {
                  if (AdConfigManager.this.bootPlacements != null && AdConfigManager.this.bootPlacements.size() > 0) {
                     for (BootPlacement bootPlacement : AdConfigManager.this.bootPlacements.values()) {
                        AdLoader.forConfig(bootPlacement).refresh(UPAdsSdk.getContext());
                     }
                  }

                  if (AdConfigManager.this.rewardVideoConfigs != null && AdConfigManager.this.rewardVideoConfigs.size() > 0) {
                     for (RewardVideoConfig rewardVideoConfig : AdConfigManager.this.rewardVideoConfigs.values()) {
                        AdLoader.forConfig(rewardVideoConfig).refresh(UPAdsSdk.getContext());
                     }
                  }
               } catch (Throwable e) {
                  AdLog.warn(e.getMessage());
               }
            }
         });
      }
   }

   /**
    * Any of the three conditions means loading was wanted, so the current placements are loaded.
    */
   private void retryPendingLoad() {
      if (this.preloadEnabled || this.adaptersLoaded || this.adLoadPaused) {
         this.loadAllAdapters();
      }
   }

   /**
    * The flags and timestamp are set on the background thread before any loader starts, which
    * pushes the next periodic refresh five minutes out. Only interstitial and reward-video
    * placements are loaded here, and an exception stops the remaining loads.
    */
   public void loadAllAdapters() {
      ThreadUtil.runInBackground(new Runnable() {
         @Override
         public void run() {
            try {
               AdConfigManager.this.adaptersLoaded = true;
               AdConfigManager.this.adLoadPaused = false;
               AdConfigManager.this.lastResetTime = SystemClock.elapsedRealtime();
               if (AdConfigManager.this.bootPlacements != null && AdConfigManager.this.bootPlacements.size() > 0) {
                  for (BootPlacement bootPlacement : AdConfigManager.this.bootPlacements.values()) {
                     AdLoader.forConfig(bootPlacement).load(UPAdsSdk.getContext());
                  }
               }

               if (AdConfigManager.this.rewardVideoConfigs != null && AdConfigManager.this.rewardVideoConfigs.size() > 0) {
                  for (RewardVideoConfig rewardVideoConfig : AdConfigManager.this.rewardVideoConfigs.values()) {
                     AdLoader.forConfig(rewardVideoConfig).load(UPAdsSdk.getContext());
                  }
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      });
   }

   public Map<String, BootPlacement> getBootPlacements() {
      return this.bootPlacements;
   }

   /**
    * Duplicates are ignored, and both adding and removing lock the same list that the receiver
    * copies.
    */
   public void addNetworkListener(NetworkChangeListener listener) {
      synchronized (this.networkListeners) {
         if (!this.networkListeners.contains(listener)) {
            this.networkListeners.add(listener);
         }
      }
   }

   public void removeNetworkListener(NetworkChangeListener listener) {
      synchronized (this.networkListeners) {
         if (this.networkListeners.contains(listener)) {
            this.networkListeners.remove(listener);
         }
      }
   }

   public void setSdkEventListener(IAdSdkEventListener listener) {
      this.sdkEventListener = listener;
   }

   /**
    * This needs either launch flag and a listener. launchNotified is set only when the listener
    * was actually called, which unlocks the bind and check calls below.
    */
   private void notifyLaunch(Context context) {
      if ((this.netRetryEnabled || this.launchEnabled) && this.sdkEventListener != null) {
         this.sdkEventListener.onAdSdkLaunch(context);
         this.launchNotified = true;
      }
   }

   public void reportPeriodically() {
      this.reportCaches();
   }

   /**
    * Only names that AffChecker reports as bindable are passed on, and notifyAffBind additionally
    * requires the launch notification to have happened.
    */
   public void bindAffNames(List<String> affNames) {
      if ((this.netRetryEnabled || this.launchEnabled) && affNames != null && affNames.size() > 0) {
         for (String affName : affNames) {
            if (AffChecker.isBindable(affName)) {
               this.notifyAffBind(affName);
            }
         }
      }
   }

   private void notifyAffBind(String affName) {
      if ((this.netRetryEnabled || this.launchEnabled) && this.launchNotified && this.sdkEventListener != null) {
         this.sdkEventListener.onAdSdkBindAff(affName);
      }
   }

   public void checkAdSdk(Map<String, Object> params, Object target) {
      if ((this.netRetryEnabled || this.launchEnabled) && this.launchNotified && this.sdkEventListener != null) {
         this.sdkEventListener.onAdSdkCheck(params, target);
      }
   }

   public String getAdSdkCheckId(String key) {
      // Returns null unless a launch flag is on, launch was notified and a listener exists.
      if (!this.netRetryEnabled && !this.launchEnabled || !this.launchNotified || this.sdkEventListener == null) {
         return null;
      }
      return this.sdkEventListener.getAdSdkCheckId(key);
   }

   private void invokeReflectionCheck() {
      try {
         // Calls the static method "c" of the class named by the constant, with no target. Any
         // failure is printed and otherwise ignored.
         ReflectionUtils.invokeMethod(null, AdNetworkConstants.REFLECT_INIT_CLASS, "c");
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Receives the network names collected by a parse, or null when hidden mode is on. The count
    * says how many deliveries have happened so far, starting at 1.
    */
   public interface AffNameCallback {
      void onAffNameReady(List<String> affNames, int callCount);
   }
}
