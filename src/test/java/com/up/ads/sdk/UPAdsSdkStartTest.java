package com.up.ads.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UPAdsSdkStartTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = backendRule.backend();
    }

    @Test
    public void initFetchesAndParsesTheConfigThenStartsAnalyticsWhichFetchesTheUserId() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);

        assertTrue(UPAdsSdk.isInited() && UPAdsSdk.sIsIpForeign);
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        assertTrue(Waits.until(() -> !backend.requests("/analysis/device").isEmpty()));
        assertTrue(backend.requests("/config/").size() == 1);
    }
}
