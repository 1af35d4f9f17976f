package com.up.ads.adapter.interstitial.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.Loads;
import com.up.ads.adapter.ShowEvents;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.loader.LoadManager;
import com.up.ads.request2.BootPlacement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final Loads loads = new Loads();

    @Test
    public void amazonAndIronSourceLoadAndShowThroughTheirAdapters() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        BootPlacement placement = new BootPlacement();
        placement.setPlacementId("boot_networks");
        List<AdInfo> sources = new ArrayList<>();
        for (String network : Arrays.asList("amazon", "ironsource")) {
            AdInfo info = new AdInfo(AdType.INTERSTITIAL);
            info.networkName = network;
            info.placementId = "boot_networks";
            info.appKey = network + "-key";
            info.adUnitId = "0";
            sources.add(info);
        }
        placement.setAdInfos(new ArrayList<>(sources));
        for (AdInfo info : sources) {
            LoadManager.getInstance().loadAd(game, placement, info, loads);
        }
        assertTrue(loads.toString(), Waits.until(() -> loads.size() == 2 && !loads.containsValue("failed")));
        assertEquals("loaded", loads.get("amazon"));
        assertEquals("loaded", loads.get("ironsource"));

        for (AdInfo info : sources) {
            final ShowEvents shown = new ShowEvents();
            final List<String> events = shown.events;
            AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
            adapter.setCallback(shown);
            adapter.show();
            assertTrue(info.networkName + " " + events, Waits.until(() -> events.contains("closed")));
        }
    }
}
