package com.up.ads.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.model.AdType;
import com.up.ads.constants.AdNetworkConstants;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigFallbackTest {

    @Test
    public void withNoBackendAndNoCacheTheBundledDefaultConfigIsUsed() throws Exception {
        StandInBackend backend = new StandInBackend();
        backend.stop();
        ServerConfig.setDomain(backend.baseUrl());
        UpBaseSdk.init(RuntimeEnvironment.getApplication());

        AdConfigManager.getInstance().loadConfig();

        assertTrue(Waits.until(() -> AdConfigManager.usingLocalConfig && AdConfigManager.getInstance().configParsed));
        BootPlacement boot = AdConfigManager.getInstance()
                .getBootPlacement(AdType.INTERSTITIAL + "_" + AdNetworkConstants.LOCAL_CONFIG_TAG);
        assertEquals("inner-default", boot.getAds().get(0).adUnitId);
    }
}
