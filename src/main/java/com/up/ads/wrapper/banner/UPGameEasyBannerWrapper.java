package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.unity.UnityBannerManager;
import com.up.ads.unity.UnityCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UPGameEasyBannerWrapper extends UnityBannerManager {

    private Map<String,UPBannerAdListener> mCallbacks = new ConcurrentHashMap<String,UPBannerAdListener>();

    private static UPGameEasyBannerWrapper instance;

    public static UPGameEasyBannerWrapper getInstance() {
        synchronized (UPGameEasyBannerWrapper.class) {
            if (instance == null) {
                instance = new UPGameEasyBannerWrapper();
            }
        }
        return instance;
    }

    public void initGameBannerWithActivity(Activity unityplayeractivity) {
        setGameActivity(unityplayeractivity);
        setPolyProxyCallback(polyProxyCallback);
    }

    public void removeGameBannerAtADPlaceId(String s) {
        removeBanner(s);
    }

    public void showTopBannerAtADPlaceId(String s) {
        showBanner(s, 0);
    }

    public void showBottomBannerAtADPlaceId(String s) {
        showBanner(s, 1);
    }

    public void hideTopBanner() {
        hideBanner(0);
    }

    public void hideBottomBanner() {
        hideBanner(1);
    }

    public void addBannerCallbackAtADPlaceId(String adPlaceId, UPBannerAdListener mUPBannerAdListener) {
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }

        if (mUPBannerAdListener != null) {
            mCallbacks.put(adPlaceId, mUPBannerAdListener);
        }
    }

    public void removeBannerCallbackAtADPlaceId(String adPlaceId) {
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }
    }

    public void setTopBannerForHuaWeiP20(int i) {
        setTopBannerTopPadding(i);
    }

    private UnityCallback polyProxyCallback = new UnityCallback() {
        @Override
        public void invokeUnitySendMessage(String event, String message, String adId) {
            try {
                if (TextUtils.isEmpty(event) || TextUtils.isEmpty(adId)) {
                    return;
                }

                if (!mCallbacks.containsKey(adId)) {
                    return;
                }

                UPBannerAdListener mUPBannerAdListener = mCallbacks.get(adId);
                if (mUPBannerAdListener == null) {
                    return;
                }

                if ("banner_didshow".equals(event)) {
                    mUPBannerAdListener.onDisplayed();
                } else if ("banner_didclick".equals(event)) {
                    mUPBannerAdListener.onClicked();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

}
