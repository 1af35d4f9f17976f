package com.sw.playablead.scene.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.sw.playablead.scene.models.DrawnModel;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.models.SceneModel;
import com.up.ads.BackendRule;
import com.up.ads.adapter.ShowEvents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayableEndCardTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();

    @Test
    public void anEndCardPageWhoseFileIsMissingLeavesTheEndSceneWhole() throws Exception {
        Intent started = PlayableScreenTest.show(new ShowEvents());
        Bundle bundle = started.getBundleExtra("playableModelBundle");
        PlayableAdModel model = bundle.getParcelable("playableModel");
        DrawnModel page = new DrawnModel();
        page.type = "html";
        page.name = "end.html";
        for (SceneModel scene : model.scenes) {
            if (scene.isEndScene()) {
                scene.drawnItems.add(page);
            }
        }
        bundle.putParcelable("playableModel", model);
        started.putExtra("playableModelBundle", bundle);
        SceneLayer layer = PlayableScreenTest.field(Robolectric.buildActivity(PlayableActivity.class, started).setup().get(), "playableView");
        PlayableScreenTest.play(100);
        PlayableScreenTest.play(5000);
        assertEquals(-5, PlayableScreenTest.scene(layer).zIndex);
        // the end card's touch area is there
        PlayableScreenTest.touch(layer, 0, 0);
    }
}
