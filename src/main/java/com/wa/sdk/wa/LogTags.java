/*
 * Holds one constant; the private constructor keeps the class from being instantiated.
 */
package com.wa.sdk.wa;

/**
 * The SDK's log tag.
 */
public final class LogTags {
    public static final String TAG = "WASdk";

    private LogTags() {
    }
}
