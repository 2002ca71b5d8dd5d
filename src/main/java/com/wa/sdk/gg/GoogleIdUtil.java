/*
 * Hashes a key and a value together into a fixed-length hex id.
 */
package com.wa.sdk.gg;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleIdUtil {
    private GoogleIdUtil() {
    }

    /**
     * SHA-256 of key and value as 64 hex characters (the billing library's limit).
     */
    public static String obfuscate(String key, String value) {
        try {
            // Key and value are simply joined before hashing, so ("ab","c") and ("a","bc") give
            // the same result.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((key + value).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : hash) {
                // SHA-256 gives 32 bytes and %02x prints each as two hex digits, a byte of -1 as
                // ff, so the result is always 64 characters.
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
