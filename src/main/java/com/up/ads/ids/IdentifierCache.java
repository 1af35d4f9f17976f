package com.up.ads.ids;

import com.up.ads.BuildConfig;
import com.up.channel.ServerConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 各模块共用的名称: 资源、HTTP 方法与头、字符集、上报的事件与参数、偏好设置的键.
 * 后端的主机名与域名解析地址取自 ServerConfig, 须在 SDK 启动前设好.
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
    public static String ENCODING = "UTF-8";
    public static String reasonKey = "reason";

    public static String HOST_A = ServerConfig.getHost();
    public static String HOST_B = HOST_A;
    public static String HOST_C = HOST_A;
    public static String HOST_D = HOST_A;
    public static String HOST_E = HOST_A;
    public static String HOST_F = HOST_A;
    public static String HOST_G = HOST_A;
    public static String HOST_H = HOST_A;
    public static String HOST_I = HOST_A;
    public static String HOST_J = HOST_A;
    public static String HOST_K = HOST_A;
    public static String RESOLVE_URL_PREFIX = ServerConfig.getResolver() + "/resolve/";
    public static String JSON_ARRAY = "answers";
    public static String JSON_TYPE = "type";
    public static String JSON_TYPE_IP = "ip";
    public static String JSON_DATA = "data";
    public static String REQUEST_TYPE_GET = "get";
    public static String REQUEST_TYPE_POST = "post";
    public static String REPLACE_FROM = "https://";
    public static String REPLACE_TO = "http://";
    public static String HEADER_HOST = "Host";
    public static String SUFFIX_COM = ".com";
    public static String SUFFIX_NET = ".net";
    public static String PREF_RESOLVE_REPORT_TIME = "resolve_report_time_";
    public static String PREF_RESOLVE_ERROR_TIME = "resolve_error_time";
    public static String PREF_HOST_FAIL_TIME = "host_fail_time_";
    public static String PREF_FALLBACK_FAIL_TIME = "fallback_fail_time";
    public static String PREF_REQUEST_FAIL_TIME = "request_fail_time";
    public static String PREF_HOST_EXTRACT_FAIL_TIME = "host_extract_fail_time";
    public static String CACHE_KEY_PREFIX_REPORT = "resolve_failed_time_";
    public static String KEY_HOST = "host";
    public static String KEY_HOST_NAME = "host_name";
    public static String EVENT_RESOLVE = "_HOST_RESOLVE";
    public static String EVENT_RESOLVE_FAILED = "_HOST_RESOLVE_FAILED";
    public static String EVENT_HOST_FAIL = "_HOST_FAIL";
    public static String LOG_EXCEPTION_PREFIX = "host resolve exception: ";
    public static String LOG_HOST_FAIL = "host failed: ";
    public static String LOG_REPLACE_FAIL = "fallback request failed: ";
    public static String LOG_REQUEST_FAIL = "request failed: ";
    public static String LOG_HOST_EXTRACT_FAIL = "host extract failed: ";

    public static String EVENT_ERROR = "_SDK_ERROR";
    public static String KEY_ERROR_MESSAGE = "error_message";
    public static String KEY_EVENT = "event";
    public static String KEY_RESPONSE_CODE = "code";
    public static String SKIP_TAG_LOCAL = "_LOCAL_";
    public static String SKIP_TAG_DEBUG = "_DEBUG_";
    public static String REPORT_PATH = "/report/";
    public static String CHANNEL_QUERY = "?channel=";
    public static String PREF_SESSION = "sdk_session_id";
    public static String KEY_SESSION_ID = "session_id";
    public static String KEY_APP_KEY = "app_key";
    public static String KEY_APP_ID = KEY_APP_KEY;
    public static String KEY_CHANNEL = "channel";
    public static String KEY_APP_CHANNEL = KEY_CHANNEL;
    public static String KEY_USER_ID = "user_id";
    public static String KEY_OPEN_ID = "open_id";
    public static String KEY_PLATFORM = "platform";
    public static String PLATFORM = "android";
    public static String PLATFORM_NAME = PLATFORM;
    public static String KEY_VERSION_CODE = "version_code";
    public static String KEY_VERSION_NAME = "version_name";
    public static String KEY_PACKAGE_NAME = "package_name";
    public static String EVENT_KEY = KEY_PACKAGE_NAME;
    public static String KEY_DEVICE_MODEL = "device_model";
    public static String KEY_OS_VERSION = "os_version";
    public static String KEY_LANGUAGE = "language";
    public static String KEY_NETWORK_TYPE = "network_type";
    public static String KEY_SCREEN_SIZE = "screen_size";
    public static String KEY_ANDROID_ID = "android_id";
    public static String KEY_MAC = "mac";
    public static String KEY_IP = "ip";
    public static String KEY_SERIAL = "serial";
    public static String KEY_IMEI = "imei";
    public static String KEY_IMSI = "imsi";
    public static String KEY_EMULATOR = "emulator";
    public static String MID = "/";
    public static String CENTER = "/";

    public static String appId = BuildConfig.APPLICATION_ID;

    public static String KEY_GAID_ALLOWED = "gaid_allowed";
    public static String KEY_PRIVACY_STATUS = "privacy_status";
    public static String KEY_PRIVACY_NEED = "privacy_need";
    public static String gdprRequiredKey = KEY_PRIVACY_NEED;

    public static String sdkInitMessage = "analysis sdk init: ";
    public static String coreSdkInitStartMessage = "analysis core init start";
    public static String coreSdkInitResultMessage = "analysis core init: ";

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
