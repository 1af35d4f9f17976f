/*
 * Stand-in for the video renderer the playable screen uses (a repackaged video player, not rebuilt here):
 * under the names the code uses, a plain player that walks the concatenated sources, each window lasting a
 * short fixed time, looping sources repeating; no decoding.
 */
package com.sw.playablead.exoplayer2.d;

/** A media source: a number of windows. */
public interface f {
    long windowCount();
}
