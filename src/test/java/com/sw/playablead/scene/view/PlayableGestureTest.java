package com.sw.playablead.scene.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.up.ads.BackendRule;
import com.up.ads.adapter.ShowEvents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A touch area's gestures take the action the ad's data gives them: jump to a scene, open the privacy
 * dialog, close (asking first while the trial is too short).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayableGestureTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    @Test
    public void gesturesJumpOpenThePrivacyDialogAndCloseAfterAsking() throws Exception {
        ShowEvents shown = new ShowEvents();
        ActivityController<PlayableActivity> screen = PlayableScreenTest.open(shown);
        SceneLayer layer = PlayableScreenTest.field(screen.get(), "playableView");
        PlayableScreenTest.play(100);

        // the start scene's tap jumps to scene 2
        PlayableScreenTest.touch(layer, 0, 0);
        PlayableScreenTest.play(100);
        assertEquals(2, PlayableScreenTest.scene(layer).zIndex);

        // scene 2's tap opens the privacy dialog; its button hides it
        PlayableScreenTest.touch(layer, 0, 0);
        View info = PlayableScreenTest.field(layer, "infoDialogView");
        TextView content = info.findViewById(info.getResources().getIdentifier("content", "id", info.getContext().getPackageName()));
        assertTrue(content.getText().toString().contains("Privacy Policy"));
        info.findViewById(info.getResources().getIdentifier("confirm", "id", info.getContext().getPackageName())).performClick();
        assertEquals(View.GONE, info.getVisibility());

        // scene 2's vertical swipe closes: the trial is too short, so the player is asked and leaves without the reward
        PlayableScreenTest.touch(layer, 0, 200);
        View exit = PlayableScreenTest.field(layer, "exitDialogView");
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.findViewById(exit.getResources().getIdentifier("close", "id", exit.getContext().getPackageName())).performClick();
        PlayableScreenTest.play(100);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        PlayableScreenTest.play(100);
        assertEquals(List.of("opened", "closed"), shown.events);
    }
}
