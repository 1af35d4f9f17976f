package com.up.ads.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.loader.LoadManager;
import com.up.ads.request.loader.AdLoader;
import com.up.ads.request2.RewardVideoConfig;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyFallbackTest {
    private StandInBackend backend;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNetworkThatCannotLoadGivesWayToTheNext() throws Exception {
        AdInfo applovin = Placements.source("applovin", "{\"zone_id\":\"zone-1\"}");
        AdInfo oneway = Placements.source("oneway", "{\"publish_id\":\"pub-1\"}");
        RewardVideoConfig placement = Placements.reward(applovin, oneway);

        AdLoader.forConfig(placement).load(game);

        assertTrue(Waits.until(() -> LoadManager.getInstance().getLoadedAdapter(oneway.getKey()) != null));
        assertNull(LoadManager.getInstance().getLoadedAdapter(applovin.getKey()));
        assertEquals("oneway", AdLoader.strategyFor(placement).takeLoadedAdapter(game, null, false).getType());
    }
}
