/*
 * Stand-in for a hidden-string table: its contents are not part of this source, so it holds and
 * decodes nothing and every getter returns null (KeyConstants.isConfigComplete() then reports false).
 */
package com.up.ads.strings;

final class StringTableD3 {
    private StringTableD3() {
    }

    public static String getText0() {
        return null;
    }

    public static String getText1() {
        return null;
    }

    public static String getText2() {
        return null;
    }

    public static String getText3() {
        return null;
    }

    public static String getText4() {
        return null;
    }

    public static String getText5() {
        return null;
    }

    public static String getText6() {
        return null;
    }

    public static String getText7() {
        return null;
    }

    public static String getText8() {
        return null;
    }

    public static String getText9() {
        return null;
    }
}
