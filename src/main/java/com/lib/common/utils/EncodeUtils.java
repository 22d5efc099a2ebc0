/*
 * Base64 helpers without line breaks; decode reads the decoded bytes as UTF-8 text.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) of bytes, and back to UTF-8 text.
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        // Input that is not valid Base64 throws IllegalArgumentException from Base64.decode.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
