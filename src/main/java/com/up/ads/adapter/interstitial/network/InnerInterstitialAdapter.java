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

    private InnerInterstitialAdapter(Context context) {
	super();
    }

    @Override
    public String getType() {
	return AdNetwork.INNER.getName();
    }

    @Override
    public void load(final AdLoadCallback callback) {
	if (offer == null) {
	    return;
	}
	if (TextUtils.isEmpty(offer.placementId) || TextUtils.isEmpty(offer.affJson)) {
	    return;
	}
	loader = new InnerInterstitialAd(UPAdsSdk.getContext());
	loader.setPlacement(offer.placementId);
	loader.setAffJson(offer.affJson);
	loader.setListener(new InnerInterstitialListener() {

	    @Override
	    public void onLoaded() {
		if (callback != null) {
		    callback.onLoaded(offer.getPlacementId());
		}
	    }

	    @Override
	    public void onLoadFailed(int errCode) {
		if (callback != null) {
		    callback.onFailed(offer.getPlacementId(), "InnerInterstitialAdapter failed with code: " + errCode);
		}
	    }

	    @Override
	    public void onShown() {
		if (listener != null) {
		    listener.onShown();
		}
	    }

	    @Override
	    public void onClicked() {
		if (listener != null) {
		    listener.onClicked();
		}
	    }

	    @Override
	    public void onDismissed() {
		if (listener != null) {
		    listener.onDismissed();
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
	    loader.show(getContext());
	}
    }

    @Override
    public void destroy() {
	if (loader != null) {
	    loader.release();
	    loader.setListener(null);
	    loader = null;
	}
    }

}
