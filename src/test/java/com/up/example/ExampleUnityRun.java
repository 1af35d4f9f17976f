package com.up.example;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.up.ads.Waits;
import com.up.ads.unity.PolyProxy;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's side of the example: a game Activity holding a UnityPlayer calls PolyProxy's statics
 * as the game's C# code does, and prints what UnitySendMessage received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleUnityRun {

    public static class ExampleUnityGameActivity extends Activity {
        private UnityPlayer unityPlayer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            unityPlayer = new UnityPlayer(this);
            UnityPlayer.currentActivity = this;
            setContentView(unityPlayer);
        }
    }

    @Test
    public void runTheUnityGame() throws Exception {
        StandInBackend backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
        try {
            Robolectric.buildActivity(ExampleUnityGameActivity.class).setup();
            ExampleGameActivity.print("PolyProxy.iniSDK -> " + PolyProxy.iniSDK("AdsManager", "OnAdEvent"));
            PolyProxy.updateAccessPrivacyInfoStatus(1);
            ExampleGameActivity.print("PolyProxy.getAccessPrivacyInfoStatus -> " + PolyProxy.getAccessPrivacyInfoStatus());
            PolyProxy.isEuropeanUnionUser("AdsManager", "OnAdEvent");
            Waits.until(() -> !UnityPlayer.received.isEmpty());
            for (String message : UnityPlayer.received) {
                ExampleGameActivity.print("UnitySendMessage received " + message);
            }
        } finally {
            backend.stop();
        }
    }
}
