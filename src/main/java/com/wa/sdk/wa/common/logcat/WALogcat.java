package com.wa.sdk.wa.common.logcat;

import android.app.Activity;

/**
 * The in-app logcat. (Skeleton: the signatures other parts call; filled in by the common part.)
 */
public final class WALogcat {
    private static final WALogcat instance = new WALogcat();

    public static WALogcat getInstance() {
        return instance;
    }

    public void enableLogcat(Activity activity) {
    }

    public void disableLogcat(Activity activity) {
    }

    public static void log(String category, String message) {
    }

    public static void logEvent(String category, String eventName, long value, String extra) {
    }
}
