package com.up.ads.analysis.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "UpAnalysis";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
