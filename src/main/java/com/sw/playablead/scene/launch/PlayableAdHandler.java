package com.sw.playablead.scene.launch;

import com.sw.playablead.scene.models.PlayableAdModel;

/**
 * 展示一个准备好的可玩广告
 */
public interface PlayableAdHandler {
    void setModel(PlayableAdModel model);

    boolean isReady();

    void launch();

    void dismiss();
}
