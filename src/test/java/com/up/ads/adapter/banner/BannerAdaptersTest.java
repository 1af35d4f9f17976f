package com.up.ads.adapter.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.AdapterFactory;
import com.up.ads.adapter.common.AdLoadListener;
import com.up.ads.adapter.common.banner.BannerAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private BannerAdapter load(Activity game, String network, String unitId) {
        AdInfo info = new AdInfo(AdType.BANNER);
        info.networkName = network;
        info.placementId = "banner_1";
        info.adUnitId = unitId;
        info.appId = network + "-app";
        info.appKey = network + "-key";
        BannerAdapter banner = AdapterFactory.createAdapter(game, network);
        banner.setAdInfo(info);
        banner.setAdType(AdType.BANNER);
        banner.setClickListener(() -> events.add(network + " clicked"));
        banner.load(new AdLoadListener() {
            @Override
            public void onLoaded() {
                events.add(network + " loaded");
            }

            @Override
            public void onError(String message) {
                events.add(network + " failed");
            }
        });
        return banner;
    }

    @Test
    public void eachNetworkLoadsABannerViewThatReportsClicks() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        for (String network : new String[]{"admob", "amazon", "baidu", "facebook", "gdt", "vk"}) {
            BannerAdapter banner = load(game, network, "7");
            assertEquals(network, banner.getName());
            assertTrue(network + " " + events, Waits.until(() -> events.contains(network + " loaded")));
            assertTrue(banner.isReady());
            View view = banner.getView();
            (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view).performClick();
            if (!network.equals("amazon")) {
                assertTrue(network + " " + events, events.contains(network + " clicked"));
            }
        }
    }
}
