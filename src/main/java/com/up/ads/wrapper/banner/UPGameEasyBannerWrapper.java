/*
 * Single shared facade over UnityBannerManager that exposes top and bottom banner calls by ad
 * place id. It routes display and click events to one UPBannerAdListener per id.
 * initGameBannerWithActivity has to run first: it sets the activity and registers
 * polyProxyCallback. That callback receives the manager's event strings and looks up the listener
 * for the event's ad id.
 */
package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.unity.UnityBannerManager;
import com.up.ads.unity.UnityCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UPGameEasyBannerWrapper extends UnityBannerManager {

    /**
     * Keyed by ad place id, holding at most one listener per id.
     */
    private Map<String,UPBannerAdListener> mCallbacks = new ConcurrentHashMap<String,UPBannerAdListener>();

    private static UPGameEasyBannerWrapper instance;

    /**
     * Creates the instance lazily while holding the class lock.
     */
    public static UPGameEasyBannerWrapper getInstance() {
        synchronized (UPGameEasyBannerWrapper.class) {
            if (instance == null) {
                instance = new UPGameEasyBannerWrapper();
            }
        }
        return instance;
    }

    public void initGameBannerWithActivity(Activity activity) {
        setGameActivity(activity);
        setPolyProxyCallback(polyProxyCallback);
    }

    public void removeGameBannerAtADPlaceId(String adPlaceId) {
        removeBanner(adPlaceId);
    }

    public void showTopBannerAtADPlaceId(String adPlaceId) {
        showBanner(adPlaceId, Banner_Layout_Top);
    }

    public void showBottomBannerAtADPlaceId(String adPlaceId) {
        showBanner(adPlaceId, Banner_Layout_Bottom);
    }

    public void hideTopBanner() {
        hideBanner(Banner_Layout_Top);
    }

    public void hideBottomBanner() {
        hideBanner(Banner_Layout_Bottom);
    }

    public void addBannerCallbackAtADPlaceId(String adPlaceId, UPBannerAdListener listener) {
        // Replaces any existing listener; passing null only removes the current one.
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }

        if (listener != null) {
            mCallbacks.put(adPlaceId, listener);
        }
    }

    public void removeBannerCallbackAtADPlaceId(String adPlaceId) {
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }
    }

    public void setTopBannerForHuaWeiP20(int topPadding) {
        setTopBannerTopPadding(topPadding);
    }

    private UnityCallback polyProxyCallback = new UnityCallback() {
        @Override
        public void invokeUnitySendMessage(String event, String message, String adId) {
            try {
                // Events with an empty name or ad id, or an id with no listener, are ignored. Only
                // "banner_didshow" and "banner_didclick" reach the listener; other event names are
                // dropped.
                if (TextUtils.isEmpty(event) || TextUtils.isEmpty(adId)) {
                    return;
                }

                if (!mCallbacks.containsKey(adId)) {
                    return;
                }

                UPBannerAdListener listener = mCallbacks.get(adId);
                if (listener == null) {
                    return;
                }

                if ("banner_didshow".equals(event)) {
                    listener.onDisplayed();
                } else if ("banner_didclick".equals(event)) {
                    listener.onClicked();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

}
