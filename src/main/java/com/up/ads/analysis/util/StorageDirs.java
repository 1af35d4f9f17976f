package com.up.ads.analysis.util;

import android.content.Context;

import java.io.File;

/**
 * 调试标记文件所在的目录: 应用的外部文件目录
 */
public class StorageDirs {

    public static String getDataDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getLogDirPath(Context context) {
        return getDataDir(context);
    }
}
