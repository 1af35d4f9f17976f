package com.sw.playablead.scene.player;

import android.view.View;

/**
 * 按场景播放可玩广告的视频
 */
public interface ScenePlayer<T> {
    T getPlayer();

    /** 正在离开的场景: 播到它的结尾时不再停下 */
    void setCurrentSceneId(int sceneId);

    default void leaveScene(int zIndex) {
        setCurrentSceneId(zIndex);
    }

    void prepare();

    void start();

    void stop();

    void release();

    boolean isPlaying();

    View getView();

    /** 跳到场景列表中这个下标的场景 */
    void seekTo(int sceneIndex);

    void updateScene();

    void setListener(PlayerListener listener);
}
