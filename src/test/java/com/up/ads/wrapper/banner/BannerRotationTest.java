package com.up.ads.wrapper.banner;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerRotationTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    @Test
    public void aPlacementWithTwoNetworksRotatesThroughTheReadyBanners() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        final BannerAd banner = new BannerAd(game, "banner_rotating");
        final ViewGroup frame = (ViewGroup) banner.getBannerView();
        final List<String> shown = Collections.synchronizedList(new ArrayList<>());
        banner.setUpBannerAdListener(new UPBannerAdListener() {
            @Override
            public void onDisplayed() {
                shown.add(frame.getChildAt(0).getClass().getName());
            }

            @Override
            public void onClicked() {
                shown.add("clicked");
            }
        });
        assertTrue(shown.toString(), Waits.until(() -> shown.size() >= 4));
        assertTrue(shown.toString(), shown.contains("com.facebook.ads.AdView"));
        assertTrue(shown.toString(), shown.contains("com.my.target.ads.MyTargetView"));
        for (int i = 1; i < shown.size(); i++) {
            assertTrue("each tick shows the other network: " + shown, !shown.get(i).equals(shown.get(i - 1)));
        }
        frame.getChildAt(0).performClick();
        assertTrue(shown.contains("clicked"));
        banner.destroy();
    }
}
