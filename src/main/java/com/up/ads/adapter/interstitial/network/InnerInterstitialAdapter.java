/*
 * Connects the in-house InnerInterstitialAd to the adapter interface. Each load builds a new
 * loader from the store's placement id and raw config. The loader's listener sends load results to
 * the callback passed to that load, and sends shown, clicked and dismissed events to adCallback.
 * Show and isReady both go through the latest loader, and destroy releases it.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialAd;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialListener;
import com.up.ads.loader.AdLoadCallback;

public class InnerInterstitialAdapter extends BaseInterstitialAdapter {

    private InnerInterstitialAd loader;

    public static InnerInterstitialAdapter create(Context context) {
	return new InnerInterstitialAdapter(context);
    }

    /**
     * The context is unused; the loader is built with the SDK context.
     */
    private InnerInterstitialAdapter(Context context) {
	super();
    }

    @Override
    public String getType() {
	return AdNetwork.INNER.getName();
    }

    @Override
    public void load(final AdLoadCallback callback) {
	if (adStore == null) {
	    return;
	}
	// A placement id and raw config are both required. Otherwise load returns silently without
	// calling the callback.
	if (TextUtils.isEmpty(adStore.placementId) || TextUtils.isEmpty(adStore.rawConfig)) {
	    return;
	}
	// Each load replaces the field, so isReady and show always use the loader from the most recent
	// load.
	loader = new InnerInterstitialAd(UPAdsSdk.getContext());
	loader.setPlacement(adStore.placementId);
	// The store's raw config is passed to the loader as its aff JSON.
	loader.setAffJson(adStore.rawConfig);
	loader.setListener(new InnerInterstitialListener() {

	    @Override
	    public void onLoaded() {
		if (callback != null) {
		    callback.onLoaded(adStore.getKey());
		}
	    }

	    @Override
	    public void onLoadFailed(int errCode) {
		if (callback != null) {
		    callback.onError(adStore.getKey(), "InnerInterstitialAdapter failed with code: " + errCode);
		}
	    }

	    // Display events go to adCallback, which is separate from the load callback captured
	    // above.
	    @Override
	    public void onShown() {
		if (adCallback != null) {
		    adCallback.onAdOpened();
		}
	    }

	    @Override
	    public void onClicked() {
		if (adCallback != null) {
		    adCallback.onAdClicked();
		}
	    }

	    @Override
	    public void onDismissed() {
		if (adCallback != null) {
		    adCallback.onAdClosed();
		}
	    }
	});
	loader.load();
    }

    @Override
    public boolean isReady() {
	return loader != null && loader.isReady();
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
	    // The ad is shown with the SDK context, not an activity.
	    loader.show(UPAdsSdk.getContext());
	}
    }

    @Override
    public void destroy() {
	if (loader != null) {
	    // The loader is released before its listener is cleared. Setting it to null makes isReady
	    // false until the next load.
	    loader.release();
	    loader.setListener(null);
	    loader = null;
	}
    }

}
