package com.up.ads.report2;

import java.nio.charset.StandardCharsets;

/**
 * 缓存上报的编码: 前缀密钥, 两两交换字节, 一段字节倒序, 再按表替换可打印字符(ROT47)
 */
class ByteScrambler {
    private static final byte[] KEY = "UPRPT1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] TABLE = new byte[94];

    static {
        for (int i = 0; i < TABLE.length; i++) {
            TABLE[i] = (byte) (33 + (i + 47) % 94);
        }
    }

    static byte[] getKey() {
        return KEY.clone();
    }

    /**
     * 可打印字符 c 换成 table[c - 33]
     */
    static byte[] getTable() {
        return TABLE.clone();
    }

    static void mix(byte[] bytes) {
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            byte b = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = b;
        }
    }

    static void swapRange(byte[] bytes, int from, int to) {
        for (int i = from, j = to - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }
}
