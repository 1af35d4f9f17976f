package com.up.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.up.ads.BackendRule;
import com.up.ads.Waits;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.RewardVideoConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    /** The events the game heard, in order. */
    static List<String> heard() {
        List<String> events = new ArrayList<>();
        for (String message : UnityPlayer.received) {
            try {
                events.add(new JSONObject(message.substring(message.indexOf('{'))).getString("event"));
            } catch (JSONException e) {
                throw new AssertionError(message, e);
            }
        }
        return events;
    }

    static RewardVideoConfig startGame() throws Exception {
        Robolectric.buildActivity(PolyProxyTest.UnityGameActivity.class).setup();
        PolyProxy.iniSDK("AdsManager", "OnAdEvent");
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        return AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_reward_video");
    }

    /** Loads, shows at the game's placement and returns what the game heard from the show on. */
    static List<String> loadAndShow(String placement) throws Exception {
        UnityPlayer.received.clear();
        BaseProxy.loadRewardVideo();
        assertTrue(Waits.until(() -> heard().contains("reward_didloadsuccess")));
        assertTrue(BaseProxy.isRewardVideoReady());
        UnityPlayer.received.clear();
        BaseProxy.showRewardVideo(placement);
        assertTrue(Waits.until(() -> heard().contains("reward_didclose")));
        return heard();
    }

    @Test
    public void theGameLoadsChecksAndShowsARewardVideoAndIsRewarded() throws Exception {
        startGame();
        // a show before any ad is ready does not hold back the next one
        BaseProxy.showRewardVideo("level_end");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("reward_willshow", "reward_didopen", "reward_didgiven", "reward_didclose"),
                loadAndShow("level_end"));
    }
}
