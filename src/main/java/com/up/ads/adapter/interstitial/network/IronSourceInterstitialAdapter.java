/*
 * Loads and shows interstitials through IronSource's demand-only static API. Initialisation
 * happens once per process, guarded by a static flag. The instance id comes from the ad unit id,
 * or "0" when none is set. Load results reach this adapter's own callback. Display events go
 * through the static InterstitialListenerHolder, which setCallback fills and destroy clears. A
 * launching Activity is required, because init and consent use it.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.up.ads.adapter.InterstitialListenerHolder;
import com.up.ads.adapter.InterstitialCallback;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    /**
     * The flag is static and shared by all instances. After the first init, later adapters skip
     * init even if their app key differs.
     */
    private static boolean sdkInitialized = false;
    private String instanceId;
    private AdLoadCallback callback;

    /**
     * Ready and failure events use this instance's load callback. Open, close, show-failure and
     * click events go to whatever callback the shared holder holds at that moment.
     */
    ISDemandOnlyInterstitialListener demandListener = new ISDemandOnlyInterstitialListener() {
	@Override
	public void onInterstitialAdReady(String instanceId) {
	    if (callback != null) {
		callback.onLoaded(adStore.getKey());
	    }
	}

	@Override
	public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
	    if (callback != null) {
		callback.onError(adStore.getKey(), "IronsourceInterstitialAdapter failed with message: " + error.getErrorMessage());
	    }
	}

	@Override
	public void onInterstitialAdOpened(String instanceId) {
	    if (InterstitialListenerHolder.getCallback() != null) {
		InterstitialListenerHolder.getCallback().onAdOpened();
	    }
	}

	@Override
	public void onInterstitialAdClosed(String instanceId) {
	    if (InterstitialListenerHolder.getCallback() != null) {
		InterstitialListenerHolder.getCallback().onAdClosed();
	    }
	}

	// Show success is not forwarded; the opened event is reported instead.
	@Override
	public void onInterstitialAdShowSucceeded(String instanceId) {
	}

	@Override
	public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
	    if (InterstitialListenerHolder.getCallback() != null) {
		String desc = "Ironsource Interstitial callback with " + error.getErrorMessage();
		InterstitialListenerHolder.getCallback().onAdOpenFail(desc);
	    }
	}

	@Override
	public void onInterstitialAdClicked(String instanceId) {
	    if (InterstitialListenerHolder.getCallback() != null) {
		InterstitialListenerHolder.getCallback().onAdClicked();
	    }
	}

    };

    public static IronSourceInterstitialAdapter create(Context context) {
	// Returns null for a non-Activity context, so callers must handle a missing adapter.
	if (!(context instanceof Activity)) {
	    return null;
	}
	return new IronSourceInterstitialAdapter(context);
    }

    private IronSourceInterstitialAdapter(Context context) {
	super();
	activity = (Activity) context;
    }

    @Override
    public String getType() {
	return AdNetwork.IRONSOURCE.getName();
    }

    @Override
    public void load(AdLoadCallback callback) {
	if (adStore == null) {
	    return;
	}
	if (TextUtils.isEmpty(adStore.appKey)) {
	    return;
	}
	// An empty ad unit id falls back to instance "0".
	if (TextUtils.isEmpty(adStore.adUnitId)) {
	    instanceId = "0";
	} else {
	    instanceId = adStore.adUnitId;
	}
	this.callback = callback;

	// If the instance already has an ad loaded, success is reported at once and no new load is
	// requested.
	if (sdkInitialized && isReady()) {
	    if (callback != null) {
		callback.onLoaded(adStore.getKey());
	    }
	    return;
	}

	// Consent is refreshed from the privacy acceptance state before every load.
	IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));

	// The listener is set through a static call on each load, before the load request, so that
	// load's result reaches this instance.
	IronSource.setISDemandOnlyInterstitialListener(demandListener);

	if (!sdkInitialized) {
	    // Init registers only the interstitial ad unit, using this adapter's app key.
	    IronSource.initISDemandOnly(activity, adStore.appKey, IronSource.AD_UNIT.INTERSTITIAL);
	    sdkInitialized = true;
	}

	IronSource.loadISDemandOnlyInterstitial(instanceId);
    }

    @Override
    public boolean isReady() {
	// Readiness is checked per instance id, which is set in load, and also requires the IronSource
	// SDK to be present.
	return IronSource.isISDemandOnlyInterstitialReady(instanceId) && SdkVersions.hasIronSourceSdk();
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
	    // onBeforeShow runs before the interstitial is shown.
	    onBeforeShow();
	    IronSource.showISDemandOnlyInterstitial(instanceId);
	}
    }

    @Override
    public void setCallback(InterstitialCallback listener) {
	// The callback goes into a static holder shared by all instances rather than into this
	// adapter.
	InterstitialListenerHolder.setCallback(listener);
    }

    @Override
    public void destroy() {
	// Clearing the shared holder also silences display events for any other live instance.
	InterstitialListenerHolder.setCallback(null);
    }

}
