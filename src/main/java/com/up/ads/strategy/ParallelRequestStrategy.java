/*
 * Keeps one ad placement's network requests loaded in parallel and picks which cached adapter to
 * hand out when an ad is taken. The placement's ads are split into request groups: each loaded
 * group sends its first source, and ungrouped ads are sent on every fill. Only up to the load
 * limit of groups are loaded at once; the rest wait. The load callback moves failures to the next
 * source in the same group, promotes a waiting group and schedules retries. Price reports and
 * auction wins fill two server-supplied orderings, serverOrder and rankedIds, which
 * takeLoadedAdapter reads before falling back to the platform or the placement order. Fills run on
 * a ScheduledTask, and isFilling makes sure only one fill pass runs at a time.
 */
package com.up.ads.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.AuctionCallback;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.abtest.RemoteApi;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.report.SdkCore;
import com.up.ads.report.ThreadUtil;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.loader.LoadManager;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.AdPlacement;
import com.up.ads.request2.BootPlacement;
import com.up.ads.request.store.AdStore;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.tool.AdLog;
import com.up.channel.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParallelRequestStrategy implements RequestStrategy {
  /**
   * Shared by all instances, and reassigned lazily wherever it is found null before use.
   */
  private static LoadManager loadManager = LoadManager.getInstance();
  private AdPlacement placement;
  /**
   * Maps each ad to the group it was placed in, so a load callback can find that ad's siblings and
   * pending list.
   */
  private Map<AdInfo, RequestGroup> infoGroups = new HashMap<>();
  /**
   * Holds every ad whose groupLevel is 0 or less; all of its sources are sent on each fill instead
   * of one per group.
   */
  private RequestGroup ungroupedRequests;
  // key = request id, value = retry count
  private Map<String, Integer> retryCounts = new ConcurrentHashMap<>();
  /**
   * Less than 0 loads every active group, 0 loads none, and a positive value caps how many groups
   * load at once.
   */
  private int loadLimit;
  private List<AdInfo> placementAds = Collections.synchronizedList(new ArrayList<AdInfo>());
  /**
   * Also serves as the lock that setPlacement, collectRequests and collectPending take around
   * group changes.
   */
  private List<RequestGroup> loadedGroups = Collections.synchronizedList(new ArrayList<RequestGroup>());
  /**
   * Groups over the load limit, in placement order; onError moves the head into loadedGroups.
   */
  private List<RequestGroup> waitingGroups = Collections.synchronizedList(new ArrayList<RequestGroup>());
  /**
   * Request ids in the order returned by the bidding service; tier one of takeLoadedAdapter walks
   * this list first.
   */
  private List<String> serverOrder = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Request ids whose adapters reported a successful auction, each added once in onAuctionResult.
   */
  private List<String> auctionedIds = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Request ids ranked by the auction service, or single auction winners; tier two of
   * takeLoadedAdapter uses it.
   */
  private List<String> rankedIds = Collections.synchronizedList(new ArrayList<String>());
  private ScheduledTask loadTask;
  /**
   * Set by the fill runnable through compareAndSet, so a second fill arriving mid-pass logs and
   * returns.
   */
  private AtomicBoolean isFilling = new AtomicBoolean(false);
  // requests started but not yet finished, used to throttle the async fill
  private static int pendingRequests;
  /**
   * Written when a fill pass starts sending requests; reward video fills within 60000 ms of it are
   * skipped.
   */
  private volatile long lastRequestTime;

  private AdLoadCallback loadCallback;

  private AuctionCallback auctionCallback;

  /**
   * Both fields are still null here, so the callback and task are always built, with the
   * application context captured for later callbacks.
   */
  public ParallelRequestStrategy() {
    if (loadCallback == null)
      initLoadCallback(UPAdsSdk.getContext().getApplicationContext());
    if (loadTask == null)
      initLoadTask();
  }

  /**
   * Wraps fillUp so that its running state can be queried before the task is posted again.
   */
  private void initLoadTask() {
    if (loadTask == null) {
      loadTask =
              new ScheduledTask(
                      new Runnable() {
                        @Override
                        public void run() {
                          fillUp(UPAdsSdk.getContext());
                        }
                      });
    }
  }

  @Override
  public void setPlacement(AdPlacement placement) {
    if (this.placement != placement) {
      this.placement = placement;
    } else {
      return;
    }
    // Every grouping and retry count from the previous placement is dropped before the new ads are
    // grouped.
    isFilling.set(false);
    synchronized (loadedGroups) {
      if (placementAds != null)
        placementAds.clear();
      loadedGroups.clear();
      waitingGroups.clear();
      if (infoGroups != null) infoGroups.clear();
      retryCounts.clear();
    }
    ungroupedRequests = null;
    // A null placement zeroes the limit and removes the task from the worker, so no fill runs
    // without a placement.
    if (this.placement == null) {
      loadLimit = 0;
      if (loadTask != null) {
        ThreadUtil.removeFromWorker(loadTask);
        loadTask = null;
      }
      return;
    }
    placementAds = placement.getAds();
    if(placementAds == null){
      placementAds = new ArrayList<>();
    }
    loadLimit = placement.getLoadLimit();
    HashMap<Integer, RequestGroup> groups = new HashMap<>();
    ArrayList<RequestGroup> activeGroups = new ArrayList<>();
    // Ads with groupLevel above 0 collect their groups in first-seen order; all other ads go to
    // ungroupedRequests and leave their group's pending list.
    for (AdInfo info : placementAds) {
      RequestGroup group = getOrCreateGroup(info, groups);
      if (info.groupLevel > 0) {
        if (!activeGroups.contains(group))
          activeGroups.add(group);
      } else {
        if (ungroupedRequests == null)
          ungroupedRequests = new RequestGroup();
        ungroupedRequests.addSource(info);
        group.removePending(info);
        if (group.sources.size() == 0) {
          infoGroups.remove(info);
        }
      }
    }
    synchronized (loadedGroups) {
      if (activeGroups.size() > 0) {
        // Example: five active groups with loadLimit 2 load the first two and queue the other
        // three in waitingGroups.
        if (loadLimit < 0) {
          loadedGroups.addAll(activeGroups);
        } else if (loadLimit > 0 && activeGroups.size() > 0) {
          int activeCount = Math.min(loadLimit, activeGroups.size());
          loadedGroups.addAll(activeGroups.subList(0, activeCount));
          if(activeCount < activeGroups.size())
            waitingGroups = new ArrayList<>(activeGroups.subList(loadLimit, activeGroups.size()));
        }
      }
    }
  }

  /**
   * Ads with the same positive groupId share one group through the local map; an id of 0 or less
   * always gets a group of its own.
   */
  private RequestGroup getOrCreateGroup(AdInfo info, Map<Integer, RequestGroup> groups) {
    RequestGroup group;
    if (info.groupId > 0) {
      group = groups.get(info.groupId);
      if (group == null) {
        group = new RequestGroup();
        groups.put(info.groupId, group);
      }
    } else {
      group = new RequestGroup();
    }
    group.addSource(info);
    infoGroups.put(info, group);
    return group;
  }

  private boolean isBootPlacement() {
    // True only for a BootPlacement whose category is "boot"; such placements skip the async
    // jitter and throttling.
    return placement != null && (placement instanceof BootPlacement) && ((BootPlacement)placement).getCategory().equals("boot");
  }

  @Override
  public HashSet getReadyPlatforms() {
    ArrayList<AdInfo> infos = placement.getAds();
    HashSet<String> platforms = new HashSet<>();
    for(AdInfo adInfo : infos){
      AdAdapter adapter = loadManager.getLoadedAdapter(adInfo.getRequestId());
      if(adapter != null && adapter.isReady()){
        platforms.add(adInfo.networkName);
      }
    }
    return platforms;
  }

  @Override
  public void load(Context context) {
    AdLog.info("ParallelRequestStrategy load is called: " + placement.getName());
    if (loadTask == null)
      initLoadTask();
    if (!loadTask.isRunning()) {
      ThreadUtil.removeFromWorker(loadTask);
      ThreadUtil.postToWorker(loadTask);
    }
  }

  @Override
  public void preload(Context context) {
    AdLog.info("ParallelRequestStrategy preload is called: " + placement.getName());
    // The delay counts down from SDK init: with a wait time of 5000 ms and 2000 ms already passed,
    // 3000 ms remain, plus the placement's own delay.
    long postDelay = System.currentTimeMillis() - UPAdsSdk.getInitTimestamp();
    long waitTime = AdStore.getInstance().getWaitTime(placement.getType());
    long surplusDelay = waitTime - postDelay;
    surplusDelay = Math.max(surplusDelay, 0L);
    long finalWaitTime = surplusDelay + placement.getDelay();
    if (loadTask == null)
      initLoadTask();

    // With async fill, a random jitter is added to spread placements apart: under 300 ms, or under
    // 600 ms when there is no wait at all.
    if (AdConfigManager.getInstance().asyncFill && !isBootPlacement()) {
      if (!loadTask.isRunning()) {
        ThreadUtil.removeFromWorker(loadTask);
        int maxRandom = 300;
        if (finalWaitTime < 1) maxRandom = 600;
        long rd = Math.abs(new Random().nextInt(maxRandom));
        loadTask.markPending();
        ThreadUtil.postToMainDelayed(loadTask, finalWaitTime + rd);
      }
    } else {
      if (!loadTask.isRunning()) {
        ThreadUtil.removeFromWorker(loadTask);
        loadTask.markPending();
        ThreadUtil.postToMainDelayed(loadTask, finalWaitTime);
      }
    }
  }

  @Override
  public AdAdapter takeLoadedAdapter(Context context, String platform, boolean fill) {
    if (loadManager == null)
      loadManager = LoadManager.getInstance();
    AdAdapter adapter = null;
    Map<String, AdAdapter> adaptersMap = loadManager.getCachedAdapters();
    if (adaptersMap != null) {
        try {
            if (!adaptersMap.isEmpty()) {
                // 1，current strategy
                try {
                    // serverOrder holds request ids, because onProgress sends each ad's request id
                    // as its platform key.
                    if (AdConfigManager.getInstance().cacheEnabled) {
                        ArrayList<String> list = new ArrayList<>(serverOrder);
                        if (!list.isEmpty()) {
                            for (String tmpPlatform : list) {
                                AdAdapter ad = adaptersMap.get(tmpPlatform);
                                if (ad != null) {
                                    if (ad.isReady()) {
                                        adapter = ad;
                                        ad.restoreForPreload();
                                        break;
                                    } else {
                                        adaptersMap.remove(tmpPlatform);
                                    }
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.markSource(4);
                        }
                    }
                } catch (Throwable e) {
                    adapter = null;
                }

                // 2，ab test strategy
                try {
                    // Runs only when the placement type's fallback switches are on and at least
                    // two ids are ranked.
                    if (adapter == null
                            && ((placement.getType().equals(AdType.REWARDVIDEO) && AdConfigManager.getInstance().rewardEnabled && AdConfigManager.getInstance().rewardFallback)
                            || (placement.getType().equals(AdType.INTERSTITIAL) && AdConfigManager.getInstance().interstitialEnabled && AdConfigManager.getInstance().interstitialFallback))
                            && !rankedIds.isEmpty() && rankedIds.size() > 1) {
                        ArrayList<String> rankedList = new ArrayList<>(rankedIds);
                        // Ranked ids are tried in rank order. An id with no ready cached adapter
                        // is dropped from both auction lists, so it is not tried again.
                        for (String rankedId : rankedList) {
                            if (adapter == null) {
                                Iterator<String> iterator = adaptersMap.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String tmpPlatform = iterator.next();
                                    AdAdapter ad = adaptersMap.get(tmpPlatform);
                                    if (ad != null && ad.getRequestId().equals(rankedId)) {
                                        if (ad.isReady()) {
                                            adapter = ad;
                                            adapter.restoreForPreload();
                                        } else {
                                            adaptersMap.remove(tmpPlatform);
                                        }
                                        break;
                                    }
                                }
                            }
                            if (adapter == null) {
                                if (!auctionedIds.isEmpty())
                                    auctionedIds.remove(rankedId);
                                if (!rankedIds.isEmpty())
                                    rankedIds.remove(rankedId);
                            }
                        }
                        if (adapter != null) {
                            adapter.markSource(1);
                        }
                    }
                } catch (Throwable e) {
                    adapter = null;
                }

                // 3，appoint platform strategy
                try {
                    // Narrows the placement's ads to those on the named network, then takes the
                    // first with a ready cached adapter.
                    if (adapter == null && platform != null) {
                        ArrayList<AdInfo> infos = new ArrayList<>();
                        if (placementAds != null) {
                            ArrayList<AdInfo> list = new ArrayList<>(placementAds);
                            if (!list.isEmpty()) {
                                for (AdInfo info : list) {
                                    if (info.networkName.equals(platform))
                                        infos.add(info);
                                }
                            }
                        }
                        if (!infos.isEmpty()) {
                            for (AdInfo info : infos) {
                                String requestId = info.getRequestId();
                                AdAdapter ad = adaptersMap.get(requestId);
                                if (ad != null && ad.isReady()) {
                                    adapter = ad;
                                    adapter.restoreForPreload();
                                    break;
                                } else {
                                    adaptersMap.remove(requestId);
                                }
                            }
                        }
                        if(adapter != null){
                            adapter.markSource(2);
                        }
                    }
                } catch (Throwable e) {
                    adapter = null;
                }

                // 4，default strategy: order
                try {
                    // Falls back to the first ready cached adapter in placement order.
                    if(adapter == null && placementAds != null){
                        ArrayList<AdInfo> list = new ArrayList<>(placementAds);
                        if (!list.isEmpty()) {
                            for (AdInfo info : list) {
                                String requestId = info.getRequestId();
                                AdAdapter ad = adaptersMap.get(requestId);
                                if (ad != null) {
                                    if (ad.isReady()) {
                                        adapter = ad;
                                        adapter.restoreForPreload();
                                        break;
                                    } else {
                                        adaptersMap.remove(requestId);
                                    }
                                }
                            }
                        }
                        if(adapter != null){
                            adapter.markSource(3);
                        }
                    }
                } catch (Throwable e) {
                    adapter = null;
                }
            }
        }finally {
            // Running in finally means a fill is requested even when every tier finds nothing or
            // throws.
            if (fill) {
                if (loadTask == null)
                    initLoadTask();
                if (!loadTask.isRunning()) {
                    ThreadUtil.removeFromWorker(loadTask);
                    ThreadUtil.postToWorker(loadTask);
                }
            }
        }
    }else{
      // A null cache map returns null, but a fill is still requested if asked for.
      if (fill) {
        if (loadTask == null)
          initLoadTask();
        if (!loadTask.isRunning()) {
          ThreadUtil.removeFromWorker(loadTask);
          ThreadUtil.postToWorker(loadTask);
        }
      }
      return null;
    }

    return adapter;
  }

  /**
   * Works on a copy, so a concurrent setPlacement cannot break the scan; callbacks use this to
   * ignore results from an older placement.
   */
  private boolean containsRequest(String requestId) {
    ArrayList<AdInfo> list = new ArrayList<>(placementAds);
    for(AdInfo adInfo : list){
      if(adInfo.getRequestId().equals(requestId))
        return true;
    }
    return false;
  }

  /**
   * Takes the first source of each loaded group plus every ungrouped source; contains stops the
   * same AdInfo from being sent twice in one pass.
   */
  private ArrayList<AdInfo> collectRequests() {
    AdInfo requestCandidate;
    synchronized (loadedGroups) {
      ArrayList<AdInfo> requests = new ArrayList<>();
      for (RequestGroup group : loadedGroups) {
        requestCandidate = group.nextSource(null);
        if (requestCandidate != null && !requests.contains(requestCandidate))
          requests.add(requestCandidate);
      }
      if (ungroupedRequests != null)
        requests.addAll(ungroupedRequests.sources);
      return requests;
    }
  }

  /**
   * Gathers every in-flight request across loaded groups; onProgress reports these to the bidding
   * service.
   */
  private ArrayList<AdInfo> collectPending() {
    synchronized (loadedGroups) {
      ArrayList<AdInfo> pendingRequests = new ArrayList<>();
      for (RequestGroup group : loadedGroups) {
        if (group.pending.size() > 0)
          pendingRequests.addAll(group.pending);
      }
      return pendingRequests;
    }
  }

  /**
   * Returns before any work if there is no context, no network, or a wifi-only placement off wifi.
   * Reward video also returns within 60 seconds of the last pass. The requests themselves go out
   * on an IO thread.
   */
  private void fillUp(final Context context) {
    if (context == null) return;

    try {
      if (!Util.isNetworkAvailable(context)) return;
      String currentNetworkType = SdkCore.getNetworkType(UPAdsSdk.getContext());
      if (placement.isWifiOnly() && !currentNetworkType.equals(AdNetworkConstants.WIFI)) {
        return;
      }
      if (placement.getType().equals(AdType.REWARDVIDEO) && System.currentTimeMillis() - lastRequestTime <= 60000) { // 如果是激励视频，进行时间判断
        return;
      }
      ThreadUtil.executeIo(new Runnable() {
        @Override
        public void run() {
          boolean filling = false;
          try {
            // Only the thread that wins this switch sends requests, and only that thread clears
            // the flag in finally.
            if (isFilling.compareAndSet(false, true)) {
              filling = true;

              ArrayList<AdInfo> collectRequests = collectRequests();
              if (collectRequests != null && !collectRequests.isEmpty()) {
                AdLog.info(placement.getName() + ": 开始请求联盟广告，位于加载队列中的联盟数: " + collectRequests.size());
                lastRequestTime = System.currentTimeMillis();
                int index = 0;
                for (final AdInfo info : collectRequests) {
                  requestAdapter(context, info);
                  // With async fill, sends are spaced out. Example: index 2 with 13 pending waits
                  // 600 + 200 ms, plus (0.2 + 3/5) × 1000 = 800 ms, so 1600 ms in total.
                  if (AdConfigManager.getInstance().asyncFill && !isBootPlacement()) {
                    try {
                      pendingRequests++;
                      long delay = 600;
                      delay = delay + 100 * index;
                      if (pendingRequests > 10) {
                        // increase delay by pending request count
                        int overCount = pendingRequests - 10;
                        delay += (int) ((0.2f + overCount / 5f) * 1000);
                      }
                      index++;
                      Thread.sleep(delay);
                    } catch (Throwable e) {
                    }
                  }
                }
              }
            } else {
              AdLog.info(placement.getName() + ": fillup method is filling, return");
            }
          } catch (Throwable e) {
            e.printStackTrace();
          } finally {
            if (filling) {
              isFilling.set(false);
            }
          }
        }
      });
    } catch (Throwable e) {
    }
  }

  /**
   * Marks the ad pending in its group before the load starts, so progress reports include it and a
   * close can clear it.
   */
  private void requestAdapter(Context context, final AdInfo info) {
    if (info == null)
      return;
    try {
      if (Util.isNetworkAvailable(context)) {
        if (loadManager == null)
          loadManager = LoadManager.getInstance();
        RequestGroup pendingSource = infoGroups.get(info);
        if (pendingSource != null)
          pendingSource.addPending(info);
        AdLog.debug(placement.getName() + ": AffInfo is: " + info);
        loadManager.loadAd(context, placement, info, loadCallback);
      }
    } catch (Throwable e) {
    }
  }

  private void initLoadCallback(final Context context) {
    loadCallback = new AdLoadCallback<AdInfo>() {
      @Override
      public void onLoaded(AdInfo info) {
        try {
          String requestId = info.getRequestId();
          if (!containsRequest(requestId))
            return;

          AdAdapter loadedAdapter = LoadManager.getInstance().getLoadedAdapter(requestId);
          if (loadedAdapter == null) {
            onError(info, requestId + " from loaded map is null");
            return;
          }
          pendingRequests--;
          AdLog.debug(placement.getName() + ": LoadCallback: " + requestId + " onLoaded，加载成功");
          // Clearing the retry count lets a later failure of this ad count as a first failure
          // again in onError.
          retryCounts.remove(requestId);
          boolean abTestStrategyCond1 = (placement.getType().equals(AdType.REWARDVIDEO) && AdConfigManager.getInstance().rewardEnabled && AdConfigManager.getInstance().rewardFallback)
                  || (placement.getType().equals(AdType.INTERSTITIAL) && AdConfigManager.getInstance().interstitialEnabled && AdConfigManager.getInstance().interstitialFallback);
          // Only for placement types whose fallback switches are on, and only for adapters that
          // support auctions.
          if (abTestStrategyCond1 && loadedAdapter.supportsAuction()) {
            startAuction(context, loadedAdapter);
          }
          loadedAdapter.applyLoadState(loadedAdapter.getAdStatus());
        } catch (Throwable e) {
        }
      }

      @Override
      public void onError(final AdInfo info, final String error) {
        // Failure handling runs on the worker thread, so callers returning from a network callback
        // are not held up.
        ThreadUtil.postToWorker(new Runnable() {
          @Override
          public void run() {
            try {
              String requestId = info.getRequestId();
              if (!containsRequest(requestId))
                return;

              // Only a first failure counts: an ad with a stored retry count above 0 is a retry or
              // group fallback and does not promote a waiting group.
              boolean isPreload = true;
              if (pendingRequests > 0)
                pendingRequests--;

              if (isPreload && retryCounts.containsKey(requestId)) {
                isPreload = retryCounts.get(requestId) == 0;
              }
              // A waiting group is promoted only while fewer than loadLimit placement ads have a
              // ready cached adapter; its first source is then requested.
              if (loadLimit > 0 && isPreload && waitingGroups != null && !waitingGroups.isEmpty()) {
                int readyCount = 0;
                if (placementAds != null) {
                  ArrayList<AdInfo> list = new ArrayList<>(placementAds);
                  if (!list.isEmpty()) {
                    Map<String, AdAdapter> adaptersMap = loadManager.getCachedAdapters();
                    for (AdInfo info : list) {
                      String tmpRequestId = info.getRequestId();
                      AdAdapter ad = adaptersMap.get(tmpRequestId);
                      if (ad != null && ad.isReady()) {
                        readyCount++;
                      }
                    }
                  }
                }
                final RequestGroup group = waitingGroups.get(0);
                if (readyCount < loadLimit && group != null) {
                  final AdInfo nextSource = group.nextSource(null);
                  loadedGroups.add(group);
                  waitingGroups.remove(0);
                  if (nextSource != null) {
                    ThreadUtil.executeIo(new Runnable() {
                      @Override
                      public void run() {
                        requestAdapter(context, nextSource);
                      }
                    });
                  }
                }
              }

              // Within the failed ad's group, the next source is tried only if no source in the
              // group is ready. Recording it with count 1 stops another failure from requesting it
              // a second time.
              boolean hasReady = false;
              RequestGroup requestGroup = infoGroups.get(info);
              if (requestGroup != null && requestGroup.sources.size() > 0) {
                Map<String, AdAdapter> adaptersMap = loadManager.getCachedAdapters();
                for (AdInfo ad : requestGroup.sources) {
                  AdAdapter adapter = adaptersMap.get(ad.getRequestId());
                  if (adapter != null && adapter.isReady()) {
                    hasReady = true;
                    break;
                  }
                }
                final AdInfo nextSource = requestGroup.nextSource(info);
                if (!hasReady && nextSource != null) {
                  String requestId2 = nextSource.getRequestId();
                  if (!retryCounts.containsKey(requestId2)) {
                    retryCounts.put(requestId2, 1);
                    ThreadUtil.executeIo(new Runnable() {
                      @Override
                      public void run() {
                        requestAdapter(context, nextSource);
                      }
                    });
                  }
                }
              }
              // A factory that returned no adapter gets no retry; any other error is retried
              // through scheduleRetry.
              if (!error.equals("adapter_factory_return_null")) {
                scheduleRetry(context, info);
              }
            } catch (Throwable e) {
            }
          }
        });
      }

      @Override
      public void onProgress(final AdInfo info, final double price) {
        if (AdConfigManager.getInstance().cacheEnabled) {
          long delay = AdStore.getInstance().getPriceDelay();
          ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
              try {
                if (loadManager == null)
                  loadManager = LoadManager.getInstance();
                String type = "";
                if (placement.getType().equals(AdType.REWARDVIDEO)) {
                  type = "rewarded";
                }
                if (placement.getType().equals(AdType.INTERSTITIAL)) {
                  type = AdNetworkConstants.INTERSTITIAL_TYPE;
                }
                final Map<String, AdAdapter> adaptersMap = loadManager.getCachedAdapters();
                ArrayList<AdInfo> infos = collectPending();
                JSONArray array = new JSONArray();
                for (final AdInfo adInfo : infos) {
                  String requestId = adInfo.getRequestId();
                  JSONObject jsonObject = new JSONObject();
                  AdAdapter ad = adaptersMap.get(requestId);
                  boolean isPushed = false;
                  if (ad != null && ad.isReady())
                    isPushed = true;
                  double bidPrice = -1;
                  if (adInfo.getRequestId().equals(info.getRequestId()))
                    bidPrice = price;
                  jsonObject.put(AdNetworkConstants.KEY_ORDER, adInfo.order);
                  jsonObject.put(AdNetworkConstants.KEY_LOADED, isPushed);
                  jsonObject.put(AdNetworkConstants.KEY_PRICE, bidPrice);
                  jsonObject.put(AdNetworkConstants.KEY_PLATFORM, adInfo.getRequestId());
                  array.put(jsonObject);
                }

                RemoteApi.newBidding(type, array.toString(), new ApiCallback() {
                  @Override
                  public void onSuccess(Object data) {
                    parseOrder((String) data);
                  }

                  @Override
                  public void onFailed(Exception e) {
                    loadManager.updateCachedAdapter(info.getRequestId(), false);
                  }

                  // Replaces serverOrder with the returned list of request ids. The top id is
                  // marked true only if it is the reporting ad, otherwise false. A parse error is
                  // handled as a failure.
                  public void parseOrder(String data) {
                    try {
                      serverOrder.clear();
                      JSONArray array = new JSONArray(data);
                      for (int i = 0; i < array.length(); i++) {
                        serverOrder.add(array.getString(i));
                      }
                      if (serverOrder != null && !serverOrder.isEmpty()) {
                        String bestPlatform = serverOrder.get(0);
                        if (bestPlatform.equals(info.getRequestId())) {
                          loadManager.updateCachedAdapter(bestPlatform, true);
                        } else {
                          loadManager.updateCachedAdapter(bestPlatform, false);
                        }
                      }
                    } catch (Throwable e) {
                      onFailed(new Exception(e.getMessage()));
                    }
                  }
                });
              } catch (Throwable e) {
              }
            }
          }, delay);
        }
      }
    };
  }

  /**
   * Stops once the stored count reaches the store's max retry. Example: with a max of 3, counts 0,
   * 1 and 2 each schedule one more attempt, and count 3 ends the retries.
   */
  private void scheduleRetry(final Context context, final AdInfo info) {
    final String key = info.getRequestId();
    int maxRetry = AdStore.getInstance().getMaxRetry();
    int retryCount = 0;
    if (retryCounts.get(key) != null) {
      retryCount = retryCounts.get(key);
    }
    if (retryCount >= maxRetry) {
      return;
    }
    long delay = AdStore.getInstance().getRetryDelay(retryCount);
    AdLog.debug(key + ": " + delay + "ms后重试");
    final int nextCount = retryCount + 1;
    // The count is stored only when the retry fires with network available, so a retry skipped
    // offline leaves the count unchanged.
    ThreadUtil.postToMainDelayed(new Runnable() {
      @Override
      public void run() {
        if (Util.isNetworkAvailable(context)) {
          retryCounts.put(key, nextCount);
          AdLog.debug(key + ": 重试开始");
          ThreadUtil.executeIo(new Runnable() {
            @Override
            public void run() {
              requestAdapter(context, info);
              pendingRequests++;
            }
          });
        }
      }
    }, delay);
  }

  /**
   * One callback is created lazily and reused for every adapter's auction.
   */
  private void startAuction(final Context context, AdAdapter loadedAdapter) {
    if (auctionCallback == null) {
      auctionCallback = new AuctionCallback() {
        @Override
        public void onAuctionSuccess(String requestId, AdAdapter ad) {
          onAuctionResult(context, ad, requestId);
        }

        @Override
        public void onAuctionFail(String requestId, AdAdapter ad) {
          AdLog.warn(placement.getName() + " callAuction fail: platform: " + ad.getType() + " requestId: " + requestId);
        }
      };
    }
    loadedAdapter.callAuction(auctionCallback);
  }

  /**
   * After the store's auction delay, records the winner once. If more than one loaded placement ad
   * has won, it asks the auction service for a ranking. Otherwise the single winner is appended to
   * rankedIds.
   */
  private void onAuctionResult(final Context context, final AdAdapter adapter, final String requestId) {
    ThreadUtil.postToMainDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if (!auctionedIds.contains(requestId)) {
            auctionedIds.add(requestId);
            // check whether ads from other platforms have also won an auction
            final ArrayList<String> auctionedList = new ArrayList<>();
            final ArrayList<AdInfo> placementAds = placement.getAds();
            for (AdInfo info : placementAds) {
              AdAdapter ad = loadManager.getLoadedAdapter(info.getRequestId());
              if (ad != null && auctionedIds.contains(ad.getRequestId())) {
                auctionedList.add(ad.getRequestId());
              }
            }
            if(auctionedList.size() > 1){
              RemoteApi.fetchAuc(context, auctionedList, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                  parseRank((String) data);
                }

                @Override
                public void onFailed(Exception e) {

                }

                // Expects a JSON object whose "d" array lists request ids; a non-empty array
                // replaces rankedIds, an empty one clears it, and blank ids are skipped.
                public void parseRank(String response) {
                  try {
                    if (!TextUtils.isEmpty(response)) {
                      JSONObject obj = new JSONObject(response);
                      JSONArray array = obj.getJSONArray("d");
                      if (array != null && array.length() != 0) {
                        rankedIds.clear();
                        for (int i = 0; i < array.length(); i++) {
                          String id = (String) array.get(i);
                          if (!TextUtils.isEmpty(id)) {
                            rankedIds.add(id);
                          }
                        }
                      } else {
                        rankedIds.clear();
                      }
                    }
                  } catch (Throwable e) {
                  }
                }
              });
            }else{
              rankedIds.add(requestId);
            }
          }
        } catch (Throwable t) {
        }
      }
    }, AdStore.getInstance().getAuctionDelay());
  }

  @Override
  public void onAdapterClosed(final AdAdapter adapter, final String requestId) {
    ThreadUtil.postToWorker(new Runnable() {
      @Override
      public void run() {
        if (adapter != null && adapter.getAffInfo() != null && adapter.getAffInfo().getRequestId() != null) {
          LoadManager.getInstance().removeLoadedAdapter(adapter.getAffInfo().getRequestId());
          RequestGroup group = infoGroups.get(adapter.getAffInfo());
          if (group != null)
            group.removePending(adapter.getAffInfo());
        }
        if (adapter != null && !TextUtils.isEmpty(requestId)) {
          if (!auctionedIds.isEmpty())
            auctionedIds.remove(requestId);
          if (!rankedIds.isEmpty())
            rankedIds.remove(requestId);
        }
      }
    });
  }

  /**
   * sources keeps the placement order inside the group; pending holds the ads whose loads have
   * been started through requestAdapter.
   */
  private class RequestGroup {
    ArrayList<AdInfo> sources = new ArrayList<>(1);
    ArrayList<AdInfo> pending = new ArrayList<>(1);

    /**
     * A null current gives the first source; otherwise the one after current. Example: sources [A,
     * B, C] and current B gives C; current C or an unknown ad gives null.
     */
    AdInfo nextSource(AdInfo current) {
      AdInfo nextSource = null;
      if (sources.size() > 0) {
        if (current == null) {
          nextSource = sources.get(0);
        } else {
          int index;
          AdInfo adInfo = findSameSource(sources, current);
          index = sources.indexOf(adInfo);
          if (index >= 0) {
            index++;
            if (index < sources.size())
              nextSource = sources.get(index);
          }
        }
      }
      return nextSource;
    }

    void addSource(AdInfo info) {
      sources.add(info);
    }

    /**
     * Ignores null and any ad already pending by equality or request id, so each ad appears at
     * most once.
     */
    void addPending(AdInfo info) {
      if (info == null)
        return;
      AdInfo target = findSameSource(pending, info);
      if (target == null)
        pending.add(info);
    }

    void removePending(AdInfo info) {
      if (info == null)
        return;
      AdInfo target = findSameSource(pending, info);
      if (target != null)
        pending.remove(target);
    }

    /**
     * Looks for an equal element first, then falls back to the first element with the same request
     * id.
     */
    private AdInfo findSameSource(ArrayList<AdInfo> infos, AdInfo info) {
      int index = 0;
      AdInfo source = null;
      index = infos.indexOf(info);
      if (index < 0) {
        for (AdInfo adInfo : infos) {
          if (adInfo.getRequestId().equals(info.getRequestId())) {
            source = adInfo;
            break;
          }
        }
      } else {
        source = infos.get(index);
      }
      return source;
    }
  }

  /**
   * State moves 0 → 1 while running and back to 0 afterwards, even on error; 2 only marks a
   * delayed post, and isRunning is true only for 1.
   */
  private class ScheduledTask implements Runnable {
    private Runnable task;

    /* 0: ready, 1: running, 2: pending */
    int state;

    ScheduledTask(Runnable runnable) {
      task = runnable;
    }

    @Override
    public void run() {
      try {
        state = 1;
        task.run();
      } catch (Throwable t) {
        t.printStackTrace();
      } finally {
        state = 0;
      }
    }

    void markPending() {
      state = 2;
    }

    boolean isRunning() {
      return 1 == state;
    }
  }
}
