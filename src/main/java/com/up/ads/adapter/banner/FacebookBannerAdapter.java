/*
 * Loads an Audience Network banner into one reused AdView and forwards load, error and click
 * events to the callback and the click listener. The view and its size are fixed on the first
 * load, and later loads only swap the listener and reload.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.network.AdNetwork;

public class FacebookBannerAdapter extends BaseBannerAdapter {
    private AdView adView;

    @Override
    public void loadBanner(final AdConfig callback) {
        if (adParams == null) {
            return;
        }
        // Without a placement id the load stops and the callback is never called.
        if (TextUtils.isEmpty(adParams.adUnitId)) {
            return;
        }
        String id = adParams.adUnitId;
        // The size is chosen once: RECTANGLE gets height 250, BANNER gets height 50 and any other
        // type gets the INTERSTITIAL size. A new adType applies only after destroy.
        if (adView == null) {
            if (adType == AdType.RECTANGLE) {
                adView = new AdView(UPAdsSdk.getContext(), id, AdSize.RECTANGLE_HEIGHT_250);
            } else if (adType == AdType.BANNER){
                adView = new AdView(UPAdsSdk.getContext(), id, AdSize.BANNER_HEIGHT_50);
            } else {
                adView = new AdView(UPAdsSdk.getContext(), id, AdSize.INTERSTITIAL);
            }
        }

        // A fresh listener on each load routes results to the latest callback only.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    // Only the SDK's error message is passed on, not its code.
                    callback.onFailed("FacebookBannerAdapter failed with message: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            // Impressions are not forwarded anywhere.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        onLoadStart();
        adView.loadAd();
    }

    @Override
    public String getNetworkName() {
        return AdNetwork.FACEBOOK.getName();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        // The loading flag is cleared even when no view exists.
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
