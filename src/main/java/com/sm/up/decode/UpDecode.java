package com.sm.up.decode;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The codec of the SDK's protocol: request and response bodies and the cached config. The text's UTF-8
 * bytes are mixed with the key's bytes and written as URL-safe Base64; decoding reverses both steps.
 * A null key means the default key.
 */
public class UpDecode {
    private static final String DEFAULT_KEY = "up.ads.codec";

    public static void initWithContext(Context context) {
        // the codec keeps no state of its own
    }

    public static String encodeTextForString(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mix(text.getBytes(StandardCharsets.UTF_8), key));
    }

    /**
     * Returns null when the text is not something encodeTextForString wrote.
     */
    public static String decodeTextForString(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return new String(mix(Base64.getUrlDecoder().decode(text.trim()), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] mix(byte[] data, String key) {
        byte[] k = (key == null || key.isEmpty() ? DEFAULT_KEY : key).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
