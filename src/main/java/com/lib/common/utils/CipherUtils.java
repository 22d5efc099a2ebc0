/*
 * Symmetric text encryption to Base64 without line breaks. Both directions build the Cipher from
 * the same key derivation, so text encrypted with one key decrypts only with a key whose first 16
 * UTF-8 bytes match.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding of UTF-8 text to Base64 and back. The first 16 bytes of the given key
 * string (zero padded) serve as both the AES-128 key and the IV.
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // copyOf cuts longer keys and pads shorter ones with zero bytes: a 20-byte key keeps bytes
        // 0 to 15, and a 10-byte key gets six zeros appended.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        // A fresh Cipher on every call, since a Cipher object holds state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    public static String encrypt(String key, String plainText) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
        // Null input passes through as null without touching the cipher.
        if (cipherText == null) {
            return null;
        }
        byte[] in;
        try {
            in = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 surfaces as the same checked exception as a bad key or bad padding,
            // so callers handle one type.
            throw new GeneralSecurityException("not Base64", e);
        }
        // A wrong key usually fails the padding check in doFinal and throws instead of returning
        // garbage.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }
}
