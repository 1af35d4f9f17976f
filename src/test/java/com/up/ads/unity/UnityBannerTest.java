package com.up.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;
import com.up.ads.BackendRule;
import com.up.ads.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBannerTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    private static boolean heard(String event) {
        return RewardVideoTest.heard().contains(event);
    }

    /** The banner frames UnityBannerManager put in the game's window. */
    private static List<View> windowViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static AdView findAd(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = findAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bottomBannerShowsInTheGameWindowReportsClickHidesAndIsRemoved() throws Exception {
        RewardVideoTest.startGame();

        BaseProxy.showBottomBanner("banner_1");
        assertTrue(UnityPlayer.received.toString(), Waits.until(() -> heard("banner_didshow")));
        View frame = null;
        for (View view : windowViews()) {
            if (findAd(view) != null) {
                frame = view;
            }
        }
        assertEquals(View.VISIBLE, frame.getVisibility());

        findAd(frame).performClick();
        assertTrue(heard("banner_didclick"));

        BaseProxy.hideBottomBanner();
        assertTrue(Waits.until(() -> heard("banner_bottom_hidden")));
        BaseProxy.removeBanner("banner_1");
        assertTrue(Waits.until(() -> heard("banner_didremove")));
        assertEquals(0, ((ViewGroup) frame).getChildCount());
    }
}
