package com.up.ads.adapter.banner;

import com.up.ads.adapter.common.AdClickListener;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.adapter.common.AdLoadListener;
import com.up.ads.adapter.common.banner.BannerAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;

/**
 * 联盟横幅的基类: 记下来源、尺寸、点击回调与加载状态
 */
public abstract class BaseBannerAdapter implements BannerAdapter {
    protected AdInfo adParams;
    protected AdType adType;
    protected AdClickListener clickListener;
    protected volatile boolean loading;
    protected volatile long loadedTime;

    public abstract void loadBanner(AdConfig callback);

    public abstract String getNetworkName();

    @Override
    public void load(AdLoadListener listener) {
        loadBanner(listener);
    }

    protected void onLoadStart() {
        loading = true;
        loadedTime = 0;
    }

    @Override
    public String getName() {
        return getNetworkName();
    }

    @Override
    public void setAdInfo(AdInfo info) {
        info.readRawConfig();
        adParams = info;
    }

    @Override
    public AdInfo getAdInfo() {
        return adParams;
    }

    @Override
    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    @Override
    public void setClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isReady() {
        return loadedTime > 0 && getView() != null;
    }

    @Override
    public void cancelLoad() {
        loading = false;
    }
}
