package com.up.ads.adapter.common.banner;

import android.view.View;

import com.up.ads.adapter.common.AdClickListener;
import com.up.ads.adapter.common.AdLoadListener;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;

/**
 * 横幅广告位使用的联盟横幅
 */
public interface BannerAdapter {
    void setAdInfo(AdInfo info);

    AdInfo getAdInfo();

    void setAdType(AdType adType);

    void setClickListener(AdClickListener listener);

    String getName();

    void load(AdLoadListener listener);

    boolean isLoading();

    boolean isReady();

    void cancelLoad();

    View getView();

    void destroy();
}
