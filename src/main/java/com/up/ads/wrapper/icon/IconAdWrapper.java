/*
 * Loads one icon ad, picked by weight from the ad store, and builds its view. It also lets the
 * host attach it, track it and remove it. loadIconAd checks the listener, then loads at once or
 * waits for the local config to be parsed. loadIconAdFromConfig picks an ad, then inflates and
 * fills the layout on the main thread and reports the result to the listener. showIconAd,
 * removeIconAd and the click path share mAdView and mIconAdInfo: clicks ping tracking URLs and
 * open the app's store page. Call setUpIconAdListener before loadIconAd, and call showIconAd only
 * after onLoadSuccessed.
 */
package com.up.ads.wrapper.icon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.up.ads.UPAdsSdk;
import com.up.ads.base.MainThreadChecker;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.abtest.RemoteApi;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.ConfigCallback;
import com.up.ads.request.store.AdStore;
import com.up.ads.tool.AdLog;

import java.util.ArrayList;
import java.util.Random;

public class IconAdWrapper {
    private Context mContext;
    private UPIconAdListener mUpIconAdListener;

    /**
     * The ad picked by the last load. showIconAd and the click handlers read it, and removeIconAd
     * sets it to null.
     */
    private IconAdInfo mIconAdInfo;
    /**
     * The view inflated by the last successful load. showIconAd needs both this and mIconAdInfo to
     * be non-null, so after removeIconAd a new load is needed before the ad can be shown again.
     */
    private View mAdView;

    public IconAdWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Defers loading until AdConfigManager calls onConfigParsed on the added callback. Each call
     * to this method adds one more callback.
     */
    private void createIconConfigListener() {
        AdConfigManager.usingLocalConfig().addConfigCallback(new ConfigCallback() {
            @Override
            public void onConfigParsed() {
                loadIconAdFromConfig();
            }
        });
    }

    public void setUpIconAdListener(UPIconAdListener listener) {
        this.mUpIconAdListener = listener;
    }

