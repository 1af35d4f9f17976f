/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2;

import android.os.SystemClock;

import com.sw.playablead.exoplayer2.d.f;

/** The player: plays the windows of its source one after another, each WINDOW_MS long. */
public class r implements f_2 {
    public static final long WINDOW_MS = 1000L;
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private long windowCount;
    private boolean playWhenReady;
    private long positionMs;
    private long anchorUptime;
    private boolean released;

    private synchronized void advance() {
        long now = SystemClock.uptimeMillis();
        if (playWhenReady && !released) {
            positionMs = Math.min(positionMs + now - anchorUptime, windowCount * WINDOW_MS);
        }
        anchorUptime = now;
    }

    /** prepare(MediaSource) */
    public synchronized void a(f source) {
        windowCount = source.windowCount();
        positionMs = 0;
        anchorUptime = SystemClock.uptimeMillis();
    }

    /** setPlayWhenReady */
    public synchronized void d(boolean play) {
        advance();
        playWhenReady = play;
    }

    @Override
    public synchronized boolean ae() {
        return playWhenReady;
    }

    /** the current window */
    public synchronized int af() {
        advance();
        return (int) Math.min(positionMs / WINDOW_MS, Math.max(windowCount - 1, 0));
    }

    /** the playback state */
    public synchronized int ad() {
        advance();
        if (windowCount == 0) {
            return STATE_IDLE;
        }
        return positionMs >= windowCount * WINDOW_MS ? STATE_ENDED : STATE_READY;
    }

    /** seekTo(window, position), a position of C.TIME_UNSET meaning the window's start */
    public synchronized void a(int window, long position) {
        advance();
        positionMs = window * WINDOW_MS + (position < 0 ? 0 : position);
    }

    public synchronized long getCurrentPosition() {
        advance();
        return positionMs - af() * WINDOW_MS;
    }

    public long getDuration() {
        return WINDOW_MS;
    }

    public synchronized void release() {
        released = true;
        playWhenReady = false;
    }
}
