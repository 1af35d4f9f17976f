package com.up.ads.adapter.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.view.PlayableActivity;
import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.Loads;
import com.up.ads.adapter.ShowEvents;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.loader.LoadManager;
import com.up.ads.request2.RewardVideoConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayableAdaptersTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final Loads loads = new Loads();

    /** Loads the network's playable ad through its adapter, shows it and returns the screen it starts. */
    public static Intent loadAndShow(Activity game, String network, ShowEvents shown) throws Exception {
        PlayableAdaptersTest test = new PlayableAdaptersTest();
        AdInfo info = test.load(game, network, null);
        assertTrue(test.loads.toString(), Waits.until(() -> "loaded".equals(test.loads.get(network))));
        AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
        adapter.setCallback(shown);
        adapter.show();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private AdInfo load(Activity game, String network, String unit) {
        AdInfo info = new AdInfo(AdType.REWARDVIDEO);
        info.networkName = network;
        info.adUnitId = unit;
        info.placementId = "reward_video";
        info.appKey = network + "-key";
        info.rawConfig = "{}";
        RewardVideoConfig placement = new RewardVideoConfig();
        placement.setPlacementId("reward_video");
        placement.setAdInfos(new ArrayList<>(Collections.singletonList(info)));
        LoadManager.getInstance().loadAd(game, placement, info, loads);
        return info;
    }

    @Test
    public void aRefusedRequestFailsAndBothPlayableNetworksLoadTheAdAndShowItsScreen() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        // a refused ad request ends in a load failure
        backendRule.backend().failNext("/playable/ad", 1);
        load(game, "playableads", "refused");
        assertTrue(loads.toString(), Waits.until(() -> loads.containsKey("playableads")));
        assertEquals("PlayableAdsRewardAdapter failed ", loads.remove("playableads"));

        for (String network : new String[]{"playableads", "playableads_inner"}) {
            AdInfo info = load(game, network, null);
            assertTrue(loads.toString(), Waits.until(() -> loads.containsKey(network)));
            assertEquals("loaded", loads.get(network));
            assertTrue(backendRule.backend().requests("/playable/ad").get(1).form().get("affkey").startsWith("playableads"));

            AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
            ShowEvents shown = new ShowEvents();
            adapter.setCallback(shown);
            adapter.show();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PlayableAdModel model = started.getBundleExtra("playableModelBundle").getParcelable("playableModel");
            assertTrue(new File(model.localFilePath, "start.mp4").exists());
            assertEquals(3, model.scenes.size());

            ActivityController<PlayableActivity> screen = Robolectric.buildActivity(PlayableActivity.class, started).setup();
            assertTrue(shown.events.toString(), Waits.until(() -> shown.events.contains("opened")));
            screen.pause().stop().destroy();
            assertTrue(shown.events.toString(), Waits.until(() -> shown.events.contains("closed")));
        }
    }
}
