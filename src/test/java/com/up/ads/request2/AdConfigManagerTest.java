package com.up.ads.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.model.AdType;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configFromTheBackendIsParsedIntoPlacementsAndCallbacksFire() throws Exception {
        AdConfigManager manager = AdConfigManager.getInstance();
        final AtomicBoolean parsed = new AtomicBoolean();
        manager.addConfigCallback(new ConfigCallback() {
            @Override
            public void onConfigParsed() {
                parsed.set(true);
            }
        });
        manager.loadConfig();

        assertTrue(Waits.until(parsed::get));
        assertEquals(1, backend.requests("/config/").size());
        BootPlacement boot = manager.getBootPlacement(AdType.INTERSTITIAL + "_boot_1");
        assertEquals("inner", boot.getAds().get(0).networkName);
        assertEquals("boot", boot.getCategory());
        RewardVideoConfig reward = manager.getRewardVideoConfig(AdType.REWARDVIDEO + "_reward_video");
        assertEquals("admob-reward-1", reward.getAds().get(0).adUnitId);
        assertNotNull(manager.getAdConfig(AdType.BANNER + "_banner_1"));
        assertEquals("1765000000", com.up.ads.request.store.AdStore.getInstance().getConfigVersion());
    }
}
