package com.up.ads.adapter.interstitial.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.up.ads.adapter.model.AdOffer;
import com.up.ads.report.ThreadUtil;
import com.up.ads.tool.http.HttpRequest;
import com.up.ads.request.store.AdStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自家插屏: 取配置中推荐的应用, 下载它的图片, 由 UPInnerInterstitialAdActivity 展示
 */
public class InnerInterstitialAd {
    public static final int ERROR_NO_OFFER = 1;
    public static final int ERROR_DOWNLOAD = 2;

    private static final Map<String, InnerInterstitialAd> ADS = new ConcurrentHashMap<>();

    private final Context context;
    private final String name = UUID.randomUUID().toString();
    private String placement;
    private String affJson;
    private String requestId;
    private InnerInterstitialListener listener;
    private AdOffer offer;
    private File playImage;
    private File landscapeImage;
    private File portraitImage;

    public InnerInterstitialAd(Context context) {
        this.context = context;
        ADS.put(name, this);
    }

    public static InnerInterstitialAd getByName(String name) {
        return name == null ? null : ADS.get(name);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setAffJson(String affJson) {
        this.affJson = affJson;
    }

    public void setListener(InnerInterstitialListener listener) {
        this.listener = listener;
    }

    public InnerInterstitialListener getListener() {
        return listener;
    }

    public AdOffer getOffer() {
        return offer;
    }

    public String getPlayImagePath() {
        return playImage.getPath();
    }

    public String getLandscapeImagePath() {
        return landscapeImage.getPath();
    }

    public String getPortraitImagePath() {
        return portraitImage.getPath();
    }

    /**
     * 取第一个带图片的推荐应用, 在后台下载它的三张图
     */
    public void load() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdOffer> offers = AdStore.getInstance().getAppOffers();
                AdOffer found = null;
                for (AdOffer candidate : offers) {
                    if (!TextUtils.isEmpty(candidate.imageUrl)) {
                        found = candidate;
                        break;
                    }
                }
                if (found == null) {
                    notifyLoaded(ERROR_NO_OFFER);
                    return;
                }
                try {
                    File dir = new File(context.getCacheDir(), "inner");
                    portraitImage = download(found.imageUrl, dir);
                    landscapeImage = TextUtils.isEmpty(found.imageUrl2) ? portraitImage : download(found.imageUrl2, dir);
                    playImage = download(found.logoUrl, dir);
                    offer = found;
                    requestId = UUID.randomUUID().toString();
                    notifyLoaded(0);
                } catch (Throwable e) {
                    notifyLoaded(ERROR_DOWNLOAD);
                }
            }
        });
    }

    private void notifyLoaded(final int errCode) {
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (errCode == 0) {
                    listener.onLoaded();
                } else {
                    listener.onLoadFailed(errCode);
                }
            }
        });
    }

    private static File download(String url, File dir) throws Exception {
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.length() > 0) {
            return file;
        }
        dir.mkdirs();
        HttpRequest.create().setUrl(url).send().saveTo(file);
        return file;
    }

    public boolean isReady() {
        return offer != null && portraitImage.exists() && landscapeImage.exists() && playImage.exists();
    }

    public void show(Context context) {
        Intent intent = new Intent(context, UPInnerInterstitialAdActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("placement", placement);
        intent.putExtra("affJson", affJson);
        intent.putExtra("requestId", requestId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void release() {
        ADS.remove(name);
        offer = null;
    }
}
