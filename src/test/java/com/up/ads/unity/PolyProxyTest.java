package com.up.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.unity3d.player.UnityPlayer;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.tool.Helper;
import com.up.ads.wrapper.activity.UPDebugActivity;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolyProxyTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    /** A Unity game's Activity: it holds the player and the player points back at it. */
    public static class UnityGameActivity extends Activity {
        UnityPlayer player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new UnityPlayer(this);
            UnityPlayer.currentActivity = this;
            setContentView(player);
        }
    }

    @Before
    public void setUp() {
        backend = backendRule.backend();
    }

    @Test
    public void initFindsTheGameThroughTheUnityPlayerEventsReachUnitySendMessageAndTheDebugScreenOpens() throws Exception {
        Robolectric.buildActivity(UnityGameActivity.class).setup();

        assertEquals("---- unity iniAndroidSDK(2) Susscess-----", PolyProxy.iniSDK("AdsManager", "OnAdEvent"));
        assertTrue(PolyProxy.isUnityGame() && UPAdsSdk.isInited());

        backend.setEuropeanUnion(true);
        PolyProxy.isEuropeanUnionUser("AdsManager", "OnAdEvent");
        assertTrue(Waits.until(() -> !UnityPlayer.received.isEmpty()));
        String received = UnityPlayer.received.get(0);
        assertTrue(received.startsWith("AdsManager.OnAdEvent: "));
        JSONObject event = new JSONObject(received.substring("AdsManager.OnAdEvent: ".length()));
        assertEquals("user_is_european_union", event.getString("event"));
        assertEquals("finished", event.getString("message"));

        // the debug screen lists the interstitial placement's network and its state
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        BaseProxy.showInterstitialDebugActivity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UPDebugActivity screen = Robolectric.buildActivity(UPDebugActivity.class, started).setup().get();
        ListView list = screen.findViewById(Helper.getResId(screen, "id", "ad_debug_listView"));
        assertEquals("boot_1: inner inner-boot-1 | sdk present | not ready", list.getAdapter().getItem(0));
    }
}
