/*
 * Shows at most two banner ads for a Unity game: one top slot and one bottom slot, each a
 * FrameLayout added to the activity's WindowManager as its own panel window. A BannerWrapper per
 * placement ID is kept in mWrappers, and each frame's tag records which placement currently owns
 * that slot. When a wrapper reports a displayed ad, innerCallback attaches its view to the
 * matching frame, and visibility changes, clicks and removals are reported to Unity through
 * UnityCallback.invokeUnitySendMessage. Window positions are corrected by delayed runnables that
 * wait while the app lacks focus, and onApplicationFocus replays them later. setGameActivity must
 * be called before showBanner, which otherwise returns without doing anything.
 */
package com.up.ads.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.wrapper.banner.BannerAd;
import com.up.ads.wrapper.banner.UPBannerAdListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnityBannerManager {
    /**
     * Static, so every instance shares it, and it is set only by onApplicationFocus. The delayed
     * layout runnables skip their work while it is false and leave the pending flags set for
     * onApplicationFocus to replay.
     */
    protected static boolean isAppFocus;
    /**
     * Both frames are created lazily by createFrameView and stay null until creation succeeds. The
     * tag of each frame is the placement ID of the banner that owns that slot.
     */
    private FrameLayout topFrameLayout, bottomFrameLayout;
    /**
     * Held weakly so the manager does not keep the activity alive; entry points check get() before
     * using it.
     */
    private WeakReference<Activity> mGameActivity;
    private UnityCallback polyProxyCallback;
    /**
     * These position codes select the slot. createFrameView builds no frame for any other value.
     */
    protected static final int Banner_Layout_Top = 0;
    protected static final int Banner_Layout_Bottom = 1;
    /**
     * Written to the top window's y by updateTopViewLayout. While it stays 0, the top window is
     * only re-laid out when it is wider than the screen.
     */
    private int mTopPadding;
    /**
     * The hide flags record the requested hidden state even before a frame exists.
     * onBannerDisplayed checks them so a late ad load does not re-show a slot the game hid, and
     * onApplicationFocus re-applies them.
     */
    private boolean isHideTopBanner;
    private boolean isHideBottomBanner;
    // 应用失去焦点时，记录是否还需更新顶部视图布局
    private boolean isUpdatingTopBannerLayout;
    // 应用失去焦点时，记录是否还需更新底部视图布局
    private boolean isUpdatingBottomBannerLayout;
    /**
     * Counts the orientation-mismatch retries in tryToDelayUpdateBottomViewLayout. It is reset to
     * 0 when the orientations agree or when focus is missing.
     */
    private int mDelayRunnerCount;
    /**
     * Holds the single pending bottom-layout retry. It is cancelled and replaced on each retry, so
     * at most one is queued.
     */
    private Runnable mDelayRunner;

    /**
     * Created lazily by showBanner. It is a ConcurrentHashMap, and the check-then-put in
     * showBanner and the remove in removeBanner are also wrapped in synchronized blocks.
     */
    private Map<String, BannerWrapper> mWrappers;


    /**
     * Receives display and click events from every wrapper; BannerWrapper.onDisplayed sets
     * readyToShow to true before calling here.
     */
    private BannerWrapper.BannerEventListener innerCallback = new BannerWrapper.BannerEventListener() {
        @Override
        public void onBannerDisplayed(BannerWrapper wrapper) {
            // readyToShow is cleared only when the view is actually attached. If no branch
            // attaches it, the flag stays true and a later showBanner for that placement attaches
            // the view directly.
            if (wrapper.readyToShow) {
                if (wrapper.position == UnityBannerManager.Banner_Layout_Top && topFrameLayout != null) {
                    if (isHideTopBanner) {
                        return;
                    }

                    final Object tag = topFrameLayout.getTag();
                    // The slot may now belong to another placement. For example, if the top tag is
                    // "A" and wrapper "B" finishes loading, B returns here without taking the slot
                    // and keeps readyToShow true.
                    if (!(tag instanceof String) || !tag.equals(wrapper.placementId)) {
                        return;
                    }

                    wrapper.readyToShow = false;
                    addAdView(topFrameLayout, wrapper.getBannerView(), UnityBannerManager.Banner_Layout_Top, wrapper.placementId);
                    updateWindowViewToTop(topFrameLayout, Gravity.TOP|Gravity.LEFT);
                } else if (wrapper.position == UnityBannerManager.Banner_Layout_Bottom && bottomFrameLayout != null) {
                    if (isHideBottomBanner) {
                        return;
                    }

                    final Object tag = bottomFrameLayout.getTag();
                    if (!(tag instanceof String) || !tag.equals(wrapper.placementId)) {
                        return;
                    }
                    wrapper.readyToShow = false;
                    addAdView(bottomFrameLayout, wrapper.getBannerView(), UnityBannerManager.Banner_Layout_Bottom, wrapper.placementId);
                    updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM|Gravity.LEFT);
                }

                // Because readyToShow is still true when nothing was attached, Unity gets the
                // display message only after a view was really added.
                if (polyProxyCallback != null && !wrapper.readyToShow) {
                    polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.DISPLAY_GAME_OBJECT, AdNetworkConstants.DISPLAY_METHOD_PREFIX + wrapper.placementId, wrapper.placementId);
                }
            }
        }

        @Override
        public void onBannerClicked(BannerWrapper wrapper) {
            if(polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.CLICK_GAME_OBJECT, AdNetworkConstants.CLICK_METHOD_PREFIX + wrapper.placementId, wrapper.placementId);
            }
        }

        @Override
        public boolean hasWrapper(String placementId) {
            // Lets a wrapper that was removed from the map ignore its own late display events.
            if (mWrappers != null && placementId != null) {
                return mWrappers.get(placementId) != null;
            }
            return false;
        }
    };

    /**
     * Wrappers that already exist keep the context they were constructed with; only new wrappers
     * and frames use the new activity.
     */
    protected void setGameActivity(Activity activity) {
        if (mGameActivity != null) {
            mGameActivity.clear();
        }

        mGameActivity = new WeakReference<>(activity);
    }

    protected void setPolyProxyCallback(UnityCallback callback) {
        polyProxyCallback = callback;
    }

    protected void setTopBannerTopPadding(int offsetY) {
        // The offset is stored only when it changes and the three Build fields equal these literal
        // values; on any other device mTopPadding stays 0.
        if (mTopPadding != offsetY && Build.DEVICE.equals("HWEML") && Build.BRAND.equals("HUAWEI") && Build.MODEL.equals("EML-AL00")) {
            mTopPadding = offsetY;
        }
    }

    /**
     * Reuses or creates the wrapper and makes sure the slot's frame exists. If the slot belongs to
     * another placement, this placement claims it. The view is attached now if it is ready;
     * otherwise only the frame is shown, and attaching waits for onBannerDisplayed.
     */
    protected void showBanner(final String placementId, final int position) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        // The lazy creation itself sits outside any lock; only the lookups and inserts below are
        // synchronized.
        if (mWrappers == null) {
            mWrappers = new ConcurrentHashMap<String, BannerWrapper>(4);
        }

        BannerWrapper wrapper = null;

        synchronized (mWrappers) {
            if (mWrappers.containsKey(placementId)) {
                wrapper = mWrappers.get(placementId);
            }
        }

        // A new wrapper gets the listener right away, so its first onDisplayed can route through
        // innerCallback.
        if(wrapper == null) {
            wrapper = new BannerWrapper(mGameActivity.get(), placementId);
            wrapper.placementId = placementId;
            wrapper.position = position;
            wrapper.listener = innerCallback;
            synchronized (mWrappers) {
                mWrappers.put(placementId, wrapper);
            }
        } else if (wrapper.isBannerHidden()){
            wrapper.setBannerHide(false);
        }

        // createFrameView uses runOnUiThread, which runs immediately on the UI thread but only
        // queues the work from other threads. In that case the frame may still be null below, the
        // tag reads as null, and no slot claim happens on this call.
        createFrameView(position, placementId);

        final Object tag;
        if (position == Banner_Layout_Top) {
            tag = (topFrameLayout != null) ? topFrameLayout.getTag() : null;
        } else {
            tag = (bottomFrameLayout != null) ? bottomFrameLayout.getTag() : null;
        }
        // Example: the top tag is "A" and showBanner("B", top) is called while B is not pending.
        // The tag becomes "B", and readyToShow becomes true only if B already has a view. If B has
        // no view yet, its later onDisplayed passes the tag check.
        if (tag instanceof String && !((String) tag).equals(placementId) && !wrapper.readyToShow) {
            if (position == Banner_Layout_Top) {
                topFrameLayout.setTag(placementId);
            } else {
                bottomFrameLayout.setTag(placementId);
            }
            wrapper.readyToShow = wrapper.getBannerView() != null;
        }

        // readyToShow is cleared before attaching so a display event arriving meanwhile does not
        // attach a second time. addAdView also skips a view that is already a child.
        if (wrapper.readyToShow) {
            wrapper.readyToShow = false;
            if (wrapper.position == Banner_Layout_Top) {
                isHideTopBanner = false;
                addAdView(topFrameLayout, wrapper.getBannerView(), Banner_Layout_Top, placementId);
                updateWindowViewToTop(topFrameLayout, Gravity.TOP|Gravity.LEFT);
            } else if (wrapper.position == Banner_Layout_Bottom) {
                isHideBottomBanner = false;
                addAdView(bottomFrameLayout, wrapper.getBannerView(), Banner_Layout_Bottom, placementId);
                updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM|Gravity.LEFT);
            }
        } else {
            // With nothing ready to attach, this only clears the hidden flag and forces the
            // existing frame visible; performAction true applies even if the frame is already
            // VISIBLE.
            showBanner(position, true);
        }
    }

    /**
     * When focus returns, runs the layout updates that were deferred while unfocused, then
     * re-applies any hidden state to the frames.
     */
    protected void onApplicationFocus(boolean hasfocus) {
        UnityBannerManager.isAppFocus = hasfocus;

        PolyProxy.unityLogi("banner ====>", "onApplicationFocus hasfocus: " + hasfocus);
        if (UnityBannerManager.isAppFocus) {
            // This flag is left true by updateWindowViewToBottom or
            // tryToDelayUpdateBottomViewLayout when their runnable found no focus.
            if (isUpdatingBottomBannerLayout) {
                isUpdatingBottomBannerLayout = false;
                if (bottomFrameLayout != null && !isHideBottomBanner) {
                    updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM|Gravity.LEFT);
                }
            }

            if (isUpdatingTopBannerLayout) {
                isUpdatingTopBannerLayout = false;
                if (topFrameLayout != null && !isHideTopBanner) {
                    updateWindowViewToTop(topFrameLayout, Gravity.BOTTOM|Gravity.LEFT);
                }
            }

            // On API 26 and above, a hidden frame is first shown and then hidden again 150 later
            // through ThreadUtil; on older versions it is hidden at once. Both paths pass
            // performAction false, so they act only when visibility actually differs.
            if (isHideTopBanner && topFrameLayout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 及以上先显示，再延迟隐藏
                    showBanner(UnityBannerManager.Banner_Layout_Top, false);
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideBanner(UnityBannerManager.Banner_Layout_Top, false);
                        }
                    }, 150);
                } else {
                    hideBanner(UnityBannerManager.Banner_Layout_Top, false);
                }
            }

            if (isHideBottomBanner && bottomFrameLayout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 及以上先显示，再延迟隐藏
                    showBanner(UnityBannerManager.Banner_Layout_Bottom, false);
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideBanner(UnityBannerManager.Banner_Layout_Bottom, false);
                        }
                    }, 150);
                } else {
                    hideBanner(UnityBannerManager.Banner_Layout_Bottom, false);
                }
            }
        }
    }

    /**
     * Clears the hidden flag even when the frame does not exist yet, so a later display event may
     * attach the banner. performAction true forces showBannerView even when the frame is already
     * visible.
     */
    private void showBanner(final int position, final boolean performAction) {
        if (position == UnityBannerManager.Banner_Layout_Top && topFrameLayout != null) {
            isHideTopBanner = false;
            if (topFrameLayout.getVisibility() != View.VISIBLE || performAction) {
                showBannerView(topFrameLayout);
            }
        } else if (position == UnityBannerManager.Banner_Layout_Bottom && bottomFrameLayout != null) {
            isHideBottomBanner = false;
            if (bottomFrameLayout.getVisibility() != View.VISIBLE || performAction) {
                showBannerView(bottomFrameLayout);
            }
        } else if (position == UnityBannerManager.Banner_Layout_Bottom) {
            isHideBottomBanner = false;
        } else if (position == UnityBannerManager.Banner_Layout_Top){
            isHideTopBanner = false;
        }
    }

    /**
     * The public path always forces the hide, so Unity receives the hidden callback even if the
     * frame is already GONE.
     */
    protected void hideBanner(int position) {
        hideBanner(position, true);
    }

    /**
     * Sets the hidden flag for the slot. When no frame exists, hideBannerView never runs, so Unity
     * is sent the "will be invisible" message here instead.
     */
    private void hideBanner(final int position, final boolean performAction) {
        if (position == UnityBannerManager.Banner_Layout_Top && topFrameLayout != null) {
            isHideTopBanner = true;
            if (topFrameLayout.getVisibility() == View.VISIBLE || performAction) {
                hideBannerView(topFrameLayout, performAction);
            }
        } else if (position == UnityBannerManager.Banner_Layout_Bottom && bottomFrameLayout != null) {
            isHideBottomBanner = true;
            if (bottomFrameLayout.getVisibility() == View.VISIBLE || performAction) {
                hideBannerView(bottomFrameLayout, performAction);
            }
        } else if (position == UnityBannerManager.Banner_Layout_Bottom) {
            isHideBottomBanner = true;
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.BOTTOM_INVISIBLE_OBJECT, "BottomBanner will be invisible", "");
            }
        } else if (position == UnityBannerManager.Banner_Layout_Top) {
            isHideTopBanner = true;
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.TOP_INVISIBLE_OBJECT, "TopBanner will be invisible", "");
            }
        }
    }

    /**
     * Fails at once if no banner was ever shown. Otherwise it posts to the main thread through
     * ThreadUtil, removes and destroys the wrapper under the map lock, empties the slot for the
     * wrapper's position, and reports success or failure to Unity.
     */
    protected void removeBanner(final String placementId) {
        if (mWrappers == null) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.REMOVE_GAME_OBJECT, AdNetworkConstants.REMOVE_FAIL_PREFIX + placementId, placementId);
            }
            return;
        }

        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                BannerWrapper wrapper = null;

                synchronized(mWrappers) {
                    if (mWrappers.containsKey(placementId)) {
                        // remove returns the wrapper, and destroy is called while the lock is
                        // still held, so a concurrent showBanner cannot fetch it in between.
                        wrapper = mWrappers.remove(placementId);

                        if (wrapper != null) {
                            wrapper.destroy();
                        }
                    }
                }
                if (wrapper != null) {
                    if (wrapper.position == UnityBannerManager.Banner_Layout_Top) {
                        // The frame is chosen from the wrapper's recorded position, not by
                        // comparing tags.
                        removeAdViewFrom(topFrameLayout);
                    } else if (wrapper.position == UnityBannerManager.Banner_Layout_Bottom) {
                        removeAdViewFrom(bottomFrameLayout);
                    }

                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.REMOVE_GAME_OBJECT, AdNetworkConstants.REMOVE_SUCCESS_PREFIX + placementId, placementId);
                    }

                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logDebug(placementId, null, "removeBanner() success");
                    }
                } else {
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.REMOVE_GAME_OBJECT, AdNetworkConstants.REMOVE_FAIL_PREFIX + placementId, placementId);
                    }
                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.logDebug(placementId, null, "removeBanner() fail, bannerWrapper is null.");
                    }
                }
            }
        });
    }

    /**
     * Removes all children and sets the frame to GONE on the UI thread. The frame's tag is left
     * unchanged, so the slot still names the removed placement.
     */
    protected void removeAdViewFrom(final ViewGroup container) {
        if (container != null && mGameActivity != null) {
            mGameActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        container.removeAllViews();
                        container.setVisibility(View.GONE);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Marks the owning wrapper hidden through BannerAd.setBannerHide, then hides the frame on the
     * UI thread and tells Unity which slot was hidden.
     */
    private void hideBannerView( final ViewGroup container, boolean performAction) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        Object tag = container.getTag();
        if (tag instanceof String) {
            final String placementId = (String) tag;
            BannerWrapper wrapper = mWrappers.get(placementId);
            if (wrapper != null && !wrapper.isBannerHidden()) {
                wrapper.setBannerHide(true);
            }
        }

        final Activity activity = mGameActivity.get();
        if (container != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Visibility is checked again here because it may have changed between posting
                    // this runnable and running it.
                    if (container.getVisibility() == View.VISIBLE || performAction) {
                        // Animations on the frame and its banner are cleared before GONE so a
                        // running animation does not keep drawing the view.
                        container.clearAnimation();
                        if (container.getChildCount() > 0) {
                            container.getChildAt(0).clearAnimation();
                        }
                        container.setVisibility(View.GONE);

                        if (polyProxyCallback != null) {
                            // Compared by identity: any container other than topFrameLayout is
                            // reported as the bottom slot.
                            if(container == topFrameLayout) {
                                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.TOP_HIDDEN_OBJECT, AdNetworkConstants.TOP_HIDDEN_METHOD, "");
                            } else {
                                polyProxyCallback.invokeUnitySendMessage(AdNetworkConstants.BOTTOM_HIDDEN_OBJECT, AdNetworkConstants.BOTTOM_HIDDEN_METHOD, "");
                            }
                        }

                        if (DebugConfig.isDebugEnabled()) {
                            boolean isTopLayout = (container == topFrameLayout);
                            BannerDebugLog.logVisibility(
                                    (tag instanceof String) ? (String) tag : null,
                                    null,
                                    isTopLayout ? "hide top banner" : "hide bottom banner");
                        }
                    }
                }
            });
        }
    }

    /**
     * Unmarks the owning wrapper as hidden, then makes the frame VISIBLE on the UI thread. A frame
     * that is already VISIBLE is left alone.
     */
    private void showBannerView(final ViewGroup container) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        final Object tag = container.getTag();
        if (tag instanceof String) {
            String placementId = (String) tag;
            BannerWrapper wrapper = mWrappers.get(placementId);
            if (wrapper != null && wrapper.isBannerHidden()) {
                wrapper.setBannerHide(false);
            }
        }

        final Activity activity = mGameActivity.get();
        if (container != null && mGameActivity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container.getVisibility() == View.INVISIBLE || container.getVisibility() == View.GONE) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void addAdView(final ViewGroup container, final View adView, int position, final String placementId) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        // 避免重复添加同一个 banner 视图
        if (adView != null && container != null) {
            Object tag = container.getTag();
            if (tag instanceof String) {
                String tagId = (String) tag;
                // sameTag is true when no placement ID was given or the tag matches it. Example:
                // if the tag is "A", the ID is "A" and adView is already a child, the method
                // returns. If the ID is "B", it goes on and replaces the content.
                boolean sameTag = (placementId == null || tagId.equals(placementId));
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (sameTag && container.getChildAt(i) == adView) {
                        return;
                    }
                }
            }
        }

        final Activity activity = mGameActivity.get();
        if (container != null && adView != null && mGameActivity != null) {
            // The banner keeps its own size and is centred horizontally within the full-width
            // frame.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The slot's owner is set here, so later tag checks in onBannerDisplayed
                        // and showBanner see this placement.
                        container.setTag(placementId);
                        // Each frame holds one banner. Removing the children first also detaches
                        // adView if it is already a child, since addView throws for a view that
                        // still has a parent.
                        container.removeAllViews();
                        if (container.getVisibility() == View.INVISIBLE || container.getVisibility() == View.GONE) {
                            container.setVisibility(View.VISIBLE);
                        }
                        container.addView(adView, layoutParams);
                        container.requestLayout();
                        container.postInvalidate();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only builds a frame that does not exist yet. The new frame starts GONE and is tagged with
     * the requesting placement; if adding it to the window throws, the field is reset to null so a
     * later call tries again.
     */
    private void createFrameView(final int position, final String placementId) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }
        final Activity activity = mGameActivity.get();
        if (position == Banner_Layout_Top) {
            if (topFrameLayout == null ) {
                activity.runOnUiThread(new Runnable() {
                    public void run()
                    {
                        // Assigned before addToWindow so the catch and finally blocks can see and
                        // reset it.
                        topFrameLayout = new FrameLayout(activity);
                        try {
                            addToWindow(topFrameLayout, Gravity.TOP | Gravity.LEFT);
                            topFrameLayout.setTag(placementId);
                        } catch (Throwable t) {
                            topFrameLayout = null;
                            t.printStackTrace();
                        } finally {
                            if (topFrameLayout != null) {
                                topFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } else if (position == Banner_Layout_Bottom) {
            if (bottomFrameLayout == null) {
                activity.runOnUiThread(new Runnable() {
                    public void run()
                    {
                        bottomFrameLayout = new FrameLayout(activity);
                        try {
                            addToWindow(bottomFrameLayout, Gravity.BOTTOM|Gravity.LEFT);
                            bottomFrameLayout.setTag(placementId);
                        } catch (Throwable t) {
                            PolyProxy.unityLogi("banner ====>", "addAdView bottomview Throwable ："+ t);
                            bottomFrameLayout = null;
                            t.printStackTrace();
                        } finally {
                            if (bottomFrameLayout != null) {
                                bottomFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the view as a separate window through the activity's WindowManager, so it sits above
     * the game's content instead of inside its view tree.
     */
    private void addToWindow(View view, int gravity) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        WindowManager windowManager = (WindowManager) mGameActivity.get().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = createWindowParams(gravity);
        windowManager.addView(view, params);
    }

    /**
     * The window is full width and content height with a translucent format. NOT_TOUCH_MODAL
     * passes touches outside the banner to windows behind it, NOT_FOCUSABLE keeps key input with
     * the game, and LAYOUT_IN_SCREEN positions the window against the whole screen.
     */
    private WindowManager.LayoutParams createWindowParams(int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = gravity;

        return params;
    }

    private boolean isFullScreen(Activity context) {
        // True only when FLAG_FULLSCREEN is set on the activity window's attributes.
        return (context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @SuppressLint("ObsoleteSdkInt")
    private Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                size.x = (Integer) getRawWidth.invoke(display);
                size.y = (Integer) getRawHeight.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return size;
    }

    @SuppressLint("NewApi")
    private int getNavBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        int result = 0;
        if(!hasMenuKey && !hasBackKey) {
            // 判断横屏或者竖屏执行不同的获取方法
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;
            int resourceId = 0;
            if (isTablet(context)) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                // 获取sdk中的虚拟导航条高度的id
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }

            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 根据屏幕尺寸判断是否是平板设备
     */
    private boolean isTablet(Context context) {
        // The masked size bucket compares as LARGE or above, so both large and xlarge screens
        // count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Marks the top layout as pending and runs it 200 later on the view's handler. If the app
     * lacks focus then, the flag stays true and onApplicationFocus replays it. Any exception is
     * swallowed.
     */
    private void updateWindowViewToTop(final View view, final int gravity) {
        isUpdatingTopBannerLayout = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
            try {
                if (isAppFocus) {
                    isUpdatingTopBannerLayout = false;
                    updateTopViewLayout(view);
                }
            } catch (Throwable t) {}
            }
        }, 200);

    }

    /**
     * Same pattern as the top slot, but posted through ThreadUtil with a delay of 300.
     */
    private void updateWindowViewToBottom(final View view, final int gravity) {
        isUpdatingBottomBannerLayout = true;
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAppFocus) {
                        isUpdatingBottomBannerLayout = false;
                        updateBottomViewLayout(view);
                    }
                } catch (Throwable t) {}
            }
        }, 300);
    }

    /**
     * Re-lays out the top window only when it is wider than the real screen or a top padding is
     * set. Example: on a screen 1080 wide, a 1200-wide frame gets width 1080 and y 0 when
     * mTopPadding is 0.
     */
    private void updateTopViewLayout(View view) {
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }

        Activity activity = mGameActivity.get();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getRealScreenSize(activity);
        boolean resize = (mTopPadding != 0);
        if (view.getWidth() > screenSize.x || resize) {
            WindowManager.LayoutParams params = createWindowParams(Gravity.TOP|Gravity.LEFT);
            params.width = screenSize.x;
            if (resize) {
                params.y = mTopPadding;
            }
            try {
                windowManager.updateViewLayout(view, params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (DebugConfig.isDebugEnabled()) {
            Object tag = view.getTag();
            String placementId = (tag instanceof String) ? (String) tag : null;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            BannerDebugLog.logLayout(placementId, null, "updateTopViewLayout()," +
                    "left: " + location[0] +
                    ", top: " + location[1]);
        }
    }

    /**
     * Without focus, the retry is handed to onApplicationFocus and the counter resets. With focus,
     * a retry is scheduled 600 later while the counter is between 0 and 30, which allows at most
     * 31 consecutive retries before giving up.
     */
    private void tryToDelayUpdateBottomViewLayout(final View view) {
        if (!isAppFocus) {
            isUpdatingBottomBannerLayout = true;
            mDelayRunnerCount = 0;
            return;
        }
        if (mDelayRunnerCount > 30) {
            // 600ms x 30
            return;
        }
        mDelayRunnerCount++;
        // Any earlier pending retry is cancelled so only the newest one runs.
        if (mDelayRunner != null) {
            ThreadUtil.removeFromMain(mDelayRunner);
            mDelayRunner = null;
        }
        mDelayRunner = new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared before the update so a mismatch found during this run can schedule a
                    // fresh retry.
                    mDelayRunner = null;
                    updateBottomViewLayout(view);
                } catch (Throwable ignore) {}
            }
        };
        ThreadUtil.postToMainDelayed(mDelayRunner, 600);
    }

    /**
     * Waits until the real screen size agrees with the activity's orientation, then places the
     * window at the bottom. Example: if BaseProxy.sActivityOrentation is portrait but the size is
     * 1920x1080, it retries later.
     */
    private void updateBottomViewLayout(View view) {
        if (!(mGameActivity != null && mGameActivity.get() != null)) {
            return;
        }

        Activity activity = mGameActivity.get();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getRealScreenSize(activity);

        // 屏幕尺寸与 Activity 方向不一致时，稍后再更新
        if (BaseProxy.sActivityOrentation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize.x > screenSize.y) {
                // 延迟执行
                tryToDelayUpdateBottomViewLayout(view);
                return;
            }
        } else if (BaseProxy.sActivityOrentation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.x < screenSize.y) {
                // 延迟执行
                tryToDelayUpdateBottomViewLayout(view);
                return;
            }

        }
        // The orientations agree, so the next mismatch gets the full retry budget again.
        mDelayRunnerCount = 0;

        int navBarHeight = getNavBarHeight(activity);
        if (navBarHeight >= 0) {
            // TOP gravity is used so y is measured from the top of the screen. Example: a screen
            // 1920 tall and a view 150 tall give y = 1770.
            WindowManager.LayoutParams params = createWindowParams(Gravity.TOP|Gravity.LEFT);
            int viewHeight = view.getHeight();
            if (viewHeight == 0) {
                viewHeight = view.getMeasuredHeight();
            }
            // With no height known yet, the bottom position cannot be computed, and this returns
            // without scheduling a retry.
            if (viewHeight == 0) {
                return;
            }
            params.y = screenSize.y - viewHeight;
            if (view.getWidth() > screenSize.x) {
                params.width = screenSize.x;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            try {
                // updateViewLayout is called only when the window's top on screen differs from the
                // target, which avoids a redundant relayout.
                if (params.y != location[1]) {
                    windowManager.updateViewLayout(view, params);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (DebugConfig.isDebugEnabled()) {
            Object tag = view.getTag();
            String placementId = (tag instanceof String) ? (String) tag : null;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            BannerDebugLog.logLayout(placementId, null, "updateBottomViewLayout()," +
                    "screenHeight: " + screenSize.y +
                    ", top: " + location[1]);
        }
    }

    /**
     * A BannerAd that is its own ad listener. It carries the placement, slot and readyToShow state
     * that the manager reads, and forwards display and click events to the manager's listener.
     */
    private static class BannerWrapper extends BannerAd implements UPBannerAdListener {
        BannerEventListener listener;
        String placementId;
        int position;
        boolean readyToShow;

        protected interface BannerEventListener {
            boolean hasWrapper(String placementId);

            void onBannerDisplayed(BannerWrapper wrapper);

            void onBannerClicked(BannerWrapper wrapper);
        }

        public BannerWrapper(Context context, String placementId) {
            super(context, placementId);
            setUpBannerAdListener(this);
        }

        @Override
        public void onDisplayed() {
            // Set before forwarding, even when there is no listener or the placement was removed,
            // so a later showBanner for this placement can attach the loaded view directly.
            readyToShow = true;
            if (listener != null && listener.hasWrapper(placementId)) {
                listener.onBannerDisplayed(BannerWrapper.this);
            }
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onBannerClicked(BannerWrapper.this);
            }
        }
    }
}
