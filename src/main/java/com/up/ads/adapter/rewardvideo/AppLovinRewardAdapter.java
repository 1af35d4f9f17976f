/*
 * Adapts an AppLovin incentivized interstitial to the reward adapter contract. Each load updates
 * the consent flag and picks an SDK key, then builds a fresh interstitial, either for the
 * configured zone or for the default one, and preloads it. adLoadListener reports a received ad
 * only when its zone matches. show attaches adDisplayListener and adClickListener, which forward
 * open, close and click events to adCallback. The class holds no static state.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class AppLovinRewardAdapter extends BaseRewardAdapter {

	private AppLovinIncentivizedInterstitial interstitial;

	private AdLoadCallback loadCallback;
	private Context context;
	private String zoneId;

	/**
	 * Accepts any Context; no Activity check is made.
	 */
	public static AppLovinRewardAdapter create(Context context) {
		return new AppLovinRewardAdapter(context);
	}

	private AppLovinRewardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Exposes the raw interstitial object, which is null before the first load and after destroy.
	 */
	@Override
	public Object getAd() {
		return interstitial;
	}

	@Override
	public String getType() {
		return AdNetwork.APPLOVIN.getName();
	}

	@Override
	public void load(AdLoadCallback callback) {
		if (adStore == null) {
			return;
		}

		this.loadCallback = callback;

		// Consent is pushed on every load, before the SDK instance is obtained, so the SDK gets
		// the current privacy choice.
		AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

		String key = adStore.sdkKey;
		// An empty key in the ad store falls back to the key that AppLovinSdkUtils.retrieveSdkKey
		// finds for this context.
		key = TextUtils.isEmpty(key) ? AppLovinSdkUtils.retrieveSdkKey(context): key;

		AppLovinSdk sdk = AppLovinSdk.getInstance(key, new AppLovinSdkSettings(), context);
		// A null SDK is reported as an error at once, and no interstitial is created.
		if (sdk != null) {
			zoneId = adStore.zoneId;
			// With an empty zoneId the default incentivized interstitial is used.
			if (TextUtils.isEmpty(zoneId)) {
				interstitial = AppLovinIncentivizedInterstitial.create(sdk);
			} else {
				interstitial = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
			}
			// If create returns null, nothing is reported and onLoadStart is not called.
			if (interstitial != null) {
				super.onLoadStart();
				interstitial.preload(adLoadListener);
			}
		} else {
			if (loadCallback != null) {
				loadCallback.onError(adStore.getKey(), "ApplovinRewardVideoAdapter failed  with message: sdk is null");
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
		return interstitial != null && interstitial.isAdReadyToDisplay() && SdkVersions.hasAppLovinSdk();
	}

	@Override
	public void show() {
		if (isReady()) {
			// onBeforeShow runs before display; the store's placement is passed, and the reward
			// and playback listeners are null.
			onBeforeShow();
			interstitial.show(context, adStore.placement, null, null, adDisplayListener, adClickListener);
		}
	}

	AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {

		@Override
		public void adReceived(AppLovinAd ad) {
			// When a zoneId is configured, an ad from another zone is ignored with no callback;
			// for example, zoneId "a" with an ad from zone "b" reports nothing.
			if (TextUtils.isEmpty(zoneId) || ad.getZoneId().equals(zoneId)) {
				AppLovinRewardAdapter.super.onAdLoaded();
				if (loadCallback != null) {
					loadCallback.onLoaded(adStore.getKey());
				}
			}
		}

		@Override
		public void failedToReceiveAd(int errorCode) {
			if (loadCallback != null) {
				loadCallback.onError(adStore.getKey(), "ApplovinRewardVideoAdapter failed with code: " + errorCode);
			}
		}

	};

	AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
			if (adCallback != null) {
				adCallback.onAdOpened();
			}
		}

		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			if (adCallback != null) {
				adCallback.onAdClosed();
			}
		}
	};

	AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
		@Override
		public void adClicked(AppLovinAd appLovinAd) {
			if (adCallback != null) {
				adCallback.onAdClicked();
			}
		}
	};

	@Override
	public void destroy() {
		// Only drops the reference, which makes isReady false and getAd return null.
		if (interstitial != null) {
			interstitial = null;
		}
	}

}
