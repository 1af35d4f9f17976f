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
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
    }

    @Test
    public void bothNetworksLoadAndTheReadyAdapterComesInConfigOrder() throws Exception {
        AdInfo oneway = Placements.source("oneway", "{\"publish_id\":\"pub-1\"}");
        AdInfo applovin = Placements.source("applovin", "{\"sdk_key\":\"key-1\",\"zone_id\":\"zone-1\"}");
        RewardVideoConfig placement = Placements.reward("reward_order", oneway, applovin);

        AdLoader.forConfig(placement).load(game);

        assertTrue(Waits.until(() -> LoadManager.getInstance().getLoadedAdapter(oneway.getKey()) != null
                && LoadManager.getInstance().getLoadedAdapter(applovin.getKey()) != null));
        assertEquals("oneway", AdLoader.strategyFor(placement).takeLoadedAdapter(game, null, false).getType());
    }

    @Test
    public void aNetworkThatCannotLoadGivesWayToTheNext() throws Exception {
        AdInfo applovin = Placements.source("applovin", "{\"zone_id\":\"zone-1\"}");
        AdInfo oneway = Placements.source("oneway", "{\"publish_id\":\"pub-1\"}");
        RewardVideoConfig placement = Placements.reward("reward_fallback", applovin, oneway);

        AdLoader.forConfig(placement).load(game);

        assertTrue(Waits.until(() -> LoadManager.getInstance().getLoadedAdapter(oneway.getKey()) != null));
        assertNull(LoadManager.getInstance().getLoadedAdapter(applovin.getKey()));
        assertEquals("oneway", AdLoader.strategyFor(placement).takeLoadedAdapter(game, null, false).getType());
    }
}
