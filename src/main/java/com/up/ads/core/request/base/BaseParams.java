/*
 * Builds a lazily cached map of app id, platform, the literal 3205 under the SDK version key and
 * region, read from the controller state, for requests to the base URL. Retries are allowed while
 * fewer than three attempts have been made and the controller is ready.
 */
package com.up.ads.core.request.base;

import com.up.ads.analysis.AnalysisController;
import com.up.ads.core.config.url.UrlConfig;
import com.up.ads.strings.KeyConstants;
import com.up.ads.request.AbstractHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseParams extends AbstractHttpRequest {

    private Map<String, String> params;

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl();
    }

    @Override
    public boolean canRetry() {
        return getRetryCount() < 3 && AnalysisController.getInstance().isReady();
    }

    @Override
    public String getUserAgent() {
        return null;
    }


    @Override
    public Map params() {
        if (params == null) {
            params = new HashMap<>();
            // The map is assigned to the field before this block, so if reading the controller
            // state throws, it stays cached with only the keys put so far and is never rebuilt.
            try {
                putIfNotEmpty(params, KeyConstants.KEY_APP_ID, AnalysisController.getInstance().getState().appId);
                int platform = AnalysisController.getInstance().getState().platform;
                putIfNotEmpty(params, KeyConstants.KEY_PLATFORM, String.valueOf(platform));

                putIfNotEmpty(params, KeyConstants.KEY_SDK_VERSION, String.valueOf(3205));
                putIfNotEmpty(params, KeyConstants.KEY_REGION, AnalysisController.getInstance().getState().region);
            } catch (Throwable e) {
            }
        }
        return params;
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }
}
