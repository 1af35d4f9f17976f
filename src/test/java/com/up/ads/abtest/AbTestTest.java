package com.up.ads.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report.PrefsHelper;
import com.up.ads.unity.BaseProxy;
import com.up.backend.StandInBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbTestTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    @Test
    public void settingsAreFetchedForTheUserStoredAndReadPerPlacementAfterAFailedFetchIsRetried() throws Exception {
        StandInBackend backend = backendRule.backend();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        assertTrue(Waits.until(() -> backend.requests("/abtest").size() == 1));

        backend.failNext("/abtest", 1);
        BaseProxy.initAbtConfigJson("player-7", false, 1, "store", "f", 20, "rpg,casual");

        assertTrue(Waits.until(() -> PrefsHelper.hasKey(UPAdsSdk.getContext(), AdNetworkConstants.CONFIG_KEY_PLACEMENT)));
        assertEquals(3, backend.requests("/abtest").size());
        StandInBackend.Request request = backend.requests("/abtest").get(2);
        assertEquals("player-7", request.form().get("token"));
        assertEquals(1, new JSONObject(UPAdsSdk.getAbtConfigString("reward_1")).getInt("abt_flag"));
    }
}
