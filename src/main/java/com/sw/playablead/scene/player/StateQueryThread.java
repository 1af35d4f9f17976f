/*
 * Drives periodic scene updates for a ScenePlayer: requestUpdate posts message 1, and each handled
 * message calls updateScene and reposts itself after 10 ms while isPlaying holds. The handler
 * holds its owner weakly and release clears that reference, so messages still queued afterwards do
 * nothing.
 */
package com.sw.playablead.scene.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sw.playablead.exoplayer2.f_2;

import java.lang.ref.WeakReference;

final class StateQueryThread extends HandlerThread {
    private ScenePlayer<f_2> player;
    private QueryHandler handler;

    private static final class QueryHandler extends Handler {
        private WeakReference<StateQueryThread> owner;

        QueryHandler(StateQueryThread thread) {
            this.owner = new WeakReference<>(thread);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && this.owner != null && this.owner.get() != null) {
                this.owner.get().pollPlayerState();
            }
        }

        void release() {
            this.owner.clear();
        }
    }

    StateQueryThread(ScenePlayer<f_2> player) {
        super("PlayerStateQuery");
        this.player = player;
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object, so polling runs there.
        handler = new QueryHandler(this);
        start();
    }

    void requestUpdate() {
        handler.obtainMessage(1).sendToTarget();
    }

    // Keeps polling every 10 ms while the player is playing.
    private void pollPlayerState() {
        // Once playback stops the loop ends, and only another requestUpdate restarts it.
        if (player != null && player.isPlaying()) {
            player.updateScene();
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 10L);
        }
    }

    void release() {
        handler.release();
        quit();
    }
}
