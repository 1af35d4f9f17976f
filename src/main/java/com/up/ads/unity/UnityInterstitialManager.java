/*
 * Singleton that drives interstitial ads for a Unity game, keeping one InterstitialAdWrapper per
 * placement id and turning their events into invokeUnitySendMessage calls on the stored callback.
 * setActivity and setCallback must be called first: without an activity, load, show and readiness
 * checks fail or do nothing. Load results go to the callback at once, while display, click and
 * close events are queued and handed out one at a time on the main thread, and can be held back by
 * turning dispatch off. A closed ad's wrapper is dropped from the map, so the next request for
 * that placement builds a fresh one.
 */
package com.up.ads.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.wrapper.interstitial.InterstitialWrapper;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class UnityInterstitialManager {
    
    private Activity activity;
    private UnityCallback callback;
    /**
     * Placement id to wrapper; created on the first lookup, and an entry is removed when its ad
     * closes.
     */
    private Map<String, InterstitialAdWrapper> adsByPlaceId;
    
    /**
     * Queued display, click and close events, delivered from the head.
     */
    private Vector<PendingCall> pendingCalls = new Vector<PendingCall>(12);
    /**
     * While false, queued events stay in pendingCalls until dispatch is enabled again.
     */
    private boolean dispatchEnabled = true;
    
    private static UnityInterstitialManager instance;
    
    /**
     * Lazily creates the single instance under a class lock.
     */
    public static UnityInterstitialManager getInstance() {
        synchronized (UnityInterstitialManager.class) {
            if (instance == null) {
                instance = new UnityInterstitialManager();
            }
        }
        return instance;
    }
    
    protected void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    protected void setCallback(UnityCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns the wrapper for this id, creating and registering one if absent; each new wrapper is
     * its own ad listener and forwards to adEvents, so every wrapper reports through this manager.
     */
    private InterstitialAdWrapper getInterstitial(String placeId) {
        
        if (adsByPlaceId == null) {
            adsByPlaceId = new ConcurrentHashMap<String, UnityInterstitialManager.InterstitialAdWrapper>(4);
        }
        
        InterstitialAdWrapper ads = null;
        
        synchronized (adsByPlaceId) {
            if (adsByPlaceId.containsKey(placeId)) {
                ads = adsByPlaceId.get(placeId);
            }
        }
        
        if (ads == null) {
            ads = new InterstitialAdWrapper(activity, placeId);
            ads.setUpInterstitialAdListener(ads);
            ads.placeId = placeId;
            ads.listener = adEvents;
            
            synchronized (adsByPlaceId) {
                adsByPlaceId.put(placeId, ads);
            }
        }
        return ads;
    }
    
    protected boolean isReady(String placeId) {
        if (activity == null) {
            return false;
        }
        
        // Checking readiness creates a wrapper for an unknown id as a side effect.
        InterstitialAdWrapper ads = getInterstitial(placeId);
        if (ads != null) {
            return ads.isReady();
        }
        return false;
    }
    
    protected void loadInterstitial(String placeId) {
        
        // Each rejected request is answered on the callback with ERROR_METHOD, a reason and the id
        // as data.
        if (activity == null) {
            if (callback != null) {
                callback.invokeUnitySendMessage(AdNetworkConstants.ERROR_METHOD, "activity is null", placeId);
            }
            return;
        }
        
        if (TextUtils.isEmpty(placeId)) {
            if (callback != null) {
                callback.invokeUnitySendMessage(AdNetworkConstants.ERROR_METHOD, "the cpPlaceId is empty", placeId);
            }
            return;
        }
        
        InterstitialAdWrapper ads = getInterstitial(placeId);
        if (ads != null) {
            ads.loadAd();
        } else {
            if (callback != null) {
                callback.invokeUnitySendMessage(AdNetworkConstants.ERROR_METHOD, "Interstitial Wrapper is not created", placeId);
            }
        }
    }
    
    protected void showInterstitial(final String placeId) {
        
        if (activity == null) {
            return;
        }
        
        InterstitialAdWrapper ads = getInterstitial(placeId);
        // A wrapper that has already displayed is not shown again; because closing removes it from
        // the map, a later show for the same id gets a new wrapper.
        if (!ads.displayed) {
            if (callback != null) {
                // WILL_SHOW goes out before the delayed show is posted, so Unity hears of it
                // before the ad appears.
                callback.invokeUnitySendMessage(AdNetworkConstants.WILL_SHOW_METHOD, "", placeId);
            }
            
            final InterstitialAdWrapper wrapper = ads;
            
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    wrapper.show();
                }
            }, 50);
        }
    }
    
    /**
     * Looks up only wrappers that already exist and never creates one; an unknown id is ignored.
     */
    protected void reportDidShow(String placeId, String adNetworkPlacementId) {
        
        InterstitialAdWrapper ads = null;
        if (adsByPlaceId.containsKey(placeId)) {
            ads = adsByPlaceId.get(placeId);
        }
        
        if (ads != null) {
            ads.reportILDidShow(adNetworkPlacementId);
        }
    }
    
    protected void reportDidClick(String placeId, String adNetworkPlacementId) {
        
        InterstitialAdWrapper ads = null;
        if (adsByPlaceId.containsKey(placeId)) {
            ads = adsByPlaceId.get(placeId);
        }
        
        if (ads != null) {
            ads.reportILDidClick(adNetworkPlacementId);
        }
    }
    
    protected void reportDidClose(String placeId, String adNetworkPlacementId) {
        
        InterstitialAdWrapper ads = null;
        if (adsByPlaceId.containsKey(placeId)) {
            ads = adsByPlaceId.get(placeId);
        }
        
        if (ads != null) {
            ads.reportILDidClose(adNetworkPlacementId);
        }
    }
    
    /* C Sharp Event dispatcher */
    
    protected void setDispatchEnabled(boolean flag) {
        // Re-enabling with queued events and a callback set resumes delivery after 100 ms.
        dispatchEnabled = flag;
        if (dispatchEnabled && callback != null && pendingCalls.size() > 0) {
            scheduleDispatch(100);
        }
    }
    
    private void scheduleDispatch(int delayMills) {
        // Waits on the worker thread, re-checks the flag and queue, then posts dispatchTask to the
        // main thread, so delivery happens there wherever it was scheduled from.
        ThreadUtil.postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                if (dispatchEnabled && pendingCalls.size() > 0) {
                    ThreadUtil.postToMain(dispatchTask);
                }
            }
        }, delayMills);
    }
    
    /**
     * The arguments become the callback's event, message and data in that order, despite
     * PendingCall's field names. Example: a display queues SHOW_METHOD as event, SHOW_MESSAGE as
     * message and the place id as data.
     */
    private void enqueueCall(String callbackName, String eventName, String data) {
        
        PendingCall call = new PendingCall();
        call.gameObjectName = callbackName;
        call.methodName = eventName;
        call.message = data;
        
        pendingCalls.add(call);
        
        if (dispatchEnabled) {
            scheduleDispatch(50);
        }
    }
    
    private Runnable dispatchTask = new Runnable() {
        
        @Override
        public void run() {
            
            // Delivers one call per run and reposts itself while any remain, so events reach Unity
            // in arrival order, one per pass; with dispatch off or no callback it stops and leaves
            // the queue intact.
            if (dispatchEnabled && pendingCalls.size() > 0 && callback != null) {
                
                PendingCall call = pendingCalls.remove(0);
                callback.invokeUnitySendMessage(call.gameObjectName, call.methodName, call.message);
                
                if (pendingCalls.size() > 0) {
                    ThreadUtil.postToMain(this);
                }
            }
        }
    };
    
    /* Integrated with unity, inner  Class */
    
    private static class InterstitialAdWrapper extends InterstitialWrapper implements UPInterstitialAdListener {
        
        /**
         * Receives this wrapper's events; getInterstitial sets it to adEvents.
         */
        InterstitialEvents listener;
        String placeId;
        /**
         * Set on the first display and never cleared; showInterstitial checks it.
         */
        boolean displayed;
        
        public InterstitialAdWrapper(Activity activity, String cpPlaceId) {
            super(activity, cpPlaceId);
        }
        
        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }
        
        @Override
        public void onClosed() {
            if (listener != null) {
                listener.onAdClosed(this);
            }
        }
        
        @Override
        public void onDisplayed() {
            displayed = true;
            if (listener != null) {
                listener.onAdDisplayed(this);
            }
        }
        
        /**
         * Created on the first load and reused for every later load of this wrapper.
         */
        UPInterstitialLoadCallback loadCallback;
        
        public void loadAd() {
            if (loadCallback == null) {
                loadCallback = new UPInterstitialLoadCallback() {
                    
                    @Override
                    public void onLoadFailed(String errorString) {
                        if (listener != null) {
                            listener.onAdLoadFailed(InterstitialAdWrapper.this);
                        }
                    }
                    
                    @Override
                    public void onLoadSuccessed(String params) {
                        if (listener != null) {
                            listener.onAdLoadSucceeded(InterstitialAdWrapper.this);
                        }
                    }
                };
            }
            
            load(loadCallback);
        }
        
        protected interface InterstitialEvents {
            void onAdClicked(InterstitialAdWrapper ads);
            
            void onAdLoadSucceeded(InterstitialAdWrapper ads);
            
            void onAdLoadFailed(InterstitialAdWrapper ads);
            
            void onAdDisplayed(InterstitialAdWrapper ads);
            
            void onAdClosed(InterstitialAdWrapper ads);
        }
    }
    
    private class PendingCall {
        
        String gameObjectName;
        String methodName;
        String message;
    }
    
    /**
     * Display, click and close go through the queue, while load success and failure call the
     * callback directly and ignore dispatchEnabled.
     */
    private InterstitialAdWrapper.InterstitialEvents adEvents = new InterstitialAdWrapper.InterstitialEvents() {
        
        @Override
        public void onAdDisplayed(InterstitialAdWrapper ads) {
            if (callback != null) {
                enqueueCall(AdNetworkConstants.SHOW_METHOD, AdNetworkConstants.SHOW_MESSAGE, ads.placeId);
            }
        }
        
        @Override
        public void onAdClosed(InterstitialAdWrapper ads) {
            if (callback != null) {
                enqueueCall(AdNetworkConstants.CLOSE_METHOD, AdNetworkConstants.CLOSE_MESSAGE, ads.placeId);
            }
            // Dropping the closed wrapper means the next getInterstitial for this id returns a new
            // one.
            synchronized (adsByPlaceId) {
                if (adsByPlaceId.containsKey(ads.placeId)) {
                    adsByPlaceId.remove(ads.placeId);
                }
            }
        }
        
        @Override
        public void onAdClicked(InterstitialAdWrapper ads) {
            if (callback != null) {
                enqueueCall(AdNetworkConstants.CLICK_METHOD, AdNetworkConstants.CLICK_MESSAGE, ads.placeId);
            }
        }
        
        @Override
        public void onAdLoadSucceeded(InterstitialAdWrapper ads) {
            if (callback != null) {
                callback.invokeUnitySendMessage(AdNetworkConstants.LOAD_SUCCESS_METHOD, AdNetworkConstants.LOAD_SUCCESS_MESSAGE, ads.placeId);
            }
        }
        
        @Override
        public void onAdLoadFailed(InterstitialAdWrapper ads) {
            if (callback != null) {
                callback.invokeUnitySendMessage(AdNetworkConstants.ERROR_METHOD, AdNetworkConstants.LOAD_FAILED_MESSAGE, ads.placeId);
            }
        }
    };
}
