package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;

import com.up.ads.adapter.model.AdType;

/**
 * 横幅广告: 按广告位的配置加载各联盟的横幅, 轮换展示已就绪的一个
 */
public class BannerAd extends BannerAdBase {

    public BannerAd(Activity activity, String placement) {
        super(activity, placement);
    }

    public BannerAd(Context context, String placement) {
        super(context, placement);
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }
}
