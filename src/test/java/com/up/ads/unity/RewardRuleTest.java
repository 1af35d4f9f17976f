package com.up.ads.unity;

import static org.junit.Assert.assertTrue;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.core.strategy.RequestFactory;
import com.up.ads.request2.RewardVideoConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The reward rule at close: the A/B flag rewards a click, networks that tell completion reward it, the others
 * reward the minimum watch time.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardRuleTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    private static void assertHeard(List<String> heard, String event) {
        assertTrue(heard.toString(), heard.contains(event));
    }

    @Test
    public void rewardRuleAtClose() throws Exception {
        RewardVideoConfig config = RewardVideoTest.startGame();
        assertTrue(Waits.until(() -> RequestFactory.create(config).getAffNames().size() == 4));
        // AdMob tells completion: its completed video is rewarded
        assertHeard(RewardVideoTest.loadAndShow("level_end"), "reward_didgiven");
        // AppLovin is judged by the watch time: the stand-in closes at once, under the config's 15 s
        assertHeard(RewardVideoTest.loadAndShow("level_end"), "reward_didabandon");
        // IronSource, with no minimum watch time, is rewarded
        config.setMinWatchTime(0);
        assertHeard(RewardVideoTest.loadAndShow("level_end"), "reward_didgiven");
        // the A/B settings of placement reward_1 reward a click only: nobody clicked AdColony's video
        BaseProxy.initAbtConfigJson("player-1", true, 0, "store", "f", 20, "");
        assertTrue(Waits.until(() -> UPAdsSdk.getAbtConfigString("reward_1") != null));
        assertHeard(RewardVideoTest.loadAndShow("reward_1"), "reward_didabandon");
    }
}
