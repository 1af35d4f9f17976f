/*
 * Plays the background videos of an ad's scenes as one concatenated source on the bundled
 * exoplayer2 player and tells a PlayerListener which scene is showing. The constructor keeps only
 * scenes whose video file exists, and that one filtered list feeds both buildMediaSource and
 * SceneVideoTimeLine, so list positions, source positions and timeline entries line up. prepare
 * must run before start, and start kicks the StateQueryThread loop, which keeps calling isPlaying
 * and updateScene while playback lasts. The currentSceneId set from outside decides whether
 * updateScene stops playback at the end of an end scene.
 */
package com.sw.playablead.scene.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sw.playablead.exoplayer2.d.f;
import com.sw.playablead.exoplayer2.f.g;
import com.sw.playablead.exoplayer2.f.h;
import com.sw.playablead.exoplayer2.f_2;
import com.sw.playablead.exoplayer2.g_2;
import com.sw.playablead.exoplayer2.r;
import com.sw.playablead.exoplayer2.ui.SimpleExoPlayerView;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.models.SceneModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoScenePlayer implements ScenePlayer {
    private PlayableAdModel adModel;
    private List<SceneModel> playableScenes;
    private SimpleExoPlayerView playerView;
    private StateQueryThread stateThread;
    /**
     * Set from outside and read during polling, hence volatile; it is compared with scene zIndex
     * values, not with list positions.
     */
    private volatile int currentSceneId;
    /**
     * Window index where updateScene last stopped playback; -1 means none yet, so each window can
     * trigger the stop at most once.
     */
    private int lastFinishedWindow = -1;
    /**
     * Last scene sent to onSceneChanged; null until the first update finds a scene.
     */
    private volatile SceneModel currentScene;
    private r exoPlayer;
    private SceneVideoTimeLine timeLine;
    private PlayerListener listener;

    @Override
    public Object getPlayer() {
        return getExoPlayer();
    }

    public ExoScenePlayer(Context context, PlayableAdModel model) {
        this.adModel = model;
        playableScenes = new ArrayList<>();
        com.sw.playablead.exoplayer2.e.b trackSelector = new com.sw.playablead.exoplayer2.e.b();
        exoPlayer = g_2.a(context.getApplicationContext(), trackSelector);
        playerView = new SimpleExoPlayerView(context);
        stateThread = new StateQueryThread(this);
        // The order of model.scenes is kept, but scenes with an empty backgroundUrl or no file
        // under localFilePath are skipped, so indices here can differ from model indices.
        for (int i = 0; i < model.scenes.size(); i++) {
            SceneModel scene = model.scenes.get(i);
            if (!TextUtils.isEmpty(scene.backgroundUrl)) {
                String videoPath = model.localFilePath + File.separator + scene.backgroundUrl;
                if (new File(videoPath).exists()) {
                    playableScenes.add(scene);
                }
            }
        }
        timeLine = new SceneVideoTimeLine(playableScenes);
    }

    @Override
    public void setCurrentSceneId(int sceneId) {
        this.currentSceneId = sceneId;
    }

    @Override
    public void start() {
        if (exoPlayer != null) {
            exoPlayer.d(true);
        }
        // The polling loop ends once playback is no longer reported as playing, so each start must
        // request a fresh update.
        if (stateThread != null) {
            stateThread.requestUpdate();
        }
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            exoPlayer.d(false);
        }
    }

    @Override
    public void release() {
        // The listener is dropped first so that a poll still queued cannot call back into a
        // released owner.
        listener = null;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        if (stateThread != null) {
            stateThread.release();
        }
    }

    @Override
    public void prepare() {
        // With no playable scene nothing is prepared and the view gets no player.
        if (playableScenes != null && playableScenes.size() > 0 && exoPlayer != null && playerView != null) {
            f mediaSource = buildMediaSource();
            if (mediaSource != null) {
                exoPlayer.a(mediaSource);
            }
            playerView.setPlayer(exoPlayer);
        }
    }

    @Override
    public boolean isPlaying() {
        // Running the end check here means every poll tick can report onPlaybackEnded.
        notifyIfEnded();
        if (exoPlayer != null) {
            return exoPlayer.ae();
        }
        return false;
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public void seekTo(int sceneZIndex) {
        // The argument indexes adModel.scenes, and the matching playable scene is found by zIndex;
        // if none matches, the call does nothing. Example: with playable scenes [normal,
        // autoClose, normal] and a target equal to the third, the offset is 10000001.
        SceneModel targetScene = adModel.scenes.get(sceneZIndex);
        int seekIndex = -1;
        for (int i = 0; i < playableScenes.size(); i++) {
            if (playableScenes.get(i).zIndex == targetScene.zIndex) {
                seekIndex = i;
                break;
            }
        }
        if (seekIndex != -1) {
            // Seeks only when the current window differs from the scene's first window, except
            // that a zIndex 1 scene is always restarted.
            int offset = getSceneStartOffset(seekIndex);
            // -9223372036854775807L: no specific position, start of the window
            if (exoPlayer.af() != offset) {
                exoPlayer.a(offset, -9223372036854775807L);
            } else if (targetScene.zIndex == 1) {
                exoPlayer.a(offset, -9223372036854775807L);
            }
        }
    }

    @Override
    public synchronized void updateScene() {
        if (exoPlayer != null) {
            long currentPos = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            long remaining = duration - currentPos;
            int currentWindow = exoPlayer.af();
            int sceneIndex = getSceneIndexForWindow(currentWindow);
            SceneModel scene = getSceneAt(sceneIndex);
            if (scene != null) {
                // Fires on the first scene found and on any zIndex change; while a zIndex 1 scene
                // is showing, it fires on every poll.
                if (currentScene == null || currentScene.zIndex != scene.zIndex || currentScene.zIndex == 1) {
                    currentScene = scene;
                    if (listener != null) {
                        listener.onSceneChanged(currentScene);
                    }
                }
            }
            // Stops at most once per window, when 100 or less remains and the scene is an end
            // scene that is not autoClose and whose zIndex differs from currentSceneId.
            if (remaining <= 100L
                    && lastFinishedWindow != currentWindow
                    && scene != null && scene.isEndScene() && !scene.autoClose
                    && currentSceneId != scene.zIndex) {
                lastFinishedWindow = currentWindow;
                stop();
            }
        }
    }

    public f_2 getExoPlayer() {
        return exoPlayer;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void notifyIfEnded() {
        if (exoPlayer != null && exoPlayer.ad() == 4 && listener != null) {
            listener.onPlaybackEnded();
        }
    }

    private f buildMediaSource() {
        // Paths are built as in the constructor. autoClose scenes are wrapped with the count
        // 10000000, the same weight SceneVideoTimeLine gives them, so seek offsets and window
        // lookups stay aligned; sources are concatenated in playableScenes order.
        g bandwidthMeter = new g();
        h dataSourceFactory = new h(bandwidthMeter);
        com.sw.playablead.exoplayer2.b.a.d extractorsFactory = new com.sw.playablead.exoplayer2.b.a.d();
        List<f> sources = new ArrayList<>();
        for (int i = 0; i < playableScenes.size(); i++) {
            SceneModel scene = playableScenes.get(i);
            String videoPath = adModel.localFilePath + File.separator + scene.backgroundUrl;
            if (scene.autoClose) {
                Uri uri = Uri.parse(videoPath);
                com.sw.playablead.exoplayer2.d.c mediaSource =
                        new com.sw.playablead.exoplayer2.d.c(uri, dataSourceFactory, extractorsFactory, null, null);
                sources.add(new com.sw.playablead.exoplayer2.d.d(mediaSource, 10000000));
            } else {
                Uri uri = Uri.parse(videoPath);
                sources.add(new com.sw.playablead.exoplayer2.d.c(uri, dataSourceFactory, extractorsFactory, null, null));
            }
        }
        return new com.sw.playablead.exoplayer2.d.a(
                sources.toArray(new f[sources.size()]));
    }

    int getSceneStartOffset(int sceneIndex) {
        return timeLine.getStartOffset(sceneIndex);
    }

    int getSceneIndexForWindow(int windowIndex) {
        return timeLine.findSceneIndex(windowIndex);
    }

    SceneModel getSceneAt(int index) {
        // Out-of-range indices give null, which updateScene treats as no scene.
        if (index >= playableScenes.size() || index < 0) {
            return null;
        }
        return playableScenes.get(index);
    }
}
