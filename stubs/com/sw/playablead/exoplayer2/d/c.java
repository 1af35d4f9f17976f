/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2.d;

import android.net.Uri;
import android.os.Handler;

/** One media file: one window. */
public class c implements f {
    public c(Uri uri, com.sw.playablead.exoplayer2.f.h dataSourceFactory,
             com.sw.playablead.exoplayer2.b.a.d extractorsFactory, Handler handler, Object eventListener) {
    }

    @Override
    public long windowCount() {
        return 1;
    }
}
