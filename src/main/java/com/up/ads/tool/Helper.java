package com.up.ads.tool;

import android.content.Context;

import com.up.ads.report.ThreadUtil;

public class Helper {

    public static int getResId(Context context, String resType, String resName) {
        return ThreadUtil.getResourceId(context, resType, resName);
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtil.postToMain(runnable);
    }

    public static void runOnWorkThread(Runnable runnable) {
        ThreadUtil.postToWorker(runnable);
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        ThreadUtil.postToWorkerDelayed(runnable, delayMillis);
    }

    public static void runInWorkThreadPool(Runnable runnable) {
        ThreadUtil.executeTask(runnable);
    }
}