    /**
     * Throws if no listener is set, because load results are reported only through it. Loads now
     * if the local config is already parsed, otherwise waits for parsing to finish.
     */
    public void loadIconAd() {
        if (mUpIconAdListener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        if (AdConfigManager.usingLocalConfig().configParsed) {
            loadIconAdFromConfig();
        } else {
            createIconConfigListener();
        }
    }

    public void loadIconAdFromConfig() {
        // The ad is picked on the calling thread. When the store has no ads, the failure is
        // reported right away on that same thread.
        mIconAdInfo = getRandomIconAdInfo();
        if (mIconAdInfo == null) {
            if (mUpIconAdListener != null) {
                mUpIconAdListener.onLoadFailed();
            }
            return;
        }

        // Inflation and binding are posted to the main thread, so onLoadSuccessed and onLoadFailed
        // from this path arrive there. The layout and view ids are resolved by name through
        // ThreadUtil.getResourceId.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                AdLog.debug("UPIconAdWrapper icon_ad loaded, " + mIconAdInfo);
                try {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    mAdView = inflater.inflate(ThreadUtil.getResourceId(mContext, AdNetworkConstants.LAYOUT_TYPE, AdNetworkConstants.LAYOUT_NAME), null);
                    ImageView iconView = mAdView.findViewById(ThreadUtil.getResourceId(mContext, AdNetworkConstants.ID_TYPE, AdNetworkConstants.ICON_IMAGE_ID));
                    TextView titleView = mAdView.findViewById(ThreadUtil.getResourceId(mContext, AdNetworkConstants.ID_TYPE, AdNetworkConstants.TITLE_ID));
                    TextView descriptionView = mAdView.findViewById(ThreadUtil.getResourceId(mContext, AdNetworkConstants.ID_TYPE, AdNetworkConstants.DESC_ID));

                    String imageUrl = mIconAdInfo.imageUrl;
                    // Before API 21 (LOLLIPOP), an image URL that starts with the HTTPS prefix has
                    // that prefix replaced by the HTTP one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && imageUrl.startsWith(AdNetworkConstants.HTTPS_PREFIX)) {
                        imageUrl = imageUrl.replace(AdNetworkConstants.HTTPS_PREFIX, AdNetworkConstants.HTTP_PREFIX);
                    }

                    // Glide decodes the image as an animated GIF and caches the downloaded source
                    // data on disk.
                    Glide.with(mContext)
                            .load(imageUrl)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(iconView);

                    titleView.setText(mIconAdInfo.title);
                    descriptionView.setText(mIconAdInfo.description);
                    // The title is always clickable. The whole ad view becomes clickable only when
                    // the ad's type is 2.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onIconAdClicked();
                        }
                    });
                    if (mIconAdInfo.type == 2) {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onIconAdClicked();
                            }
                        });
                    }
                    if (mUpIconAdListener != null) {
                        mUpIconAdListener.onLoadSuccessed();
                    }
                } catch (Throwable tr) {
                    // Any error while inflating or binding, such as a missing layout resource or
                    // view id, is reported as a load failure instead of propagating.
                    if (mUpIconAdListener != null) {
                        mUpIconAdListener.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Fills parent with the loaded view and makes parent visible. It then pings the impression and
     * show-track URLs when they are set, and calls onDisplayed. The rotation argument is only
     * logged. With no loaded ad it just logs a warning.
     */
    public void showIconAd(ViewGroup parent, float rotation) {
        if (!MainThreadChecker.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }

        if (mAdView == null || mIconAdInfo == null) {
            Log.w(UPAdsSdk.TAG, "icon_ad view is null");
            return;
        }

        AdLog.debug("UPIconAdWrapper showIconAd, rotation= " + rotation);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Android's addView throws if mAdView already has a parent, so call removeIconAd before
        // showing into a parent again.
        parent.addView(mAdView, lp);

        parent.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mIconAdInfo.impressionUrl)) {
            RemoteApi.ping(mIconAdInfo.impressionUrl);
        }

        if (!TextUtils.isEmpty(mIconAdInfo.showTrackUrl)) {
            RemoteApi.ping(mIconAdInfo.showTrackUrl);
        }

        if (mUpIconAdListener != null) {
            mUpIconAdListener.onDisplayed();
        }
    }

    /**
     * Hides parent, detaches all its children and clears mIconAdInfo. mAdView is kept, but
     * showIconAd refuses to show until another load sets the ad info.
     */
    public void removeIconAd(ViewGroup parent) {
        if (!MainThreadChecker.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }

        parent.setVisibility(View.GONE);
        parent.removeAllViews();
        mIconAdInfo = null;
    }

    /**
     * Pings the click-track URL if present, opens the app page, then notifies the listener. The
     * listener is notified even when no page could be opened.
     */
    private void onIconAdClicked() {
        if (!TextUtils.isEmpty(mIconAdInfo.clickTrackUrl)) {
            RemoteApi.ping(mIconAdInfo.clickTrackUrl);
        }

        jumpToAppDetail();

        if (mUpIconAdListener != null) {
            mUpIconAdListener.onClicked();
        }
    }

    /**
     * Tries three VIEW targets in order and starts the first one an installed activity can handle:
     * the ad's appUrl, then the store prefix plus packageName, then the web store prefix plus
     * packageName. FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    private void jumpToAppDetail() {
        try {
            Intent googleIntent = new Intent(Intent.ACTION_VIEW);
            googleIntent.setData(Uri.parse(mIconAdInfo.appUrl));
            googleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (googleIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(googleIntent);
            } else {
                googleIntent.setData(Uri.parse(AdNetworkConstants.GOOGLE_PLAY_URL_PREFIX + mIconAdInfo.packageName));
                if (googleIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(googleIntent);
                } else {
                    googleIntent.setData(Uri.parse(AdNetworkConstants.WEB_STORE_URL_PREFIX + mIconAdInfo.packageName));
                    if (googleIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(googleIntent);
                    } else { // 木有Google Play 也木有浏览器
                        Log.w(UPAdsSdk.TAG, "没有Google Play, 也没有浏览器");
                    }
                }
            }
        } catch (Throwable tr) {
            // Any error while building or starting the intent only logs a warning, so
            // onIconAdClicked still notifies the listener.
            Log.w(UPAdsSdk.TAG, "Google Play 跳转失败");
        }
    }

    /**
     * Picks an ad at random, with chance weight divided by total. Example: weights 1, 3 and 6 give
     * a total of 10, so r is in 0..9. r=0 picks the first ad, r=1..3 the second, and r=4..9 the
     * third. If every weight is 0 or an error occurs, nothing matches and the first ad is
     * returned. The result is null only when the store list is null or empty.
     */
    private IconAdInfo getRandomIconAdInfo() {
        IconAdInfo result = null;
        ArrayList<IconAdInfo> adList = AdStore.getInstance().getIconAdInfos();
        if (adList != null && !adList.isEmpty()) {
            try {
                // 概率
                int totalWeight = 0;
                for (IconAdInfo adInfo : adList) {
                    totalWeight += adInfo.weight;
                }

                int currentRandomWeight = 0;
                if (totalWeight > 0) {
                    // Random.nextInt throws for a bound of 0, hence the guard. With a zero total,
                    // r stays 0, the loop below matches nothing because 0 < 0 is false, and the
                    // first ad is used.
                    currentRandomWeight = new Random().nextInt(totalWeight);
                }

                // 按照权重查找返回广告
                int totalWeightNow = 0;
                for (IconAdInfo adInfo : adList) {
                    totalWeightNow = totalWeightNow + adInfo.weight;
                    if (currentRandomWeight < totalWeightNow) {
                        result = adInfo;
                        break;
                    }
                }
            } catch (Throwable tr) {
            }

            if (result == null) {
                result = adList.get(0);
            }
        }

        return result;
    }
}
