package com.up.ads.tool.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * 调用 className 上无参数的方法 methodName; target 为 null 时调用静态方法
     */
    public static Object invokeMethod(Object target, String className, String methodName) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(target);
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object... args)
            throws Exception {
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
