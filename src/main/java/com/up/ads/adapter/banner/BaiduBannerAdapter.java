/*
 * Loads a Baidu banner for an Activity and wraps it in a centered container, which getView
 * returns. create returns null for any context that is not an Activity, because the constructor
 * casts it. Each loadBanner sets the app id on the SDK, destroys any earlier AdView, builds a new
 * one with a listener and places it in a fresh RelativeLayout sized 320x48 dp.
 */
package com.up.ads.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;

import org.json.JSONObject;

public class BaiduBannerAdapter extends BaseBannerAdapter {

    private Activity activity;
    private RelativeLayout container;
    private AdView adView;

    /**
     * The cast throws ClassCastException when the context is not an Activity, so callers should go
     * through create.
     */
    public BaiduBannerAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static BaiduBannerAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new BaiduBannerAdapter(context);
    }

    @Override
    public String getNetworkName() {
        return AdNetworkConstants.BAIDU;
    }

    @Override
    public void loadBanner(final AdConfig callback) {
        if (adParams == null) {
            return;
        }
        // Both the app id and the ad unit id are required; if either is missing, nothing loads and
        // the callback is not called.
        if (TextUtils.isEmpty(adParams.appId) || TextUtils.isEmpty(adParams.adUnitId)) {
            return;
        }
        // HTTPS support and the app id are set before the view is built, both on AdView and on the
        // video manager.
        AdSettings.setSupportHttps(true);
        AdView.setAppSid(activity, adParams.appId);
        XAdManager.getInstance(activity).setAppSid(adParams.appId);
        // The view is rebuilt on every load, so the old one is destroyed first to release it.
        if (this.adView != null) {
            this.adView.destroy();
        }
        AdView adView = new AdView(activity, adParams.adUnitId);
        this.adView = adView;
        // Only onAdReady, onAdFailed and onAdClick affect state or callbacks; the other events are
        // left empty.
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                // 广告条切换回调
            }

            @Override
            public void onAdShow(JSONObject info) {
                // 广告已经渲染出来
            }

            @Override
            public void onAdReady(AdView adView) {
                loadedTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("BaidumobBannerAdapter failed with message: " + reason);
                }
            }

            @Override
            public void onAdClick(JSONObject info) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onAdClose(JSONObject info) {
                // 关闭按钮回调

            }
        });
        // Unlike the other adapters, no explicit load call follows; the new view is only placed
        // into its container.
        onLoadStart();
        // The 320x48 dp slot is converted to pixels through ThreadUtil.dpToPx.
        int width = ThreadUtil.dpToPx(320L);
        int height = ThreadUtil.dpToPx(48L);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(width, height);
        // A new container replaces the old one on every load, so a view taken earlier from getView
        // still holds the previous, destroyed banner.
        container = new RelativeLayout(UPAdsSdk.getContext());
        tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.removeAllViews();
        container.addView(adView, tp);
    }

    @Override
    public View getView() {
        // Null until the first load; destroy leaves the container set.
        return container;
    }

    @Override
    public void destroy() {
        // There is no try/catch here, so errors from the SDK teardown reach the caller.
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
