/*
 * Assembles the parameters for the device request: plain identifiers (device id, Android id, open
 * id, sign, platform, network type, app id, GAID) plus a JSON object of device details that
 * UpDecode encodes and stores under one key. The map is built on the first params() call and then
 * cached. Later calls only look up the device id again when it is missing or equals the literal
 * "__". Retries are allowed while fewer than six attempts have been made and the controller is
 * ready.
 */
package com.up.ads.core.request.device;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.analysis.AnalysisController;
import com.up.ads.core.config.url.UrlConfig;
import com.up.ads.strings.KeyConstants;
import com.up.ads.request.AbstractHttpRequest;
import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.core.util.DeviceInfo;
import com.up.ads.analysis.util.Logger;
import com.up.ads.core.util.NetworkInfo;
import com.sm.up.decode.UpDecode;
import com.up.ads.internal.util.prefs.UserIdStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DeviceParams extends AbstractHttpRequest {

    private Map params;

    @Override
    public String getUrl() {
        return UrlConfig.getDeviceUrl();
    }

    @Override
    public boolean canRetry() {
        return getRetryCount() < 6 && AnalysisController.getInstance().isReady();
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public Map params() {
        if (params == null) {
            // An incomplete key configuration is only logged, and the map is built anyway.
            if (!KeyConstants.isConfigComplete()) {
                Logger.log("freshValues failed, exist empty values.");
            }
            // 首次生成
            ConcurrentHashMap<String, String> p = new ConcurrentHashMap<>();
            // A concurrent map is used for the cached value, which later calls may write to again
            // when they refill the device id.
            Context context = AnalysisController.getInstance().getContext();

            String deviceId = DeviceInfo.getDeviceId(context);
            putIfNotEmpty(p, KeyConstants.KEY_DEVICE_ID, deviceId);
            if (LogConfig.debug) {
                Logger.log("====> xxx, deviceid:" + deviceId);
                Logger.log("====> xxx, deviceid:" + deviceId);
            }

            String androidId = DeviceInfo.getAndroidId(context);
            putIfNotEmpty(p, KeyConstants.KEY_ANDROID_ID, androidId);

            // userId
            if (!UserIdStore.hasUserId()) {
                // A user id is saved first when none exists, before the open id is read.
                UserIdStore.saveUserId(context);
            }
            String openid = DeviceInfo.getOpenId();
            if (LogConfig.debug) {
                Logger.log("====> xxx, openid:" + openid);
                Logger.log("====> xxx, openid:" + openid);
            }

            putIfNotEmpty(p, KeyConstants.KEY_OPEN_ID, openid);
            putIfNotEmpty(p, KeyConstants.KEY_SDK_VERSION_ALT, "3205");
            String region = AnalysisController.getInstance().getState().region;
            // The sign is derived from the app id and region in the controller state.
            String sign = DeviceInfo.sign(AnalysisController.getInstance().getState().appId, region);
            putIfNotEmpty(p, KeyConstants.KEY_SIGN, sign);

            int platform = AnalysisController.getInstance().getState().platform;
            putIfNotEmpty(p, KeyConstants.KEY_PLATFORM_ALT, String.valueOf(platform));

            putIfNotEmpty(p, KeyConstants.KEY_NETWORK_TYPE, DeviceInfo.getNetworkType(context));
            String appId = AnalysisController.getInstance().getState().appId;

            putIfNotEmpty(p, KeyConstants.KEY_APP_ID, appId);

            String gaid = DeviceInfo.getGaid(context);
            if (LogConfig.debug) {
                Logger.log("====> xxx, gaid:" + gaid);
                Logger.log("====> xxx, gaid:" + gaid);
                Logger.log("====> xxx, disable:" + AnalysisController.getInstance().getState().disableTracking);
                Logger.log("====> xxx, disable:" + AnalysisController.getInstance().getState().disableTracking);
            }
            if (!TextUtils.isEmpty(gaid)) {
                putIfNotEmpty(p, KeyConstants.KEY_GAID, gaid);
            }

            try {
                // device details are collected only when tracking is allowed, then sent encrypted
                JSONObject jsonObject = new JSONObject();

                // When tracking is disabled, none of these details are added and the JSON holds
                // only the OS version, which is still encoded and sent.
                if (!AnalysisController.getInstance().getState().disableTracking) {
                    jsonObject.put(KeyConstants.KEY_BRAND, DeviceInfo.getBrand());
                    jsonObject.put(KeyConstants.KEY_MODEL, DeviceInfo.getModel());
                    jsonObject.put(KeyConstants.KEY_SIM_OPERATOR, DeviceInfo.getSimOperator(context));
                    jsonObject.put(KeyConstants.KEY_MAC_ADDRESS, DeviceInfo.getMacAddress(context));
                    jsonObject.put(KeyConstants.KEY_COUNTRY, NetworkInfo.getCountry());
                    // Numeric and other non-string values become strings by concatenating them
                    // with an empty string.
                    jsonObject.put(KeyConstants.KEY_SCREEN_WIDTH, "" + NetworkInfo.getScreenWidth());
                    jsonObject.put(KeyConstants.KEY_SCREEN_HEIGHT, "" + NetworkInfo.getScreenHeight(context));
                    jsonObject.put(KeyConstants.KEY_DENSITY, "" + NetworkInfo.getDensity(context));
                    jsonObject.put(KeyConstants.KEY_IP_ADDRESS, NetworkInfo.getIpAddress(context));
                    jsonObject.put(KeyConstants.KEY_UPTIME, "" + NetworkInfo.getUptime());
                    jsonObject.put(KeyConstants.KEY_RAM_SIZE, "" + NetworkInfo.getRamSize(context));
                    jsonObject.put(KeyConstants.KEY_STORAGE_SIZE, "" + NetworkInfo.getStorageSize());
                    jsonObject.put(KeyConstants.KEY_CPU_ABI, "" + NetworkInfo.getCpuAbi());
                    jsonObject.put(KeyConstants.KEY_BOOT_TIME, "" + NetworkInfo.getBootTime());
                    jsonObject.put(KeyConstants.KEY_DISPLAY_INFO, "" + DeviceInfo.getDisplayInfo(context));
                    jsonObject.put(KeyConstants.KEY_KERNEL_VERSION, "" + NetworkInfo.getKernelVersion());
                    jsonObject.put(KeyConstants.KEY_LOCALE, "" + NetworkInfo.getLocale());
                    jsonObject.put(KeyConstants.KEY_SCREEN_ORIENTATION, "" + NetworkInfo.getScreenOrientation(context));
                    jsonObject.put(KeyConstants.KEY_WIFI_STATE, "" + NetworkInfo.getWifiState(context));
                }

                jsonObject.put(KeyConstants.KEY_OS_VERSION, DeviceInfo.getOsVersion());

                // UpDecode encodes the JSON text with a null second argument. If a getter, a put
                // or the encoding throws, the stack trace is printed and the encrypted key is left
                // out, while the keys already added stay in the map.
                String value = UpDecode.encodeTextForString(jsonObject.toString(), null);
                putIfNotEmpty(p, KeyConstants.KEY_ENCRYPTED_INFO, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The map is stored in the field only after all of its keys are added, so a later call
            // on the same path sees the finished map.
            params = p;
        } else {
            // 重新获取设备ID（Get the device ID again）
            Object deviceId = params.get(KeyConstants.KEY_DEVICE_ID);
            // A missing entry or the literal "__" triggers a fresh lookup. The result is put only
            // if it is non-empty, so the entry can stay unchanged and the lookup then runs again
            // on the next call.
            if (deviceId == null || "__".equals(deviceId)) {
                String deviceId2 = DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext());
                putIfNotEmpty(params, KeyConstants.KEY_DEVICE_ID, deviceId2);
                if (LogConfig.debug) {
                    Logger.log("====> xxx, deviceid:" + deviceId2);
                    Logger.log("====> xxx, deviceid:" + deviceId2);
                }
            }
        }
        return params;
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }
}
