package com.sw.playablead.scene.player;

import static org.junit.Assert.assertEquals;

import com.sw.playablead.scene.models.SceneModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SceneVideoTimeLineTest {
    @Test
    public void mapsWindowsToScenesWithLoopingScenesRepeated() {
        List<SceneModel> scenes = new ArrayList<>();
        for (boolean loops : new boolean[]{false, true, false}) {
            SceneModel scene = new SceneModel();
            scene.autoClose = loops;
            scenes.add(scene);
        }
        SceneVideoTimeLine timeLine = new SceneVideoTimeLine(scenes);
        assertEquals(0, timeLine.findSceneIndex(0));
        assertEquals(1, timeLine.findSceneIndex(1));
        assertEquals(1, timeLine.findSceneIndex(10000000));
        assertEquals(2, timeLine.findSceneIndex(10000001));
        assertEquals(0, timeLine.getStartOffset(0));
        assertEquals(1, timeLine.getStartOffset(1));
        assertEquals(10000001, timeLine.getStartOffset(2));
    }
}
