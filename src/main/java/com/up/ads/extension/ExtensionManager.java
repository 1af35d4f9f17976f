package com.up.ads.extension;

import android.text.TextUtils;

import com.up.ads.request.store.AdStore;
import com.up.ads.tool.AdLog;

/**
 * 启动配置指定的扩展: 扩展配置为一个 Runnable 类的类名
 */
public class ExtensionManager {
    private static final ExtensionManager INSTANCE = new ExtensionManager();

    public static ExtensionManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        String extension = AdStore.getInstance().getExtensionConfig();
        if (TextUtils.isEmpty(extension)) {
            return;
        }
        try {
            ((Runnable) Class.forName(extension).newInstance()).run();
        } catch (Throwable e) {
            AdLog.warn("extension not started: " + extension + ", " + e);
        }
    }
}
