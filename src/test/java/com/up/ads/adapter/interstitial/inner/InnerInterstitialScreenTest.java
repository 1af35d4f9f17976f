package com.up.ads.adapter.interstitial.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.Loads;
import com.up.ads.adapter.ShowEvents;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.loader.LoadManager;
import com.up.ads.request.store.AdStore;
import com.up.ads.request2.BootPlacement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerInterstitialScreenTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final Loads loads = new Loads();

    /** Loads the house offer through the inner adapter, shows it and opens the screen it starts. */
    private ActivityController<UPInnerInterstitialAdActivity> open(ShowEvents shown) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        assertTrue(Waits.until(() -> !AdStore.getInstance().getAppOffers().isEmpty()));
        AdInfo info = new AdInfo(AdType.INTERSTITIAL);
        info.networkName = "inner";
        info.placementId = "boot_1";
        info.rawConfig = "{\"aff_name\":\"inner\"}";
        BootPlacement placement = new BootPlacement();
        placement.setPlacementId("boot_1");
        placement.setAdInfos(new ArrayList<>(Collections.singletonList(info)));
        LoadManager.getInstance().loadAd(game, placement, info, loads);
        assertTrue(loads.toString(), Waits.until(() -> !loads.isEmpty()));
        assertEquals("loaded", loads.get("inner"));
        AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
        adapter.setCallback(shown);
        adapter.show();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, started).setup();
    }

    private static View find(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    private static Bitmap image(Activity screen) {
        return ((BitmapDrawable) ((ImageView) find(screen, "ad_inner_image")).getDrawable()).getBitmap();
    }

    @Test
    public void houseOfferShowsCountsDownOpensItsLinkAndCloses() throws Exception {
        ShowEvents shown = new ShowEvents();
        ActivityController<UPInnerInterstitialAdActivity> controller = open(shown);
        UPInnerInterstitialAdActivity screen = controller.get();
        assertTrue(image(screen).getHeight() > image(screen).getWidth());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue("turned, it shows the landscape image", image(screen).getWidth() > image(screen).getHeight());
        assertEquals("3", ((TextView) find(screen, "ad_inner_close_text")).getText().toString());
        assertEquals(View.GONE, find(screen, "ad_inner_close").getVisibility());
        screen.onBackPressed();
        assertTrue("back is refused while counting", !screen.isFinishing());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, find(screen, "ad_inner_close").getVisibility());
        assertEquals(View.GONE, find(screen, "ad_inner_close_text").getVisibility());

        find(screen, "ad_inner_play").performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/track/house-1/open"));
        assertTrue(Waits.until(() -> !backendRule.backend().requests("/track/house-1/click").isEmpty()));

        find(screen, "ad_inner_close").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("opened", "clicked", "closed"), shown.events);
    }

}
