package com.up.ads.wrapper.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.interstitial.inner.UPInnerInterstitialAdActivity;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.wrapper.activity.UPInterstitialDialogActivity;
import com.up.backend.StandInBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    static final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    static InterstitialWrapper startGame() throws Exception {
        // Robolectric's clock starts in 1970; "today" is the real day
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        InterstitialWrapper interstitial = new InterstitialWrapper(game, "boot_1");
        interstitial.setUpInterstitialAdListener(new UPInterstitialAdListener() {
            @Override
            public void onDisplayed() {
                heard.add("displayed");
            }

            @Override
            public void onClicked() {
                heard.add("clicked");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        });
        return interstitial;
    }

    /** Loads and shows the house interstitial, taps its play button and closes it; returns the next screen. */
    static Intent loadShowClickClose(InterstitialWrapper interstitial) throws Exception {
        heard.clear();
        interstitial.load(new UPInterstitialLoadCallback() {
            @Override
            public void onLoadSuccessed(String placement) {
                heard.add("loaded " + placement);
            }

            @Override
            public void onLoadFailed(String placement) {
                heard.add("failed " + placement);
            }
        });
        assertTrue(heard.toString(), Waits.until(() -> heard.contains("loaded boot_1")));
        assertTrue(interstitial.isReady());
        interstitial.show();
        assertTrue(Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UPInnerInterstitialAdActivity screen = Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.findViewById(screen.getResources().getIdentifier("ad_inner_play", "id", screen.getPackageName())).performClick();
        shadowOf(screen).getNextStartedActivity();
        screen.findViewById(screen.getResources().getIdentifier("ad_inner_close", "id", screen.getPackageName())).performClick();
        assertTrue(heard.toString(), Waits.until(() -> heard.contains("closed")));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theGameLoadsShowsAndHearsDisplayedClickedClosedThenTheRemoveAdsDialog() throws Exception {
        InterstitialWrapper interstitial = startGame();
        Intent next = loadShowClickClose(interstitial);
        assertEquals(List.of("loaded boot_1", "displayed", "clicked", "closed"), heard);
        assertEquals(UPInterstitialDialogActivity.class.getName(), next.getComponent().getClassName());
        // the opened report names the placement
        assertTrue(Waits.until(() -> opened() != null));
        assertEquals("boot_1", opened().get("placement"));
    }

    private Map<String, String> opened() {
        for (StandInBackend.Request request : backendRule.backend().requests("/report/")) {
            if ("_NEW_IL_OPENED".equals(request.decodedForm().get("event"))) {
                return request.decodedForm();
            }
        }
        return null;
    }
}
