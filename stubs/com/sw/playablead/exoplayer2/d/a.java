/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2.d;

/** Sources played one after another. */
public class a implements f {
    private final f[] sources;

    public a(f[] sources) {
        this.sources = sources;
    }

    @Override
    public long windowCount() {
        long count = 0;
        for (f source : sources) {
            count += source.windowCount();
        }
        return count;
    }
}
