package com.sw.playablead.scene.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sw.playablead.scene.models.SceneModel;
import com.up.ads.BackendRule;
import com.up.ads.Browser;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.adapter.ShowEvents;
import com.up.ads.adapter.rewardvideo.PlayableAdaptersTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayableScreenTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Starts the game, loads a reward playable and shows it: the screen's intent; the show callback records what reaches the adapter. */
    static Intent show(ShowEvents shown) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        return PlayableAdaptersTest.loadAndShow(game, "playableads", shown);
    }

    /** Opens the playable screen of a loaded reward playable. */
    static ActivityController<PlayableActivity> open(ShowEvents shown) throws Exception {
        return Robolectric.buildActivity(PlayableActivity.class, show(shown)).setup();
    }

    static void play(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static SceneModel scene(SceneLayer layer) throws Exception {
        return field(layer, "currentScene");
    }

    /** Drags a finger over the current scene's touch area. */
    static void touch(SceneLayer layer, float dx, float dy) throws Exception {
        ViewGroup container = field(layer, "sceneContainer");
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View area = container.getChildAt(i);
            if (shadowOf(area).getOnTouchListener() != null) {
                area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
                return;
            }
        }
        throw new AssertionError("no touch area on scene " + scene(layer).zIndex);
    }

    static void key(Activity screen, int code) {
        screen.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 0));
        screen.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    @Test
    public void theTrialCountsDownToTheEndSceneWhereBackRewards() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ShowEvents shown = new ShowEvents();
        ActivityController<PlayableActivity> screen = open(shown);
        SceneLayer layer = field(screen.get(), "playableView");
        play(100);
        assertEquals(1, scene(layer).zIndex);
        assertTrue(shown.events.contains("opened"));

        // mute keeps the player's music volume and gives it back on unmute, and again when the ad closes muted
        View mute = field(layer, "muteButton");
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();

        // the countdown shows the trial's seconds left, then the close button, then the end scene
        TextView countdown = field(layer, "countdownText");
        View close = field(layer, "closeIcon");
        assertEquals(View.GONE, close.getVisibility());
        play(2000);
        assertEquals("2", countdown.getText().toString());
        play(2000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
        play(1000);
        assertEquals(-5, scene(layer).zIndex);

        // the end card's tap opens the ad's link in the device's browser, pings its click tracker and counts a click
        String url = backendRule.backend().baseUrl() + "/track/playable-1/open";
        Browser.installFor(screen.get(), url);
        touch(layer, 0, 0);
        assertEquals(url, shadowOf(screen.get()).getNextStartedActivity().getDataString());
        assertTrue(Waits.until(() -> !backendRule.backend().requests("/track/playable-1/click").isEmpty()));
        play(100);

        // a volume key does not reward; back on the end scene rewards the player once and leaves
        key(screen.get(), KeyEvent.KEYCODE_VOLUME_UP);
        key(screen.get(), KeyEvent.KEYCODE_BACK);
        key(screen.get(), KeyEvent.KEYCODE_BACK);
        play(100);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        play(100);
        assertEquals(List.of("opened", "clicked", "completed", "closed"), shown.events);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
