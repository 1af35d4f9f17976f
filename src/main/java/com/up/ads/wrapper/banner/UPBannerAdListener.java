package com.up.ads.wrapper.banner;

/**
 * 横幅广告的展示与点击回调
 */
public interface UPBannerAdListener {
    void onDisplayed();

    void onClicked();
}
