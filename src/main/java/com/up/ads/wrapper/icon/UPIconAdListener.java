package com.up.ads.wrapper.icon;

/**
 * 图标广告的加载、展示与点击回调
 */
public interface UPIconAdListener {
    void onLoadSuccessed();

    void onLoadFailed();

    void onDisplayed();

    void onClicked();
}
