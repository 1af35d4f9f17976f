package com.sw.playablead.scene.player;

import com.sw.playablead.scene.models.SceneModel;

/**
 * 播放器的场景变化与播放结束
 */
public interface PlayerListener {
    void onSceneChanged(SceneModel scene);

    /** 全部场景播完, 显示结束场景 */
    void onSceneRefresh();

    default void onPlaybackEnded() {
        onSceneRefresh();
    }
}
