/*
 * Connection callback for purchase: success repeats the purchase with the same arguments, while a
 * connection cancel or error goes straight to the caller.
 */
package com.wa.sdk.gg.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;

/**
 * Once the billing service is connected, makes the purchase again; connection errors go to the caller.
 */
final class ConnectThenPurchase extends CallerCallback {
    private final GooglePayManager manager;
    private final Activity activity;
    private final String waProductId;
    private final String extInfo;

    ConnectThenPurchase(GooglePayManager manager, Activity activity, String waProductId, String extInfo, WACallback callback) {
        super(callback);
        this.manager = manager;
        this.activity = activity;
        this.waProductId = waProductId;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        // Passes the caller's callback, not this one, so the purchase result reaches the caller;
        // the connection's code, message and result are dropped.
        manager.purchase(activity, waProductId, extInfo, callback);
    }
}
