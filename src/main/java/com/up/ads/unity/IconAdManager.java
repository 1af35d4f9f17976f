/*
 * Places icon ads as floating panels over the current activity and relays their events to Unity.
 * loadIcon creates or reuses one IconAd per ad key in the shared iconAds map. The wrapper's load
 * result comes back through IconAd to adCallback, which sends a Unity message and, on success,
 * calls showIcon. showIcon renders the ad into its FrameLayout on the UI thread and attaches that
 * layout to the WindowManager; removeIcon detaches it again. setActivity must be called first,
 * because every entry point does nothing while the weak activity reference is missing or cleared.
 */
package com.up.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.ThreadUtil;
import com.up.ads.util.ScreenUtil;
import com.up.ads.wrapper.icon.IconAdWrapper;
import com.up.ads.wrapper.icon.UPIconAdListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IconAdManager {
    /**
     * Created lazily by getInstance under a lock on the class, so concurrent first calls share one
     * instance.
     */
    private static IconAdManager instance;
    /**
     * Held weakly so the manager does not keep a finished activity alive; each use re-checks get()
     * and skips the work when it returns null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Shared by every IconAd. Each event becomes a Unity message whose method name is the event
     * constant followed by the ad key, with the ad key as payload, so Unity can tell icons apart.
     * Messages are dropped while no sender is set.
     */
    private IconAd.IconAdCallback adCallback = new IconAd.IconAdCallback() {
        @Override
        public void onLoaded(IconAd ad) {
            if (IconAdManager.this.unitySender != null) {
                IconAdManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.ICON_LOADED_CALL, AdNetworkConstants.ICON_LOADED_MSG + ad.adKey, ad.adKey);
            }
            // A successful load goes straight to display; icons have no separate show call.
            IconAdManager.this.showIcon(ad);
        }

        @Override
        public void onLoadFailed(IconAd ad) {
            if (IconAdManager.this.unitySender != null) {
                IconAdManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.ICON_LOAD_FAILED_CALL, AdNetworkConstants.ICON_LOAD_FAILED_MSG + ad.adKey, ad.adKey);
            }
        }

        @Override
        public void onDisplayed(IconAd ad) {
            if (IconAdManager.this.unitySender != null) {
                IconAdManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.ICON_DISPLAYED_CALL, AdNetworkConstants.ICON_DISPLAYED_MSG + ad.adKey, ad.adKey);
            }
        }

        @Override
        public void onClicked(IconAd ad) {
            if (IconAdManager.this.unitySender != null) {
                IconAdManager.this.unitySender.invokeUnitySendMessage(AdNetworkConstants.ICON_CLICKED_CALL, AdNetworkConstants.ICON_CLICKED_MSG + ad.adKey, ad.adKey);
            }
        }

        @Override
        public boolean hasIcon(String adKey) {
            // Gates onDisplayed, so an ad whose key is not in iconAds produces no displayed
            // message.
            return IconAdManager.this.iconAds != null && adKey != null && IconAdManager.this.iconAds.get(adKey) != null;
        }
    };
    /**
     * Holds one IconAd per ad key. Entries are created on the first loadIcon and never removed
     * here, so removeIcon only hides an icon and a later loadIcon with the same key reuses it.
     */
    private Map<String, IconAd> iconAds;
    private UnityCallback unitySender;

    /**
     * Registers itself as the wrapper's listener in its constructor. It forwards each wrapper
     * event to callback and passes itself along, so the manager gets the key, layout and placement
     * of the ad that fired.
     */
    private static class IconAd extends IconAdWrapper implements UPIconAdListener {
        String adKey;
        IconAdCallback callback;
        FrameLayout layout;
        /**
         * x, y, width and height hold pixel values converted by ScreenUtil.toPixels; position is
         * stored as given.
         */
        int position;
        int x;
        int y;
        int width, height;

        protected interface IconAdCallback {
            boolean hasIcon(String adKey);

            void onClicked(IconAd iconAd);

            void onDisplayed(IconAd iconAd);

            void onLoadFailed(IconAd iconAd);

            void onLoaded(IconAd iconAd);
        }

        @Override
        public void onLoadSuccessed() {
            if (this.callback != null) {
                this.callback.onLoaded(this);
            }
        }

        @Override
        public void onLoadFailed() {
            if (this.callback != null) {
                this.callback.onLoadFailed(this);
            }
        }

        @Override
        public void onClicked() {
            if (this.callback != null) {
                this.callback.onClicked(this);
            }
        }

        @Override
        public void onDisplayed() {
            if (this.callback != null && this.callback.hasIcon(this.adKey)) {
                this.callback.onDisplayed(this);
            }
        }

        public IconAd(Context context) {
            super(context);
            setUpIconAdListener(this);
        }
    }

    protected static IconAdManager getInstance() {
        synchronized (IconAdManager.class) {
            if (instance == null) {
                instance = new IconAdManager();
            }
            return instance;
        }
    }

    protected void setActivity(Activity activity) {
        if (this.activityRef != null) {
            // The old reference is cleared before it is replaced, and the new activity is used by
            // every later call.
            this.activityRef.clear();
        }
        this.activityRef = new WeakReference<>(activity);
    }

    protected void setUnitySender(UnityCallback callback) {
        this.unitySender = callback;
    }

    /**
     * For a key already in the map, the stored ad is simply reloaded, and the coordinates, size
     * and position passed here are ignored. For example, calling loadIcon(10, 20, 60, 60, 0, "a")
     * twice builds one IconAd and calls loadIconAd on it twice.
     */
    protected void loadIcon(int x, int y, int width, int height, int position, String adKey) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            IconAd ad = null;
            // The map is created lazily; the synchronized blocks below guard the lookup and the
            // insert.
            if (this.iconAds == null) {
                this.iconAds = new ConcurrentHashMap<>(4);
            }
            synchronized (this.iconAds) {
                if (this.iconAds.containsKey(adKey)) {
                    ad = this.iconAds.get(adKey);
                }
            }
            if (ad == null) {
                // The new ad is registered before loading starts, so hasIcon already finds its key
                // when display events arrive.
                ad = new IconAd(this.activityRef.get());
                FrameLayout layout = new FrameLayout(this.activityRef.get());
                layout.setLayoutParams(new FrameLayout.LayoutParams(ad.width, ad.height));
                ad.layout = layout;
                ad.adKey = adKey;
                ad.callback = this.adCallback;

                ad.x = ScreenUtil.toPixels(x);
                ad.y = ScreenUtil.toPixels(y);

                ad.width = ScreenUtil.toPixels(width);
                ad.height = ScreenUtil.toPixels(height);
                ad.position = position;
                synchronized (this.iconAds) {
                    this.iconAds.put(adKey, ad);
                }
            }
            ad.loadIconAd();
        }
    }

    /**
     * removeAllViews clears the previous render so a reload does not stack content in the layout.
     * The parent check stops an already attached layout from being added to the WindowManager a
     * second time. Any failure goes through onLoadFailed and reaches Unity as a load-failed
     * message.
     */
    private void showIcon(final IconAd ad) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ad.layout.removeAllViews();
                        ad.showIconAd(ad.layout, 0.0F);
                        if (ad.layout.getParent() == null) {
                            IconAdManager.this.addIconView(ad);
                        }
                    } catch (Throwable e) {
                        ad.onLoadFailed();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void addIconView(IconAd ad) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            WindowManager wm = (WindowManager) this.activityRef.get().getSystemService(Context.WINDOW_SERVICE);
            // TOP|LEFT gravity makes the window's x and y offsets from the top-left corner.
            wm.addView(ad.layout, buildLayoutParams(ad, Gravity.TOP | Gravity.LEFT));
        }
    }

    private WindowManager.LayoutParams buildLayoutParams(IconAd ad, int gravity) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.gravity = gravity;
        wmParams.x = ad.x;
        wmParams.y = ad.y;
        wmParams.width = ad.width;
        wmParams.height = ad.height;
        // The result is an application panel window that takes no focus. Because it is not touch
        // modal, touches outside its bounds pass to the windows behind it.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return wmParams;
    }

    /**
     * The work runs on the main thread through ThreadUtil.postToMain. The layout is detached only
     * while it is still attached, so a second call, or a call before any show, only repeats
     * removeIconAd.
     */
    protected void removeIcon(String adKey) {
        if (this.activityRef != null && this.activityRef.get() != null && this.iconAds != null) {
            final IconAd ad = this.iconAds.get(adKey);
            if (ad != null) {
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ad.removeIconAd(ad.layout);
                        if (ad.layout.getParent() != null) {
                            ((WindowManager) IconAdManager.this.activityRef.get().getSystemService(Context.WINDOW_SERVICE)).removeView(ad.layout);
                        }
                    }
                });
            }
        }
    }
}
