/*
 * Keeps a rolling buffer of the last 100 log lines in one process-wide instance and, while
 * enabled, mirrors them into a semi-transparent full-screen TextView laid over an activity's decor
 * view. log and logEvent format a line and pass it to add, which writes it to LogUtil, trims the
 * buffer and posts the joined text to the overlay. The buffer and the view reference only change
 * inside synchronized methods of that instance.
 */
package com.wa.sdk.wa.common.logcat;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wa.sdk.common.utils.LogUtil;

import java.util.LinkedList;

/**
 * The in-app logcat: keeps the recent log lines and, when enabled, shows them over an activity.
 */
public final class WALogcat {
    private static final String TAG = "WALogcat";
    private static final int MAX_LINES = 100;
    private static final WALogcat instance = new WALogcat();

    private final LinkedList<String> lines = new LinkedList<>();
    private TextView view;

    public static WALogcat getInstance() {
        return instance;
    }

    public synchronized void enableLogcat(Activity activity) {
        // Any earlier overlay is removed first, so calling enableLogcat twice leaves one view
        // attached instead of stacking them.
        disableLogcat(activity);
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setText(TextUtils.join("\n", lines));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public synchronized void disableLogcat(Activity activity) {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }

    public static void log(String category, String message) {
        instance.add(category + ": " + message);
    }

    public static void logEvent(String category, String eventName, long value, String extra) {
        instance.add(category + ": event " + eventName + ", value " + value + ", extra " + extra);
    }

    private synchronized void add(String line) {
        LogUtil.d(TAG, line);
        lines.add(line);
        // Removing the oldest line after each add holds the buffer at MAX_LINES: the 101st line
        // evicts the first.
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        if (view != null) {
            // The text is joined under the lock, but setText runs through post, so the view is
            // updated on its own thread even when add is called from a background thread.
            final TextView shown = view;
            final String text = TextUtils.join("\n", lines);
            shown.post(() -> shown.setText(text));
        }
    }
}
