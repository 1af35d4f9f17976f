package com.up.ads.request2;

/**
 * 旧版调试工具的挂接, 与 PrimaryDebugHook 相同
 */
class FallbackDebugHook {

    static void attach(Class<?> tool) {
        PrimaryDebugHook.attach(tool);
    }
}
