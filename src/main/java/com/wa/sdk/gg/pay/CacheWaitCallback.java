/*
 * Wraps a fetchProducts callback so that answers given on a timer thread are posted to the main
 * looper.
 */
package com.wa.sdk.gg.pay;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;

/**
 * fetchProducts' callback while it waits on a timer thread: answers on the main thread.
 */
final class CacheWaitCallback implements WACallback {
    private final WACallback callback;
    /**
     * Built on the main looper, so the caller's callback runs on the main thread whatever thread
     * answers.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    CacheWaitCallback(GooglePayManager manager, WACallback callback) {
        // Unwraps a wrapper passed in again on a retry, so each answer is posted once rather than
        // once per retry.
        this.callback = callback instanceof CacheWaitCallback ? ((CacheWaitCallback) callback).callback : callback;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        main.post(() -> callback.onSuccess(code, message, result));
    }

    @Override
    public void onCancel() {
        main.post(callback::onCancel);
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        main.post(() -> callback.onError(code, message, result, throwable));
    }
}
