/*
 * Writes billing traces to WALogcat, each message prefixed with "[Google billing] ".
 */
package com.wa.sdk.gg.pay;

import com.wa.sdk.wa.common.logcat.WALogcat;

/**
 * Billing traces for the in-app logcat.
 */
final class GoogleTrace {
    private GoogleTrace() {
    }

    static void log(String category, String message) {
        WALogcat.log(category, "[Google billing] " + message);
    }
}
