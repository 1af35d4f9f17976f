package com.up.ads.aff;

import android.content.Context;

import com.up.ads.report.SdkCore;

/**
 * 加载配置前准备联盟所需的设备信息
 */
public class AffInitializer {

    public static void init(Context context) {
        SdkCore.init(context);
    }
}
