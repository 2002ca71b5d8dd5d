/*
 * Null-safe emptiness test for text: null or length zero counts as empty, while " " does not.
 */
package com.wa.sdk.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
