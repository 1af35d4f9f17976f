/*
 * Stand-in for the hidden-string tables that KeyConstants reads (StringTable*, EncodedStrings*): their
 * contents are not part of this source, so every getter returns null and KeyConstants.isConfigComplete()
 * reports false.
 */
package com.up.ads.strings;

class EmptyStringTable {

    static String getText0() {
        return null;
    }

    static String getText1() {
        return null;
    }

    static String getText2() {
        return null;
    }

    static String getText3() {
        return null;
    }

    static String getText4() {
        return null;
    }

    static String getText5() {
        return null;
    }

    static String getText6() {
        return null;
    }

    static String getText7() {
        return null;
    }

    static String getText8() {
        return null;
    }

    static String getText9() {
        return null;
    }

    static String getString0() {
        return null;
    }

    static String getString1() {
        return null;
    }

    static String getString2() {
        return null;
    }

    static String getString3() {
        return null;
    }

    static String getString4() {
        return null;
    }

    static String getString5() {
        return null;
    }

    static String getString6() {
        return null;
    }

    static String getString7() {
        return null;
    }

    static String getString8() {
        return null;
    }

    static String getString9() {
        return null;
    }
}
