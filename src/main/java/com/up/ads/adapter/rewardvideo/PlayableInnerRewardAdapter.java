/*
 * Loads and shows a recommended reward ad from the Playable SDK. load checks appKey, then
 * initializes the SDK and loads the ad on a background thread. One ad object is reused across
 * loads. rewardListener maps SDK events to the load callback and to adCallback, and a granted
 * reward becomes onAdCompleted. show swallows any throwable.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.report.ThreadUtil;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;

public class PlayableInnerRewardAdapter extends BaseRewardAdapter {

	private AdLoadCallback loadCallback;
	private PlayableRecommendedRewardAd ad;

	/**
	 * The context is ignored; loadAd uses UPAdsSdk.getContext() instead.
	 */
	public static PlayableInnerRewardAdapter create(Context context) {
		return new PlayableInnerRewardAdapter();
	}

	@Override
	public String getType() {
		return AdNetwork.PLAYABLEADS_INNER.getName();
	}

	@Override
	public void load(final AdLoadCallback callback) {
		if (adStore == null) {
			return;
		}

		if (TextUtils.isEmpty(adStore.appKey)) {
			return;
		}

		loadCallback = callback;

		// Runs off the caller's thread, so loadCallback may be called from the background thread;
		// any throwable from onLoadStart, init or load is turned into onError with its message.
		ThreadUtil.runInBackground(new Runnable() {
			@Override
			public void run() {

				try {
					PlayableInnerRewardAdapter.super.onLoadStart();
					loadAd();
				} catch (Throwable e) {
					if (loadCallback != null) {
						loadCallback.onError(adStore.getKey(), "PlayableInnerAdsRewardAdapter failed with throwable: " + e.getMessage());
					}
				}
			}
		});
	}

	private void loadAd() {
		// init runs on every load, using the global SDK context and the foreign-IP flag.
		PlayableRecommendedAd.init(UPAdsSdk.getContext(), adStore.appKey, UPAdsSdk.sIsIpForeign);
		// A new ad object is made only on the first load or after destroy cleared it.
		if (ad == null) {
			ad = PlayableRecommendedAd.newRdAd();
		}
		// The listener is re-attached each time because destroy detaches it.
		ad.setAdListener(rewardListener);
		ad.load();
	}

	@Override
	public void recycleForPreload() {

	}

	@Override
	public void restoreForPreload() {

	}

	@Override
	public boolean isReady() {
		return ad != null && ad.isReady() && SdkVersions.hasPlayableAdsInnerSdk();
	}

	@Override
	public void show() {
		// Throwables from show are swallowed, so a failed show reports no open failure.
		try {
			if (isReady()) {
				ad.show();
			}
		} catch (Throwable e) {}
	}

	PlayableRewardListener rewardListener = new PlayableRewardListener() {

		@Override
		public void onAdLoaded() {
			PlayableInnerRewardAdapter.super.onAdLoaded();
			if (loadCallback != null) {
				loadCallback.onLoaded(adStore.getKey());
			}
		}

		@Override
		public void onAdLoadFailed() {
			if (loadCallback != null) {
				loadCallback.onError(adStore.getKey(), "PlayableInnerAdsRewardAdapter failed ");
			}
		}

		@Override
		public void onAdClicked() {
			if (adCallback != null) {
				adCallback.onAdClicked();
			}
		}

		@Override
		public void onAdClosed() {
			if (adCallback != null) {
				adCallback.onAdClosed();
			}
		}

		@Override
		public void onAdDisplayed() {
			if (adCallback != null) {
				adCallback.onAdOpened();
			}
		}

		// A granted reward is reported as completion.
		@Override
		public void onAdReward() {
			if (adCallback != null) {
				adCallback.onAdCompleted();
			}
		}

		// A denied reward produces no callback, so no completion event fires.
		@Override
		public void onAdNoReward(String reason) {

		}
	};

	@Override
	public void destroy() {
		// Detaches the listener and drops the reference; the next load creates a fresh ad.
		if (ad != null) {
			ad.setAdListener(null);
			ad = null;
		}
	}

}
