/*
 * Encrypts record content with CipherUtils under a key that EncodeUtils derives from a fixed
 * string. A null input comes back as null.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;

import java.security.GeneralSecurityException;

/**
 * Encrypts a record's content with the key RubbishDbHelper decrypts it with.
 */
public class ContentEncryptor {

    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            // The key is derived the same way on every call; RubbishDbHelper must derive it
            // identically to read the content back.
            String key = EncodeUtils.encode("com.lanlevio.cleaner".getBytes());
            return CipherUtils.encrypt(key, content);
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers have nothing to catch.
            throw new IllegalStateException("AES is not available", e);
        }
    }
}
