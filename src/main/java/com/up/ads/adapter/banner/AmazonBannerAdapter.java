/*
 * Loads an Amazon banner into one reused AdLayout and passes each load result to the AdConfig
 * callback. loadBanner registers the app key, builds the layout on first use, installs a new
 * listener and starts the load. getView returns that layout, and destroy tears it down.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.network.AdNetwork;

public class AmazonBannerAdapter extends BaseBannerAdapter {

    private AdLayout adLayout;

    @Override
    public void loadBanner(final AdConfig callback) {
        if (adParams == null) {
            return;
        }
        // Without an app key the load stops silently and the callback is not called.
        if (TextUtils.isEmpty(adParams.appKey)) {
            return;
        }
        // The app key is registered on every load, before the layout is built.
        AdRegistration.setAppKey(adParams.appKey);
        if (adLayout == null) {
            // The size is chosen only once: RECTANGLE gets 300x250 and every other type gets
            // 320x50, and the layout fills its parent. A changed adType takes effect only after
            // destroy.
            LinearLayout.LayoutParams linParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            if (adType == AdType.RECTANGLE) {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_300x250);
            } else {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_320x50);
            }
            adLayout.setLayoutParams(linParameters);
        }
        // The listener is replaced on every call, so earlier callbacks stop receiving results.
        adLayout.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    // The failure text joins the SDK error code and message.
                    callback.onFailed("AmazonBannerAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
                }
            }

            // Expand, collapse and dismiss events are ignored, and this listener passes no clicks
            // to clickListener.
            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {

            }
        });
        // onLoadStart runs just before the request is sent.
        onLoadStart();
        adLayout.loadAd();
    }

    @Override
    public String getNetworkName() {
        return AdNetwork.AMAZON.getName();
    }

    @Override
    public View getView() {
        return adLayout;
    }

    @Override
    public void destroy() {
        // Throwables from teardown are swallowed, and adLayout stays set if destroy throws.
        try {
            loading = false;
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        } catch (Throwable e) {
        }
    }
}
