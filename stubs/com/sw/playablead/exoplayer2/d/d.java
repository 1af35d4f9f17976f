/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2.d;

/** A source repeated loopCount times. */
public class d implements f {
    private final f source;
    private final int loopCount;

    public d(f source, int loopCount) {
        this.source = source;
        this.loopCount = loopCount;
    }

    @Override
    public long windowCount() {
        return source.windowCount() * loopCount;
    }
}
