/*
 * Loads and shows a PlayableRewardAd on the caller's thread. Each load fetches the ad through
 * getInstance with the app key, attaches rewardListener, sets the debug flag and starts the load.
 * rewardListener maps SDK events to the load callback and to adCallback, and a granted reward
 * becomes onAdCompleted.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.request.store.AdStore;
import com.up.ads.sdkversion.SdkVersions;

public class PlayableRewardAdapter extends BaseRewardAdapter {

	private AdLoadCallback loadCallback;

	private Context context;
	private PlayableRewardAd ad;

	public static PlayableRewardAdapter create(Context context) {
		return new PlayableRewardAdapter(context);
	}

	private PlayableRewardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public String getType() {
		return AdNetwork.PLAYABLEADS.getName();
	}

	@Override
	public void load(AdLoadCallback callback) {
		if (adStore == null) {
			return;
		}
		if (TextUtils.isEmpty(adStore.appKey)) {
			return;
		}
		loadCallback = callback;

		// The listener is attached before load so that load results reach this adapter; debug
		// output follows the global log setting.
		ad = PlayableRewardAd.getInstance(context, adStore.appKey, UPAdsSdk.sIsIpForeign);
		ad.setAdListener(rewardListener);
		ad.setDebug(AdStore.getInstance().isLogEnabled());

		// onLoadStart runs before the request, so it is recorded before any listener callback.
		super.onLoadStart();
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
		return ad != null && ad.isReady() && SdkVersions.hasPlayableAdsSdk();
	}

	@Override
	public void show() {
		// A not-ready ad is skipped, and a throwable from show is swallowed without any callback.
		if (isReady()) {
			try {
				ad.show();
			} catch (Throwable e) {}
		}
	}

	PlayableRewardListener rewardListener = new PlayableRewardListener() {

		@Override
		public void onAdLoaded() {
			PlayableRewardAdapter.super.onAdLoaded();
			if (loadCallback != null) {
				loadCallback.onLoaded(adStore.getKey());
			}
		}

		@Override
		public void onAdLoadFailed() {
			if (loadCallback != null) {
				loadCallback.onError(adStore.getKey(), "PlayableAdsRewardAdapter failed ");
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

		@Override
		public void onAdReward() {
			if (adCallback != null) {
				adCallback.onAdCompleted();
			}
		}

		// A denied reward produces no callback.
		@Override
		public void onAdNoReward(String reason) {

		}
	};

	@Override
	public void destroy() {
		// The listener is detached before destroy, and clearing ad keeps isReady false until the
		// next load.
		if (ad != null) {
			ad.setAdListener(null);
			ad.destroy();
			ad = null;
		}
	}

}
