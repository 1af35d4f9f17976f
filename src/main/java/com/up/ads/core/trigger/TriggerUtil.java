package com.up.ads.core.trigger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.up.ads.UPAdsSdk;
import com.up.ads.request2.AdPlacement;

/**
 * 广告位每天的展示次数上限(配置的 show_limit, 小于 0 为不限)
 */
public class TriggerUtil {
    private static final String PREFS = "up_ads_shows";

    private static SharedPreferences prefs() {
        return UPAdsSdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String todayKey(AdPlacement placement) {
        return placement.getAdType() + "_" + placement.getPlacementId() + "_"
                + DateFormat.format("yyyyMMdd", System.currentTimeMillis());
    }

    public static boolean canShow(AdPlacement placement) {
        return placement.getShowLimit() < 0 || prefs().getInt(todayKey(placement), 0) < placement.getShowLimit();
    }

    public static void markShown(AdPlacement placement) {
        String key = todayKey(placement);
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }
}
