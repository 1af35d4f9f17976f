/*
 * Fetches base configuration and a device user id over HTTP and keeps each request pending until
 * it succeeds. Each request method reuses or creates its request object, attaches a fresh callback
 * and registers this manager with RequestManager. When the network comes back, onNetworkChanged
 * restarts any pending request that is not running. A successful base request passes its body to
 * AnalysisController. A successful device request broadcasts the returned user id and stores it.
 */
package com.up.ads.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.up.ads.analysis.network.monitor.RequestListener;
import com.up.ads.analysis.network.monitor.RequestManager;
import com.up.ads.analysis.AnalysisController;
import com.up.ads.core.request.base.BaseParams;
import com.up.ads.core.request.device.DeviceParams;
import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.analysis.config.common.StatusStore;
import com.up.ads.analysis.util.Logger;
import com.up.ads.internal.util.prefs.UserIdStore;
import com.up.ads.strings.KeyConstants;

import org.json.JSONObject;

public class UserIdManager implements RequestListener {

    /**
     * Non-null while a base request is pending. Only the success callback clears it, so a failed
     * request stays here to be restarted when the network returns.
     */
    BaseParams baseParams;
    DeviceParams deviceParams;

    @Override
    public void onNetworkChanged(boolean gained, boolean lost) {
        if (gained) {
            if (deviceParams != null && !deviceParams.isRunning()) {
                deviceParams.startRequest();
            }
            if (baseParams != null && !baseParams.isRunning()) {
                baseParams.startRequest();
            }
        }
    }

    public void requestBaseParams() {
        // A request that is running is left alone; otherwise the existing object is reused with a
        // new callback.
        if (baseParams == null || !baseParams.isRunning()) {
            if (baseParams == null) {
                baseParams = new BaseParams();
            }
            baseParams.setCallback(new RequestCallback() {
                @Override
                public void onSuccess(String result, int httpCode) {
                    baseParams = null;
                    AnalysisController.getInstance().storeConfig(result);
                }

                @Override
                public void onFailure(String result, int httpCode) {

                }
            });
            RequestManager.getInstance().addListener(this);
            baseParams.startRequest();
        }
    }

    public void requestDeviceParams() {
        try {
            // Same reuse rule as requestBaseParams: a running device request is not started twice.
            if (deviceParams != null && deviceParams.isRunning()) {
                return;
            }
            if (deviceParams == null) {
                deviceParams = new DeviceParams();
            }
            deviceParams.setCallback(new RequestCallback() {
                @Override
                public void onSuccess(String result, int httpCode) {
                    deviceParams = null;
                    if (LogConfig.debug) {
                        Logger.log("UserId onHttpRequestCompleted: " + result);
                    }
                    // The reference was already cleared, so an empty body is dropped and not
                    // restarted on reconnect.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean, getString and getInt throw on a missing key, and the catch
                        // below then skips the remaining steps, so no status is stored.
                        if (jsonObject.getBoolean(KeyConstants.KEY_STATUS)) {
                            String userId = jsonObject.getString(KeyConstants.KEY_USER_ID);
                            Context ctx = AnalysisController.getInstance().getContext();
                            // setPackage limits delivery of the broadcast to receivers in this
                            // app.
                            ctx.sendBroadcast(new Intent(KeyConstants.ACTION_USER_ID).setPackage(ctx.getPackageName()).putExtra(KeyConstants.EXTRA_USER_ID, userId));
                            if(!UserIdStore.isInitialized())UserIdStore.init(ctx);
                            AnalysisController.getInstance().setAppId(userId);
                            int code = jsonObject.getInt(KeyConstants.KEY_CODE);
                            // Stores "1" only when the response's code field is 200, otherwise
                            // "0".
                            UserIdStore.putString(KeyConstants.KEY_ID_FLAG, (code == 200) ? "1" : "0");
                            StatusStore.put(KeyConstants.STORE_KEY_ID, KeyConstants.VALUE_SUCCESS);
                        } else {
                            StatusStore.put(KeyConstants.STORE_KEY_ID, KeyConstants.VALUE_FAILURE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String result, int httpCode) {

                }
            });
            RequestManager.getInstance().addListener(this);
            deviceParams.startRequest();
        } catch (Throwable th) {
        }
    }
}
