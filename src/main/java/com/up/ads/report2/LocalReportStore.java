package com.up.ads.report2;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.constants.AdNetworkConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地缓存的上报文件, 存于 files/REPORT_DIR 下
 */
public class LocalReportStore {
    private static LocalReportStore instance;

    public static synchronized LocalReportStore getInstance() {
        if (instance == null) {
            instance = new LocalReportStore();
            dir(UPAdsSdk.getContext()).mkdirs();
        }
        return instance;
    }

    private static File dir(Context context) {
        return new File(context.getFilesDir(), AdNetworkConstants.REPORT_DIR);
    }

    /**
     * 缓存的上报文件名, 不含文件清单本身
     */
    public static ArrayList<String> listReportFiles(Context context) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().equals(AdNetworkConstants.REPORT_LIST_FILE)) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
