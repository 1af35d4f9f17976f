package com.up.ads.ids;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 各模块共用的名称: 资源、HTTP 方法与头、字符集
 */
public class IdentifierCache {
    public static String RES_TYPE_STRING = "string";
    public static String RES_APP_NAME = "app_name";

    public static String GET = "GET";
    public static String HEAD = "HEAD";
    public static String POST = "POST";
    public static String HEADER_CONTENT_TYPE = "Content-Type";
    public static String HEADER_BODY_TYPE = "Content-Type";
    public static String DEFAULT_BODY_TYPE = "application/x-www-form-urlencoded";
    public static String HEADER_LOCATION = "Location";
    public static String HEADER_LOCATION_LOWER = "location";
    public static String CHARSET = "UTF-8";

    /**
     * 所有名称都不为空时返回 true
     */
    public static boolean ensureValuesLoaded() {
        try {
            for (Field field : IdentifierCache.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    String value = (String) field.get(null);
                    if (value == null || value.isEmpty()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
