/*
 * Manages one shared reward video ad for Unity. loadAd, isAdReady and showAd create the
 * RewardVideoAd on demand from the stored activity, and RewardVideoAd turns wrapper callbacks into
 * calls on adListener. Load results go to Unity at once, while display, click, reward and close
 * events are queued in pendingMessages. Queued events are handed to Unity one per main-thread
 * pass, and only while sendEnabled is true. setSendEnabled pauses delivery and, when switched back
 * on, schedules the backlog to flush; without an activity every load and show call does nothing.
 */
package com.up.ads.unity;

import android.app.Activity;

import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report3.DebugConfig;
import com.up.ads.report.ThreadUtil;
import com.up.ads.tool.Helper;
import com.up.ads.wrapper.video.RewardVideoWrapper;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

import java.util.Vector;

public class RewardVideoManager {
    private static RewardVideoManager instance;
    /**
     * A strong reference, so the activity stays reachable until setActivity replaces it.
     */
    private Activity activity;
    private RewardVideoAd rewardVideoAd;
    private UnityCallback unitySender;
    /**
     * While false, queued events stay in pendingMessages until setSendEnabled(true); load results
     * are not affected by this flag.
     */
    private boolean sendEnabled = true;
    // Ad events waiting to be delivered to Unity on the main thread while sending is enabled
    private Vector<PendingMessage> pendingMessages = new Vector<PendingMessage>(12);
    /**
     * Closed, not-rewarded, rewarded, displayed and clicked events go through queueMessage. The
     * two load results further down call the Unity sender directly and are never held back. Every
     * message carries the ad's current placement as payload.
     */
    private RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onClosed(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.queueMessage(AdNetworkConstants.REWARD_CLOSED_CALL, AdNetworkConstants.REWARD_CLOSED_MSG, adObj.placement);
            }
        }

        @Override
        public void onDontReward(RewardVideoAd adObj, String reason) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.queueMessage(AdNetworkConstants.REWARD_NOT_GIVEN_CALL, AdNetworkConstants.REWARD_NOT_GIVEN_MSG, adObj.placement);
            }
        }

        @Override
        public void onReward(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.queueMessage(AdNetworkConstants.REWARD_GIVEN_CALL, AdNetworkConstants.REWARD_GIVEN_MSG, adObj.placement);
            }
        }

        @Override
        public void onDisplayed(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.queueMessage(AdNetworkConstants.REWARD_DISPLAYED_CALL, AdNetworkConstants.REWARD_DISPLAYED_MSG, adObj.placement);
            }
        }

        @Override
        public void onClicked(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.queueMessage(AdNetworkConstants.REWARD_CLICKED_CALL, AdNetworkConstants.REWARD_CLICKED_MSG, adObj.placement);
            }
        }

        @Override
        public void onLoadFailed(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.REWARD_LOAD_FAILED_CALL, AdNetworkConstants.REWARD_LOAD_FAILED_MSG, adObj.placement);
            }
        }

        @Override
        public void onLoadSuccess(RewardVideoAd adObj) {
            if (RewardVideoManager.this.unitySender != null) {
                RewardVideoManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.REWARD_LOAD_SUCCESS_CALL, AdNetworkConstants.REWARD_LOAD_SUCCESS_MSG, adObj.placement);
            }
        }
    };
    /**
     * Created once in loadAd and reused for every later load; it reports against whatever
     * rewardVideoAd holds when the result arrives.
     */
    UPRewardVideoLoadCallback loadCallback;

    /**
     * Delivers one queued message per run, oldest first, then reposts itself to the main thread
     * while more remain, so a backlog of three messages takes three main-thread passes. If sending
     * is disabled between passes the chain stops, and the remaining messages wait for the next
     * scheduleDrain.
     */
    private Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            if (RewardVideoManager.this.sendEnabled && RewardVideoManager.this.pendingMessages.size() > 0 && RewardVideoManager.this.unitySender != null) {
                PendingMessage msg = RewardVideoManager.this.pendingMessages.remove(0);
                RewardVideoManager.this.unitySender.invokeUnitySendMessage(msg.target, msg.method, msg.payload);
                if (RewardVideoManager.this.pendingMessages.size() > 0) {
                    Helper.runOnMainThread(this);
                }
            }
        }
    };

    /**
     * Becomes the wrapper's video listener in createRewardVideo and forwards each event to
     * listener. showAd sets placement before showing, so later events carry it.
     */
    private static class RewardVideoAd extends RewardVideoWrapper implements UPRewardVideoAdListener {
        RewardVideoAdListener listener;
        String placement;

        protected interface RewardVideoAdListener {
            void onClicked(RewardVideoAd rewardVideoAd);

            void onClosed(RewardVideoAd rewardVideoAd);

            void onDisplayed(RewardVideoAd rewardVideoAd);

            void onDontReward(RewardVideoAd rewardVideoAd, String reason);

            void onLoadFailed(RewardVideoAd rewardVideoAd);

            void onLoadSuccess(RewardVideoAd rewardVideoAd);

            void onReward(RewardVideoAd rewardVideoAd);
        }

        boolean displayed;

        @Override
        public void onVideoAdClicked() {
            if (this.listener != null) {
                this.listener.onClicked(this);
            }
        }

        @Override
        public void onVideoAdClosed() {
            if (this.listener != null) {
                this.listener.onClosed(this);
            }
        }

        @Override
        public void onVideoAdDisplayed() {
            this.displayed = true;
            if (this.listener != null) {
                this.listener.onDisplayed(this);
            }
        }

        @Override
        public void onVideoAdReward() {
            if (this.listener != null) {
                this.listener.onReward(this);
            }
        }

        @Override
        public void onVideoAdDontReward(String message) {
            if (this.listener != null) {
                this.listener.onDontReward(this, message);
            }
        }

        public RewardVideoAd(Activity act) {
            super(act);
        }
    }

    /**
     * One Unity call waiting in the queue: target object, method name and payload, passed to
     * invokeUnitySendMessage in that order.
     */
    private class PendingMessage {
        String method;
        String payload;
        String target;

        private PendingMessage() {
        }
    }

    public static RewardVideoManager getInstance() {
        synchronized (RewardVideoManager.class) {
            if (instance == null) {
                instance = new RewardVideoManager();
            }
            return instance;
        }
    }

    /**
     * Creates at most one ad. An activity is required, so before setActivity this leaves
     * rewardVideoAd null.
     */
    private void createRewardVideo() {
        if (this.activity != null && this.rewardVideoAd == null) {
            this.rewardVideoAd = new RewardVideoAd(this.activity);
            this.rewardVideoAd.setUpVideoAdListener(this.rewardVideoAd);
            this.rewardVideoAd.listener = this.adListener;
        }
    }

    /**
     * An existing rewardVideoAd is not rebuilt here and keeps the activity it was created with.
     */
    protected void setActivity(Activity act) {
        this.activity = act;
    }

    protected void setUnitySender(UnityCallback callback) {
        this.unitySender = callback;
    }

    protected void loadAd() {
        if (this.activity != null) {
            if (this.loadCallback == null) {
                if (this.rewardVideoAd == null) {
                    createRewardVideo();
                }
                this.loadCallback = new UPRewardVideoLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        if (RewardVideoManager.this.rewardVideoAd != null) {
                            RewardVideoManager.this.adListener.onLoadFailed(RewardVideoManager.this.rewardVideoAd);
                        }
                    }

                    @Override
                    public void onLoadSuccessed() {
                        if (RewardVideoManager.this.rewardVideoAd != null) {
                            RewardVideoManager.this.adListener.onLoadSuccess(RewardVideoManager.this.rewardVideoAd);
                        }
                    }
                };
            }
            // Repeated calls reuse the same ad and callback and simply start another load.
            this.rewardVideoAd.load(this.loadCallback);
        }
    }

    /**
     * Creates the ad if needed, so readiness can be queried before any load; without an activity
     * the answer is false.
     */
    protected boolean isAdReady() {
        if (this.activity == null) {
            return false;
        }
        if (this.rewardVideoAd == null) {
            createRewardVideo();
        }
        if (this.rewardVideoAd != null) {
            return this.rewardVideoAd.isReady();
        }
        return false;
    }

    /**
     * This and the following report methods do nothing until the ad exists.
     */
    protected void reportShow(String key) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.reportPluginShowDid(key);
        }
    }

    protected void reportRewardGiven(String key) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.reportRDRewardGiven(key);
        }
    }

    protected void reportRewardCancel(String key) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.reportRDRewardCancel(key);
        }
    }

    protected void reportRewardClick(String key) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.reportRDRewardClick(key);
        }
    }

    protected void reportRewardClose(String key) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.reportRDRewardClose(key);
        }
    }

    /**
     * Unity is told a show is coming before the ad appears, and the show itself runs on the main
     * thread after a delay of 50. The task reads placement from the ad only when it runs, so a
     * second showAd within that delay makes both shows use the later placement.
     */
    protected void showAd(final String placement) {
        if (this.activity != null) {
            if (this.rewardVideoAd == null) {
                createRewardVideo();
            }
            if (this.unitySender != null) {
                this.unitySender.invokeUnitySendMessage(AdNetworkConstants.REWARD_WILL_SHOW_CALL, "", placement);
            }
            this.rewardVideoAd.placement = placement;
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    RewardVideoManager.this.rewardVideoAd.show(RewardVideoManager.this.rewardVideoAd.placement);
                    if (DebugConfig.isDebugEnabled()) {
                        RewardVideoManager.this.rewardVideoAd.reportPluginShow("will show reward ad from plugin.");
                    }
                }
            }, 50L);
        }
    }

    /**
     * Switching sending on with a non-empty queue starts a drain after a delay of 100; switching
     * it off leaves queued messages in place.
     */
    protected void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        if (this.sendEnabled && this.unitySender != null && this.pendingMessages.size() > 0) {
            scheduleDrain(100);
        }
    }

    /**
     * Waits on a work thread, then rechecks sendEnabled and the queue size, so no drain is posted
     * if sending was switched off or the queue emptied in the meantime.
     */
    private void scheduleDrain(int delay) {
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (RewardVideoManager.this.sendEnabled && RewardVideoManager.this.pendingMessages.size() > 0) {
                    Helper.runOnMainThread(RewardVideoManager.this.drainRunnable);
                }
            }
        }, delay);
    }

    /**
     * Each call schedules its own drain, so several events in a row can post several drains. The
     * extra runs find the queue empty or keep oldest-first order, because every run removes index
     * 0 on the main thread.
     */
    private void queueMessage(String object, String method, String payload) {
        PendingMessage msg = new PendingMessage();
        msg.target = object;
        msg.method = method;
        msg.payload = payload;
        this.pendingMessages.add(msg);
        if (this.sendEnabled) {
            scheduleDrain(50);
        }
    }
}
