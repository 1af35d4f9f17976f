package com.sw.playablead.business;

import android.content.Context;

import com.up.ads.UpBaseSdk;

/**
 * 可玩广告使用的应用 Context, 即 UpBaseSdk 初始化时保存的那个
 */
public class AppContextProvider {
    public static Context getContext() {
        return UpBaseSdk.getContext();
    }
}
