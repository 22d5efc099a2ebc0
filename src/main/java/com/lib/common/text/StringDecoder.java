/*
 * Identity pass-through: decode returns its argument unchanged, null included.
 */
package com.lib.common.text;

/**
 * Stands where the app hides some of its own strings. No decoding is done here: the argument is
 * handed back as given.
 */
public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
