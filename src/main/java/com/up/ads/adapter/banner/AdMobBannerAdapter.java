/*
 * Loads an AdMob banner into one reused AdView and reports each load's result through the AdConfig
 * callback. loadBanner checks the parameters, builds a request with privacy extras, creates the
 * view on first use, attaches a new listener and then starts the load. getView hands out that same
 * view, and destroy releases it so that the next load builds a fresh one.
 */
package com.up.ads.adapter.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class AdMobBannerAdapter extends BaseBannerAdapter {

    private AdView adView;

    @Override
    public void loadBanner(final AdConfig callback) {
        // If there are no parameters or no ad unit id, nothing is loaded and the callback is never
        // called, so the caller gets neither success nor failure.
        if (adParams == null) {
            return;
        }
        if (TextUtils.isEmpty(adParams.adUnitId)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Request non-personalized ads when privacy info has not been accepted
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            bundle.putString("npa", "1");
        }
        // The extras bundle is attached even when it is empty, so a personalized request simply
        // carries no npa key.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();

        // Initialization runs on every load that has an app id, not only the first one.
        if (!TextUtils.isEmpty(adParams.appId)) {
            MobileAds.initialize(UPAdsSdk.getContext(), adParams.appId);
        }

        // The view, its unit id and its size are fixed when it is first created, so a later change
        // of adType or adUnitId has no effect until destroy clears adView. Types other than
        // RECTANGLE and BANNER get a smart banner.
        if (adView == null) {
             adView = new AdView(UPAdsSdk.getContext());
            adView.setAdUnitId(adParams.adUnitId);
            if (adType == AdType.RECTANGLE) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else if (adType == AdType.BANNER){
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        }

        // Each load replaces the previous listener, so only the callback from the latest call
        // receives results.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // loadedTime is stamped before the callback fires, so the callback can already
                // read it.
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AdmobBannerAdapter failed with code: " + i);
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        // onLoadStart is called before loadAd, ahead of any listener result.
        onLoadStart();
        adView.loadAd(adRequest);
    }

    @Override
    public String getNetworkName() {
        return AdNetwork.ADMOB.getName();
    }

    @Override
    public View getView() {
        // Null before the first load and after destroy.
        return adView;
    }

    @Override
    public void destroy() {
        // Any throwable from the SDK teardown is swallowed, and adView is cleared only if destroy
        // returns normally.
        try {
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable e) {
        }
    }
}
