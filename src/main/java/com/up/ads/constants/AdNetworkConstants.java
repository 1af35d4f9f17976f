package com.up.ads.constants;

import com.up.ads.ids.IdentifierCache;

/**
 * Names shared by the SDK and its backend: request and response keys, URL pieces, file names.
 */
public class AdNetworkConstants {
    // backend requests and responses (abtest/RemoteApi)
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_RESULT = "result";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_APP_KEY = IdentifierCache.KEY_APP_KEY;
    public static final String KEY_CHANNEL = IdentifierCache.KEY_CHANNEL;
    public static final String KEY_USER_ID = IdentifierCache.KEY_USER_ID;
    public static final String KEY_OPEN_ID = IdentifierCache.KEY_OPEN_ID;
    public static final String KEY_PLATFORM = IdentifierCache.KEY_PLATFORM;
    public static final String KEY_VERSION_CODE = IdentifierCache.KEY_VERSION_CODE;
    public static final String KEY_EVENT_B = IdentifierCache.KEY_VERSION_NAME;
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_MODEL = "model";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_JSON = "json";
    public static final String KEY_ARG = "arg";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_ARRAY = "array";
    public static final String KEY_ERR_BODY = "err_body";
    public static final String KEY_ERR_LEN = "err_len";
    public static final String KEY_BID_ID = "bid_id";
    public static final String KEY_BID_INFO = "bid_info";
    public static final String KEY_STORE_A = "store_a";
    public static final String KEY_STORE_B = "store_b";
    public static final String PATH_API = "/";
    public static final String PATH_STATUS = "/status/";
    public static final String PATH_AUC_USER = "?uid=";
    public static final String PATH_CB_USER = "?uid=";
    public static final String PARAM_SEP = "&v=";
    public static final String PRODUCT_KEY = "&pid=";
    public static final String ARG1_KEY = "&arg1=";
    public static final String ARG2_KEY = "&arg2=";
    public static final String PREFIX_DISABLED = "disabled";
    // storage sampling (stats/StatsReporter)
    public static final String EVENT_SNAPSHOT = "_STORAGE_SNAPSHOT";
    public static final String EVENT_SAMPLES = "_STORAGE_SAMPLES";
    public static final String EVENT_STARTUP = "_STORAGE_STARTUP";
    public static final String EVENT_END = "_STORAGE_END";
    public static final String KEY_SESSION_ID = IdentifierCache.KEY_SESSION_ID;
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_AVAILABLE = "available";
    public static final String KEY_TIME = "time";
    public static final String KEY_URL = "url";
    // ad event reports (report3/AdReporter)
    public static final String KEY_MESSAGE = "message";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_ID = "user_id";
    public static final String OPEN_ID = "open_id";
    public static final String OAID = "oaid";
    public static final String IMSI = "imsi";
    public static final String APP_ID = "app_id";
    public static final String BUILD_DISPLAY = "build_display";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String MANUFACTURER = "manufacturer";
    public static final String IP = "ip";
    public static final String SDK_VERSION = "sdk_version";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_TIME = "event_time";
    public static final String AD_NETWORK = "ad_network";
    public static final String AD_FORMAT = "ad_format";
    public static final String PLACE_ID = "place_id";
    // the config as the backend sent it, kept for the next start
    public static final String CACHE_FILE = "up_ads_config.txt";
}
