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

    private static void printReceived() {
        for (String message : UnityPlayer.received) {
            ExampleGameActivity.print("UnitySendMessage received " + message);
        }
        UnityPlayer.received.clear();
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
            printReceived();

            // reward video: load, ask whether it is ready, show it at the game's placement
            PolyProxy.loadRewardVideo();
            Waits.until(() -> UnityPlayer.received.toString().contains("reward_didload"));
            ExampleGameActivity.print("PolyProxy.isRewardVideoReady -> " + PolyProxy.isRewardVideoReady());
            PolyProxy.showRewardVideo("level_end");
            Waits.until(() -> UnityPlayer.received.toString().contains("reward_didclose"));
            printReceived();

            // banner at the bottom of the game's window, then hidden and removed
            PolyProxy.showBottomBanner("banner_1");
            Waits.until(() -> UnityPlayer.received.toString().contains("banner_didshow"));
            PolyProxy.hideBottomBanner();
            PolyProxy.removeBanner("banner_1");
            Waits.until(() -> UnityPlayer.received.toString().contains("banner_didremove"));
            printReceived();
        } finally {
            backend.stop();
        }
    }
}
