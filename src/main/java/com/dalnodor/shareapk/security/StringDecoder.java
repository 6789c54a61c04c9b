package com.dalnodor.shareapk.security;

/**
 * Placeholder for the decoder of the app's hidden strings, which is not in this source and is not
 * written here: it decodes nothing and gives no bytes for any input, so Decryptor returns null.
 */
public final class StringDecoder {

    /**
     * Always returns an empty array, whatever the input (null included), so callers never get
     * decoded bytes.
     */
    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
