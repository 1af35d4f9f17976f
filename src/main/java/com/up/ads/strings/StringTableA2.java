/*
 * Stand-in for a hidden-string table: its contents are not part of this source, so it holds and
 * decodes nothing and every getter returns null (KeyConstants.isConfigComplete() then reports false).
 */
package com.up.ads.strings;

final class StringTableA2 {
    private StringTableA2() {
    }

    public static String getString0() {
        return null;
    }

    public static String getString1() {
        return null;
    }

    public static String getString2() {
        return null;
    }

    public static String getString3() {
        return null;
    }

    public static String getString4() {
        return null;
    }
}
