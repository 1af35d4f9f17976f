package com.up.ads.adapter.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.ShowEvents;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.loader.AdLoadCallback;
import com.up.ads.loader.LoadManager;
import com.up.ads.request2.RewardVideoConfig;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardAdaptersTest {
    private final Map<String, String> loads = new ConcurrentHashMap<>();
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

    /** A reward source of the network with the ids its adapter reads; blank ones left empty. */
    private static AdInfo source(String network, String placement, String appId, String appKey, String unit, String raw) {
        AdInfo info = new AdInfo(AdType.REWARDVIDEO);
        info.networkName = network;
        info.placementId = placement;
        info.appId = appId;
        info.appKey = appKey;
        info.adUnitId = unit;
        info.rawConfig = raw;
        return info;
    }

    private static List<AdInfo> sources(String placement, boolean blankIds) {
        String id = blankIds ? "" : "1";
        return Arrays.asList(
                source("adcolony", placement, "app" + id, "", "u", "{\"zone_ids\":\"z1\",\"zone_id\":\"" + (blankIds ? "" : "z1") + "\"}"),
                source("admob_new", placement, "", "", id.isEmpty() ? "" : "unit-1", "{}"),
                source("applovin", placement, "", "", "u", "{\"sdk_key\":\"" + id + "\"}"),
                source("facebook", placement, "", "", "u", "{\"key\":\"" + (blankIds ? "" : "p_1") + "\"}"),
                source("gdt", placement, "app", "", id.isEmpty() ? "" : "pos-1", "{}"),
                source("ironsource", placement, "", id.isEmpty() ? "" : "key-1", "0", "{}"),
                source("mintegral", placement, "app", "", id.isEmpty() ? "" : "unit-1", "{\"key\":\"k\"}"),
                source("oneway", placement, "", "", "u", "{\"publish_id\":\"" + id + "\"}"));
    }

    private void load(AdInfo info) {
        RewardVideoConfig placement = new RewardVideoConfig();
        placement.setPlacementId(info.placementId);
        placement.setAdInfos(new ArrayList<>(Arrays.asList(info)));
        LoadManager.getInstance().loadAd(game, placement, info, new AdLoadCallback<AdInfo>() {
            @Override
            public void onLoaded(AdInfo key) {
                loads.put(key.networkName, "loaded");
            }

            @Override
            public void onError(AdInfo key, String message) {
                loads.put(key.networkName, "failed");
            }

            @Override
            public void onProgress(AdInfo key, double price) {
            }
        });
    }

    @Test
    public void eachNetworkLoadsAndShowsThroughItsAdapterAndOnlyAHangingLoadTimesOut() throws Exception {
        for (AdInfo info : sources("reward_ok", false)) {
            load(info);
        }
        assertTrue(loads.toString(), Waits.until(() -> loads.size() == 8 && !loads.containsValue("failed")));

        AdAdapter ironSource = null;
        for (AdInfo info : sources("reward_ok", false)) {
            final ShowEvents shown = new ShowEvents();
            final List<String> events = shown.events;
            AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
            adapter.setCallback(shown);
            adapter.show();
            ironSource = info.networkName.equals("ironsource") ? adapter : ironSource;
            assertTrue(info.networkName + " " + events, Waits.until(() -> events.contains("opened") && events.contains("closed")));
            assertTrue(!info.networkName.equals("admob_new") || events.contains("completed"));
        }

        // the load timeout passes over the loads that answered
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertTrue(loads.toString(), !loads.containsValue("failed"));

        // another placement's IronSource load, made while the shown video is not yet replaced, hears the next one
        ironSource.show();
        AdInfo next = source("ironsource", "reward_next", "", "key-1", "0", "{}");
        load(next);
        assertTrue(Waits.until(() -> LoadManager.getInstance().getLoadedAdapter(next.getKey()) != null));

        loads.clear();
        for (AdInfo info : sources("reward_blank", true)) {
            load(info);
        }
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(loads.toString(), Waits.until(() -> loads.size() == 8));
        assertEquals(loads.toString(), 8, loads.values().stream().filter("failed"::equals).count());
    }
}
