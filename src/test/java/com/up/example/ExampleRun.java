package com.up.example;

import android.content.Intent;
import android.widget.Button;

import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.tool.Helper;
import com.up.ads.unity.BaseProxy;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the backend stand-in (README: the start command) and
 * prints what the game saw and what the backend received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void runTheExampleGame() throws Exception {
        StandInBackend backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
        ServerConfig.setResolver(backend.baseUrl());
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

            // the player answers the consent screen
            Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            UPAccessPrivacyInfoNotifyActivity screen = Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, consent).setup().get();
            ((Button) screen.findViewById(Helper.getResId(screen, "id", "ad_privacy_accept"))).performClick();

            BaseProxy.initAbtConfigJson("player-7", false, 0, "store", "f", 20, "rpg");
            Waits.until(() -> UPAdsSdk.getAbtConfigString("reward_1") != null);
            ExampleGameActivity.print("UPAdsSdk.getAbtConfigString(reward_1) -> " + UPAdsSdk.getAbtConfigString("reward_1"));

            Waits.until(() -> !backend.requests("/analysis/upload").isEmpty());
            for (StandInBackend.Request request : backend.requests()) {
                ExampleGameActivity.print("backend received " + request);
            }
        } finally {
            backend.stop();
        }
    }
}
