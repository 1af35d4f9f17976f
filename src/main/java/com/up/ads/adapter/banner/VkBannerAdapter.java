/*
 * Loads a myTarget banner and reports results through the AdConfig kept in adConfig, which the
 * shared listener field reads. Every loadBanner destroys any earlier view and builds a new one for
 * the numeric placement id, with a format chosen by adType. The listener starts the view once it
 * has loaded.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class VkBannerAdapter extends BaseBannerAdapter {
    private AdConfig adConfig;
    private MyTargetView myTargetView;
    /**
     * A single listener instance serves every load; it reads adConfig when an event fires, not
     * when it was attached.
     */
    MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            // The loaded view is started before the timestamp and the callback are set.
            myTargetView.start();
            loadedTime = System.currentTimeMillis();
            loading = false;
            if (adConfig != null) {
                adConfig.onLoaded();
            }
        }

        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            loading = false;
            if (adConfig != null) {
                adConfig.onFailed("VkBannerAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    };

    @Override
    public String getNetworkName() {
        return AdNetwork.VK.getName();
    }

    @Override
    public void loadBanner(AdConfig config) {
        if (adParams == null) {
            return;
        }
        // An empty id or "0" stops the load, and the callback is neither stored nor called.
        if (TextUtils.isEmpty(adParams.adUnitId) || adParams.adUnitId.equals("0")) {
            return;
        }
        // The callback is stored before loading so that the shared listener reports to the latest
        // caller.
        adConfig = config;
        // A non-numeric id leaves placementId at 0 and the load still goes ahead; "abc" parses to
        // nothing and 0 is used.
        int placementId = 0;
        try {
            placementId = Integer.parseInt(adParams.adUnitId);
        } catch (Throwable e) {

        }
        // User consent follows the app's privacy acceptance on every load.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext()));
        if (myTargetView != null) {
            myTargetView.destroy();
        }
        // RECTANGLE initializes with format 1 and BANNER with format 0; a view is created only for
        // these two types.
        if (adType == AdType.RECTANGLE) {
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(placementId, 1);
        } else if (adType == AdType.BANNER) {
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(placementId, 0);
        }

        myTargetView.setListener(listener);
        onLoadStart();
        myTargetView.load();
    }

    @Override
    public View getView() {
        return myTargetView;
    }

    @Override
    public void destroy() {
        // The shared listener and the stored adConfig are kept, so a later load reuses them.
        loading = false;
        if (myTargetView != null) {
            myTargetView.destroy();
            myTargetView = null;
        }
    }
}
