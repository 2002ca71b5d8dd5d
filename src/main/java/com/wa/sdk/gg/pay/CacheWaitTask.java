/*
 * One-shot timer task for fetchProducts: when it fires, it re-runs fetchProducts, or gives up with
 * error 400 after MAX_RETRY re-runs, counting in the manager's retryCount.
 */
package com.wa.sdk.gg.pay;

import com.wa.sdk.common.model.WACallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * fetchProducts' wait: asks again, at most MAX_RETRY times, then gives an error.
 */
final class CacheWaitTask extends TimerTask {
    private static final int MAX_RETRY = 5;
    private final GooglePayManager manager;
    private final WACallback callback;
    private final Timer timer;

    CacheWaitTask(GooglePayManager manager, WACallback callback, Timer timer) {
        this.manager = manager;
        this.callback = callback;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Stops the timer first, so its thread ends after this run.
        timer.cancel();
        // Runs with retryCount 0 to 4 retry; the sixth run, at 5, errors and resets the count to 0
        // for the next wait.
        if (manager.retryCount < MAX_RETRY) {
            manager.retryCount++;
            manager.fetchProducts(callback);
        } else {
            manager.retryCount = 0;
            callback.onError(400, "Google products are not ready, query them first", null, null);
        }
    }
}
