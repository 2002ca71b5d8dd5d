/*
 * Main-looper handler through which the pay manager ends its pending window.
 */
package com.wa.sdk.gg.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The manager's main-thread handler: message 256 ends the pending window.
 */
final class PayHandler extends Handler {
    private final GooglePayManager manager;

    PayHandler(GooglePayManager manager) {
        // Bound to the main looper, so endPendingWindow runs on the main thread even when the
        // message is sent from another thread; messages with any other what are ignored.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 256) {
            manager.endPendingWindow();
        }
    }
}
