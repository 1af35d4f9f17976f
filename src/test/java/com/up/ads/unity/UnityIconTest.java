package com.up.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.up.ads.BackendRule;
import com.up.ads.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityIconTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    private static int heard(String event) {
        return Collections.frequency(RewardVideoTest.heard(), event);
    }

    @Test
    public void anIconLoadedAgainWhileShownAndRemovedTwice() throws Exception {
        RewardVideoTest.startGame();

        BaseProxy.loadIcon(10, 10, 60, 60, 0, "menu");
        assertTrue(UnityPlayer.received.toString(), Waits.until(() -> heard("icon_didshow") == 1));
        // loaded again while it shows: shown again, no load failure
        BaseProxy.loadIcon(10, 10, 60, 60, 0, "menu");
        assertTrue(UnityPlayer.received.toString(), Waits.until(() -> heard("icon_didshow") == 2));
        assertEquals(0, heard("icon_didloadfail"));
        // removed twice: the second finds nothing in the window
        BaseProxy.removeIcon("menu");
        ShadowLooper.idleMainLooper();
        BaseProxy.removeIcon("menu");
        ShadowLooper.idleMainLooper();
    }
}
