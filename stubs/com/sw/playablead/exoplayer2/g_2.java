/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2;

import android.content.Context;

/** The player factory. */
public class g_2 {
    public static r a(Context context, com.sw.playablead.exoplayer2.e.b trackSelector) {
        return new r();
    }
}
