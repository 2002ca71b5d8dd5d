/*
 * Base for billing flow steps: subclasses decide what success does, while cancel and error go on
 * to the caller's callback, which may be null.
 */
package com.wa.sdk.gg.pay;

import com.wa.sdk.common.model.WACallback;

/**
 * A step of a billing flow: cancels and errors go on to the caller's callback, if any.
 */
abstract class CallerCallback implements WACallback {
    /**
     * Package-visible so that subclasses can answer the caller themselves.
     */
    final WACallback callback;

    CallerCallback(WACallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        if (callback != null) {
            callback.onError(code, message, result, throwable);
        }
    }
}
