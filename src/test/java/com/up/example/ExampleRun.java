package com.up.example;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sw.playablead.app.PlayableRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.sw.playablead.scene.view.PlayableActivity;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.interstitial.inner.UPInnerInterstitialAdActivity;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.wrapper.banner.BannerAd;
import com.up.ads.wrapper.banner.UPBannerAdListener;
import com.up.ads.wrapper.banner.UPGameEasyBannerWrapper;
import com.up.ads.wrapper.icon.IconAdWrapper;
import com.up.ads.wrapper.icon.UPIconAdListener;
import com.up.ads.wrapper.interstitial.InterstitialWrapper;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        // Robolectric's clock starts in 1970; the once-a-day rules count real days
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

            // the player answers the consent screen
            Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            UPAccessPrivacyInfoNotifyActivity screen = Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, consent).setup().get();
            ((Button) screen.findViewById(Helper.getResId(screen, "id", "ad_privacy_accept"))).performClick();

            BaseProxy.initAbtConfigJson("player-7", false, 0, "store", "f", 20, "rpg");
            Waits.until(() -> UPAdsSdk.getAbtConfigString("reward_1") != null);
            ExampleGameActivity.print("UPAdsSdk.getAbtConfigString(reward_1) -> " + UPAdsSdk.getAbtConfigString("reward_1"));

            // an interstitial: load, check, show; the player taps the house ad's button and closes it
            Waits.until(() -> AdConfigManager.getInstance().configParsed);
            InterstitialWrapper interstitial = new InterstitialWrapper(game, "boot_1");
            interstitial.setUpInterstitialAdListener(new UPInterstitialAdListener() {
                @Override
                public void onDisplayed() {
                    ExampleGameActivity.print("interstitial onDisplayed");
                }

                @Override
                public void onClicked() {
                    ExampleGameActivity.print("interstitial onClicked");
                }

                @Override
                public void onClosed() {
                    ExampleGameActivity.print("interstitial onClosed");
                }
            });
            final boolean[] loaded = new boolean[1];
            interstitial.load(new UPInterstitialLoadCallback() {
                @Override
                public void onLoadSuccessed(String placement) {
                    loaded[0] = true;
                    ExampleGameActivity.print("interstitial onLoadSuccessed " + placement);
                }

                @Override
                public void onLoadFailed(String placement) {
                    ExampleGameActivity.print("interstitial onLoadFailed " + placement);
                }
            });
            Waits.until(() -> loaded[0]);
            ExampleGameActivity.print("interstitial isReady -> " + interstitial.isReady());
            interstitial.show();
            Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity house = Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, shown).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            house.findViewById(Helper.getResId(house, "id", "ad_inner_play")).performClick();
            ExampleGameActivity.print("house ad opened " + shadowOf(house).getNextStartedActivity().getData());
            house.findViewById(Helper.getResId(house, "id", "ad_inner_close")).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ExampleGameActivity.print("after the close -> " + (next == null ? "nothing" : next.getComponent().getShortClassName()));

            // a rotating banner at the top of the game's window through the native banner wrapper
            UPGameEasyBannerWrapper banners = UPGameEasyBannerWrapper.getInstance();
            banners.initGameBannerWithActivity(game);
            final int[] bannerShows = new int[1];
            banners.addBannerCallbackAtADPlaceId("banner_rotating", new UPBannerAdListener() {
                @Override
                public void onDisplayed() {
                    bannerShows[0]++;
                    ExampleGameActivity.print("banner onDisplayed");
                }

                @Override
                public void onClicked() {
                    ExampleGameActivity.print("banner onClicked");
                }
            });
            banners.showTopBannerAtADPlaceId("banner_rotating");
            Waits.until(() -> bannerShows[0] > 0);
            banners.hideTopBanner();
            banners.removeGameBannerAtADPlaceId("banner_rotating");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ExampleGameActivity.print("banner hidden and removed");

            // a banner at the bottom of the game's own layout; the player taps it
            BannerAd bottom = new BannerAd(game, "banner_1");
            final ViewGroup bottomFrame = (ViewGroup) bottom.getBannerView();
            bottom.setUpBannerAdListener(new UPBannerAdListener() {
                @Override
                public void onDisplayed() {
                    ExampleGameActivity.print("bottom banner onDisplayed " + bottomFrame.getChildAt(0).getClass().getSimpleName());
                }

                @Override
                public void onClicked() {
                    ExampleGameActivity.print("bottom banner onClicked");
                }
            });
            game.addContentView(bottomFrame, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            Waits.until(() -> bottomFrame.getChildCount() > 0);
            bottomFrame.getChildAt(0).performClick();
            bottom.destroy();

            // an icon ad: load, show in the game's frame, click, remove
            IconAdWrapper icon = new IconAdWrapper(game);
            final boolean[] iconLoaded = new boolean[1];
            icon.setUpIconAdListener(new UPIconAdListener() {
                @Override
                public void onLoadSuccessed() {
                    iconLoaded[0] = true;
                    ExampleGameActivity.print("icon onLoadSuccessed");
                }

                @Override
                public void onLoadFailed() {
                    ExampleGameActivity.print("icon onLoadFailed");
                }

                @Override
                public void onDisplayed() {
                    ExampleGameActivity.print("icon onDisplayed");
                }

                @Override
                public void onClicked() {
                    ExampleGameActivity.print("icon onClicked");
                }
            });
            icon.loadIconAd();
            Waits.until(() -> iconLoaded[0]);
            FrameLayout frame = new FrameLayout(game);
            icon.showIconAd(frame, 0f);
            ExampleGameActivity.print("icon shows " + ((TextView) frame.findViewById(Helper.getResId(game, "id", "iconTitle"))).getText());
            frame.getChildAt(0).performClick();
            icon.removeIconAd(frame);
            ExampleGameActivity.print("icon removed, views left " + frame.getChildCount());

            // a playable reward ad: load, show, play the trial to its end scene, back for the reward
            PlayableRewardAd playable = PlayableRewardAd.getInstance(game, "demo-playable", true);
            final boolean[] playableLoaded = new boolean[1];
            playable.setAdListener(new PlayableRewardListener() {
                @Override
                public void onAdLoaded() {
                    playableLoaded[0] = true;
                    ExampleGameActivity.print("playable onAdLoaded");
                }

                @Override
                public void onAdLoadFailed() {
                    ExampleGameActivity.print("playable onAdLoadFailed");
                }

                @Override
                public void onAdDisplayed() {
                    ExampleGameActivity.print("playable onAdDisplayed");
                }

                @Override
                public void onAdClicked() {
                    ExampleGameActivity.print("playable onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    ExampleGameActivity.print("playable onAdClosed");
                }

                @Override
                public void onAdReward() {
                    ExampleGameActivity.print("playable onAdReward");
                }

                @Override
                public void onAdNoReward(String reason) {
                    ExampleGameActivity.print("playable onAdNoReward " + reason);
                }
            });
            playable.load();
            Waits.until(() -> playableLoaded[0]);
            ExampleGameActivity.print("playable isReady -> " + playable.isReady());
            playable.show();
            ActivityController<PlayableActivity> trial = Robolectric.buildActivity(PlayableActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            trial.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            trial.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            trial.pause().stop().destroy();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            Waits.until(() -> !backend.requests("/analysis/upload").isEmpty());
            for (StandInBackend.Request request : backend.requests()) {
                ExampleGameActivity.print("backend received " + request);
            }
        } finally {
            backend.stop();
        }
    }
}
