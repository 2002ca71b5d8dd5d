/*
 * Passes billing init's success, cancel and error on to the caller; with a null callback the
 * result is dropped.
 */
package com.wa.sdk.gg.pay;

import com.wa.sdk.common.model.WACallback;

/**
 * Gives init's connection result to the caller's callback, if any.
 */
final class InitCallback extends CallerCallback {
    InitCallback(GooglePayManager manager, WACallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        if (callback != null) {
            callback.onSuccess(code, message, result);
        }
    }
}
