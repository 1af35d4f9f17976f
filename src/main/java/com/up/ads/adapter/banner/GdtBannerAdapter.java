/*
 * Loads a GDT banner for an Activity through a single BannerView that refreshes every 30 seconds.
 * create guards the Activity cast that the constructor makes. Unlike the other adapters, the
 * listener is attached only when the view is first built, so it keeps the callback from the first
 * loadBanner call until destroy.
 */
package com.up.ads.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.constants.AdNetworkConstants;

public class GdtBannerAdapter extends BaseBannerAdapter {

    private Activity activity;
    /**
     * 广告容器
     */
    private BannerView bannerView;

    /**
     * The cast fails for a context that is not an Activity; create returns null instead of
     * reaching it.
     */
    public GdtBannerAdapter(Context context) {
        this.activity = (Activity) context;
    }


    public static GdtBannerAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new GdtBannerAdapter(context);
    }

    @Override
    public void loadBanner(final AdConfig callback) {
        if (adParams == null) {
            return;
        }
        // Both the app id and the position id are needed to build the BannerView.
        if (TextUtils.isEmpty(adParams.appId) || TextUtils.isEmpty(adParams.adUnitId)) {
            return;
        }

        if (bannerView == null) {
            bannerView = new BannerView(activity, ADSize.BANNER, adParams.appId, adParams.adUnitId);
            // With the refresh interval at 30, the SDK may receive new ads on its own, and each
            // one runs onADReceiv and the first callback again.
            bannerView.setRefresh(30);
            // The listener is bound only once, so a callback passed to a later loadBanner is never
            // called while this view lives.
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    loading = false;
                    if (callback != null) {
                        callback.onFailed("GdtBannerAdapter failed with message: " + adError.getErrorMsg());
                    }
                }

                @Override
                public void onADReceiv() {
                    loadedTime = System.currentTimeMillis();
                    loading = false;
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

                @Override
                public void onADClicked() {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
            });
        }
        // Every call reloads the existing view, even though the view itself is reused.
        onLoadStart();
        bannerView.loadAD();
    }

    @Override
    public String getNetworkName() {
        return AdNetworkConstants.GDT;
    }

    @Override
    public View getView() {
        // Null before the first load and after destroy.
        return bannerView;
    }

    @Override
    public void destroy() {
        // Clearing bannerView means the next load builds a new view and binds a new listener and
        // callback.
        loading = false;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
