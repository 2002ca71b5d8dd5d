/*
 * Whatever the report itself did, the answer given to the caller is decided by the code of
 * payResult, which is fixed at construction. The report's success and cancel are handled alike,
 * and a null callback silences every answer.
 */
package com.wa.sdk.gg.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

/**
 * After the report: 200 gives onSuccess (or the report's error), -100 onCancel; the purchase
 * listener already gave other errors.
 */
final class ReportCallback implements WACallback {
    private final WACallback callback;
    private final WAPurchaseResult payResult;

    ReportCallback(GooglePayManager manager, WACallback callback, WAPurchaseResult payResult) {
        this.callback = callback;
        this.payResult = payResult;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        answer();
    }

    @Override
    public void onCancel() {
        answer();
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        // Example: a purchase with code 200 whose report fails with 500 gives onError(500, ...)
        // carrying the purchase result, a purchase with code -100 gives onCancel, and any other
        // purchase code gives nothing.
        if (payResult.getCode() == 200 && callback != null) {
            callback.onError(code, message, payResult, throwable);
        } else {
            answer();
        }
    }

    private void answer() {
        if (callback == null) {
            return;
        }
        if (payResult.getCode() == 200) {
            callback.onSuccess(200, payResult.getMessage(), payResult);
        } else if (payResult.getCode() == -100) {
            callback.onCancel();
        }
    }
}
