/*
 * Stand-in for the hidden-string decoder: the strings behind ErrorKeys, EventKeys and ParamKeys are not
 * part of this source, so it decodes nothing and returns null.
 */
package com.up.ads.ids;

final class StringDecoder {
    private StringDecoder() {
    }

    static String decode(int[] data, int key) {
        return null;
    }
}
