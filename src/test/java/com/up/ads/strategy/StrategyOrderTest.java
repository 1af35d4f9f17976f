package com.up.ads.strategy;

import static org.junit.Assert.assertEquals;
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
public class StrategyOrderTest {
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
    public void bothNetworksLoadAndTheReadyAdapterComesInConfigOrder() throws Exception {
        AdInfo oneway = Placements.source("oneway", "{\"publish_id\":\"pub-1\"}");
        AdInfo applovin = Placements.source("applovin", "{\"sdk_key\":\"key-1\",\"zone_id\":\"zone-1\"}");
        RewardVideoConfig placement = Placements.reward(oneway, applovin);

        AdLoader.forConfig(placement).load(game);

        assertTrue(Waits.until(() -> LoadManager.getInstance().getLoadedAdapter(oneway.getKey()) != null
                && LoadManager.getInstance().getLoadedAdapter(applovin.getKey()) != null));
        assertEquals("oneway", AdLoader.strategyFor(placement).takeLoadedAdapter(game, null, false).getType());
    }
}
