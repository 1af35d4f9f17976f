/*
 * Drives Oneway rewarded video through one shared adapter, because readiness and the listener live
 * in the Oneway SDK's static API. getInstance creates the instance on first use and rebinds it to
 * the latest Activity. load reports an already-ready ad at once. Otherwise it configures the SDK
 * if needed and registers the listener only once; later loads rely on that listener's onAdReady.
 * Events reach whichever loadCallback and adCallback are current.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;

public class OnewayRewardAdapter extends BaseRewardAdapter {

	/**
	 * instance and initialized are process-wide, so every caller shares one adapter and one
	 * registered SDK listener.
	 */
	private static OnewayRewardAdapter instance;
	private static boolean initialized;

	private AdLoadCallback loadCallback;
	private Activity activity;

	/**
	 * Returns null for a non-Activity context; otherwise it creates the instance once under the
	 * class lock.
	 */
	public static OnewayRewardAdapter getInstance(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		if (instance == null) {
			synchronized (OnewayRewardAdapter.class) {
				if (instance == null) {
					instance = new OnewayRewardAdapter(context);
				}
			}
		}
		// Rebinding on every call lets show use the most recent Activity.
		instance.activity = (Activity) context;

		return instance;
	}

	private OnewayRewardAdapter(Context context) {
		this.activity = (Activity) context;
	}

	@Override
	public String getType() {
		return AdNetworkConstants.ONEWAY;
	}

	@Override
	public void load(AdLoadCallback callback) {
		if (adStore == null) {
			return;
		}

		if (TextUtils.isEmpty(adStore.publishId)) {
			return;
		}

		this.loadCallback = callback;

		// A ready ad is reported through onPreloaded instead of onLoadStart and onAdLoaded, and no
		// new request is started.
		if (OnewaySdk.isConfigured() && initialized && isReady()) {
			super.onPreloaded();
			if (loadCallback != null) {
				loadCallback.onLoaded(adStore.getKey());
			}
		} else {
			if (!OnewaySdk.isConfigured()) {
				OnewaySdk.configure(activity, adStore.publishId);
			}
			// The flag is set before init, so repeat loads never register a second listener; a
			// repeat load that finds no ready ad only stores its callback and waits for onAdReady.
			if (!initialized) {
				initialized = true;
				super.onLoadStart();
				OWRewardedAd.init(new OWRewardedAdListener() {

					@Override
					public void onAdReady() {
						OnewayRewardAdapter.super.onAdLoaded();
						if (loadCallback != null) {
							loadCallback.onLoaded(adStore.getKey());
						}
					}

					@Override
					public void onAdShow(String placementId) {
						if (adCallback != null) {
							adCallback.onAdOpened();
						}
					}

					@Override
					public void onAdClick(String placementId) {
						if (adCallback != null) {
							adCallback.onAdClicked();
						}
					}

					@Override
					public void onAdClose(String placementId, OnewayAdCloseType closetype) {
						if (adCallback != null) {
							adCallback.onAdClosed();
						}
					}

					// Every SDK error is routed to loadCallback, not adCallback, and the error
					// text comes from toString.
					@Override
					public void onSdkError(OnewaySdkError error, String placementId) {
						if (loadCallback != null) {
							loadCallback.onError(adStore.getKey(), "OnewayRewardVideoAdapter failed with code: " + error.toString());
						}
					}
				});
			}
		}
	}

	@Override
	public void recycleForPreload() {

	}

	@Override
	public void restoreForPreload() {

	}

	@Override
	public boolean isReady() {
		return OWRewardedAd.isReady() && SdkVersions.hasOnewaySdk();
	}

	@Override
	public void show() {
		// Needs a bound Activity and SDK readiness; otherwise nothing happens and nothing is
		// reported.
		if (activity != null && isReady()) {
			OWRewardedAd.show(activity);
		}
	}

	/**
	 * Intentionally empty: the shared instance and the SDK listener persist.
	 */
	@Override
	public void destroy() {
	}

}
