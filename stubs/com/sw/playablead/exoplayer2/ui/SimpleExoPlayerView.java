/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sw.playablead.exoplayer2.r;

/** The player's view: a plain dark surface. */
public class SimpleExoPlayerView extends View {
    private r player;

    public SimpleExoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setPlayer(r player) {
        this.player = player;
    }
}
