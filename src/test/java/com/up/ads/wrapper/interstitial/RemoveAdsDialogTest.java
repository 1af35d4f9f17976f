package com.up.ads.wrapper.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.report.PrefsHelper;
import com.up.ads.wrapper.activity.UPInterstitialDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "remove ads" dialog follows a closed interstitial once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    @Test
    public void theDialogAppearsOnceADay() throws Exception {
        InterstitialWrapper interstitial = InterstitialTest.startGame();
        assertEquals(UPInterstitialDialogActivity.class.getName(),
                InterstitialTest.loadShowClickClose(interstitial).getComponent().getClassName());

        // the wrapper loads again a minute after a close; the second close of the day shows no dialog
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNull(InterstitialTest.loadShowClickClose(interstitial));

        // the dialog was shown yesterday: it shows again today
        PrefsHelper.putLong(UPAdsSdk.getContext(), "show_ad_remove_msg", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(UPInterstitialDialogActivity.class.getName(),
                InterstitialTest.loadShowClickClose(interstitial).getComponent().getClassName());
    }
}
