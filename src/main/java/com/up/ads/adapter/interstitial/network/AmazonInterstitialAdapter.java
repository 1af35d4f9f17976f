/*
 * Wraps the Amazon InterstitialAd in the adapter interface. Load registers the configured app key,
 * creates the ad and its listener once, and requests an ad. Load results go to the callback from
 * the most recent load, and dismissal goes to adCallback. Show only acts when the ad is ready and
 * reports an open failure if showAd declines. Destroy detaches the listener so the next load
 * starts fresh.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;

public class AmazonInterstitialAdapter extends BaseInterstitialAdapter {

    private InterstitialAd interstitialAd;
    /**
     * The listener reads this field at event time, so a later load call redirects results to its
     * own callback.
     */
    private AdLoadCallback callback;

    public static AmazonInterstitialAdapter create(Context context) {
	return new AmazonInterstitialAdapter(context);
    }

    /**
     * The context is not kept; the ad is built with the SDK context.
     */
    private AmazonInterstitialAdapter(Context context) {
	super();
    }

    @Override
    public String getType() {
	return AdNetwork.AMAZON.getName();
    }

    @Override
    public void load(AdLoadCallback callback) {
	// A missing store or app key returns without calling the callback at all.
	if (adStore == null) {
	    return;
	}
	if (TextUtils.isEmpty(adStore.appKey)) {
	    return;
	}

	this.callback = callback;

	AdRegistration.setAppKey(adStore.appKey);
	// The ad object and its listener are created once and reused by later loads until destroy
	// clears them.
	if (interstitialAd == null) {
	    interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
	    interstitialAd.setListener(new AdListener() {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
		    if (AmazonInterstitialAdapter.this.callback != null) {
			// The store key tells the loader which configuration produced the result.
			AmazonInterstitialAdapter.this.callback.onLoaded(adStore.getKey());
		    }
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError adError) {
		    if (AmazonInterstitialAdapter.this.callback != null) {
			AmazonInterstitialAdapter.this.callback.onError(adStore.getKey(), "AmazonInterstitialAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
		    }
		}

		@Override
		public void onAdExpanded(Ad ad) {
		}

		@Override
		public void onAdCollapsed(Ad ad) {
		}

		@Override
		public void onAdDismissed(Ad ad) {
		    if (adCallback != null) {
			adCallback.onAdClosed();
		    }
		}
	    });
	}

	interstitialAd.loadAd();

    }

    @Override
    public boolean isReady() {
	// Ready requires the ad object, its own ready state and the Amazon SDK being present.
	return interstitialAd != null && interstitialAd.isReady() && SdkVersions.hasAmazonSdk();
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void show() {
	if (isReady()) {
	    // A false return from showAd is reported as an open failure. Nothing is reported when
	    // isReady is false.
	    if (!interstitialAd.showAd()) {
		if (adCallback != null) {
		    adCallback.onAdOpenFail("Amazon Interstitial showAd return false");
		}
	    }
	}
    }

    @Override
    public void destroy() {
	if (interstitialAd != null) {
	    // Detaching the listener stops late callbacks from the old ad, and the null reference
	    // makes isReady false.
	    interstitialAd.setListener(null);
	    interstitialAd = null;
	}
    }

}
