/*
 * Wraps an AdColony rewarded interstitial behind the reward adapter contract. load checks the ad
 * store settings and configures the AdColony SDK once per process, then requests an interstitial
 * for a single zone. interstitialListener stores the filled ad and reports it to the load
 * callback, and it forwards open, close and click events to adCallback. show plays the stored ad
 * only while isReady holds, and destroy releases it. The static configured flag is shared by every
 * instance.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.PrefsHelper;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class AdColonyRewardAdapter extends BaseRewardAdapter {

	/**
	 * Shared by all instances and set from the return value of AdColony.configure, so a configure
	 * that returns false is tried again on the next load.
	 */
	private static boolean configured;

	private AdLoadCallback loadCallback;
	private Activity activity;
	private AdColonyInterstitial ad;

	/**
	 * The constructor casts to Activity, so a non-Activity context yields null here and callers
	 * must handle a null adapter.
	 */
	public static AdColonyRewardAdapter create(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		return new AdColonyRewardAdapter(context);
	}

	public AdColonyRewardAdapter(Context context) {
		this.activity = (Activity) context;
	}

	@Override
	public String getType() {
		return AdNetwork.ADCOLONY.getName();
	}

	@Override
	public void load(AdLoadCallback callback) {
		// When settings are missing, load returns without calling the callback, and loadCallback
		// keeps its previous value.
		if (adStore == null) {
			return;
		}

		// zoneIds is the comma-separated list registered with the SDK; zoneId is the single zone
		// actually requested, so all three must be present.
		if (TextUtils.isEmpty(adStore.zoneIds) || TextUtils.isEmpty(adStore.appId) || TextUtils.isEmpty(adStore.zoneId)) {
			return;
		}

		this.loadCallback = callback;

		if (!configured) {
			// The consent string is "1" when privacy info was accepted and "0" otherwise.
			AdColonyAppOptions ao = new AdColonyAppOptions()
					.setGDPRConsentString(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? "1" : "0")
					.setGDPRRequired(PrefsHelper.getBoolean(activity, IdentifierCache.gdprRequiredKey));
			// For example, "z1,z2" becomes ["z1","z2"], and every listed zone is registered in one
			// configure call.
			String[] zoneArray = adStore.zoneIds.split(",");
			configured = AdColony.configure(activity, ao, adStore.appId, zoneArray);
		}

		// Turns off both the pre-roll confirmation dialog and the post-roll results dialog.
		AdColonyAdOptions adOptions = new AdColonyAdOptions()
				.enableConfirmationDialog(false)
				.enableResultsDialog(false);

		super.onLoadStart();
		AdColony.requestInterstitial(adStore.zoneId, interstitialListener, adOptions);
	}

	/**
	 * A single listener instance serves every request this adapter makes.
	 */
	AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {

		@Override
		public void onRequestFilled(AdColonyInterstitial ad) {
			// Keeps the filled ad for isReady and show; a later fill replaces it.
			AdColonyRewardAdapter.this.ad = ad;
			AdColonyRewardAdapter.super.onAdLoaded();
			if (loadCallback != null) {
				loadCallback.onLoaded(adStore.getKey());
			}
		}

		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			super.onRequestNotFilled(zone);
			if (loadCallback != null) {
				loadCallback.onError(adStore.getKey(), "AdcolonyRewardVideoAdapter failed ");
			}
		}

		@Override
		public void onOpened(AdColonyInterstitial ad) {
			super.onOpened(ad);
			if (adCallback != null) {
				adCallback.onAdOpened();
			}
		}

		@Override
		public void onClosed(AdColonyInterstitial ad) {
			super.onClosed(ad);
			if (adCallback != null) {
				adCallback.onAdClosed();
			}
		}

		@Override
		public void onClicked(AdColonyInterstitial ad) {
			super.onClicked(ad);
			if (adCallback != null) {
				adCallback.onAdClicked();
			}
		}
	};

	@Override
	public void recycleForPreload() {

	}

	@Override
	public void restoreForPreload() {

	}

	@Override
	public boolean isReady() {
		// An expired ad counts as not ready, so show does nothing until another load fills.
		return ad != null && !ad.isExpired() && SdkVersions.hasAdColonySdk();
	}

	@Override
	public void show() {
		if (isReady()) {
			// An open failure is reported only when the ad was ready and show returned false; if
			// the ad is not ready, no callback fires.
			if (!ad.show()) {
				if (adCallback != null) {
					adCallback.onAdOpenFail("Adcolony Video show return false");
				}
			}
		}
	}

	@Override
	public void destroy() {
		// Detaches the listener and drops the reference, so isReady stays false until the next
		// fill.
		if (ad != null) {
			ad.destroy();
			ad.setListener(null);
			ad = null;
		}
	}

}
