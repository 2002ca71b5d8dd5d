/*
 * Holds the Android log tag shared by the Google pay code's error lines.
 */
package com.wa.sdk.gg;

public final class GoogleLogTags {
    public static final String TAG = "WA_GOOGLE";

    private GoogleLogTags() {
    }
}
