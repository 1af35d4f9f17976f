package com.up.ads.util;

import com.up.ads.report.ThreadUtil;

public class ScreenUtil {

    public static int toPixels(int dp) {
        return ThreadUtil.dpToPx(dp);
    }
}
