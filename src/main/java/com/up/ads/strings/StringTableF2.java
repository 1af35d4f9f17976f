/*
 * Stand-in for a hidden-string table: its contents are not part of this source, so it holds and
 * decodes nothing (see EmptyStringTable).
 */
package com.up.ads.strings;

final class StringTableF2 extends EmptyStringTable {
}
