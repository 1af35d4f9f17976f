package com.up.ads.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.model.AdType;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.PrefsHelper;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(context);
    }

    @Test
    public void nextStartParsesTheCachedConfigAndOnlyChecksItsVersion() throws Exception {
        // what the previous start cached: the backend's answer as it came, fetched within the last day
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "backend", "config.json")), "UTF-8"));
        String answer = new JSONObject().put("code", 200).put("result", config).toString();
        StringUtils.saveStringToFile(context, AdNetworkConstants.CACHE_FILE, UpDecode.encodeTextForString(answer, null));
        PrefsHelper.putLong(context, AdNetworkConstants.PREF_LAST_REQUEST_TIME, System.currentTimeMillis());

        AdConfigManager.getInstance().loadConfig();

        assertTrue(Waits.until(() -> backend.requests("/version/").size() == 1));
        assertNotNull(AdConfigManager.getInstance().getBootPlacement(AdType.INTERSTITIAL + "_boot_1"));
        assertEquals(0, backend.requests("/config/").size());
    }
}
