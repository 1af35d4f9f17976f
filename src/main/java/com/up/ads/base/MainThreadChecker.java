package com.up.ads.base;

import com.up.ads.report.ThreadUtil;

public class MainThreadChecker {

    public static boolean isMainThread() {
        return ThreadUtil.isMainThread();
    }
}
