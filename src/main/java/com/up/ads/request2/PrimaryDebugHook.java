package com.up.ads.request2;

import com.up.ads.tool.AdLog;

/**
 * 宿主带有调试工具且配置打开调试时, 打开 SDK 的调试日志
 */
class PrimaryDebugHook {

    static void attach(Class<?> tool) {
        AdLog.setDebugEnabled(true);
        AdLog.info("debug tool attached: " + tool.getName());
    }
}
