package com.up.ads.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UPAdsSdkStartTest {
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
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
