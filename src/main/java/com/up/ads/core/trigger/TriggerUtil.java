package com.up.ads.core.trigger;

import android.text.format.DateFormat;

import com.up.ads.UPAdsSdk;
import com.up.ads.report.PrefsHelper;
import com.up.ads.request2.AdPlacement;

/**
 * 广告位每天的展示次数上限(配置的 show_limit, 小于 0 为不限)
 */
public class TriggerUtil {

    private static String todayKey(AdPlacement placement) {
        return "shows_" + placement.getAdType() + "_" + placement.getPlacementId() + "_"
                + DateFormat.format("yyyyMMdd", System.currentTimeMillis());
    }

    public static boolean canShow(AdPlacement placement) {
        return placement.getShowLimit() < 0 || PrefsHelper.getInt(UPAdsSdk.getContext(), todayKey(placement)) < placement.getShowLimit();
    }

    public static void markShown(AdPlacement placement) {
        String key = todayKey(placement);
        PrefsHelper.putInt(UPAdsSdk.getContext(), key, PrefsHelper.getInt(UPAdsSdk.getContext(), key) + 1);
    }
}
