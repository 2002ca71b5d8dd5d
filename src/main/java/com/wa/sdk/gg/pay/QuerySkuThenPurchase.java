/*
 * Bridges a product query to a purchase: when the query succeeds, its result is taken as the
 * ProductInfo and passed with the activity, product id and extra info to
 * GooglePayManager.startPurchase, together with the caller's callback. A failed query is logged
 * with the channel product id before the inherited error handling runs.
 */
package com.wa.sdk.gg.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;

/**
 * After the query of a product missing from the cache, starts its purchase; errors go to the caller.
 */
final class QuerySkuThenPurchase extends CallerCallback {
    private final GooglePayManager manager;
    private final String channelProductId;
    private final Activity activity;
    private final String waProductId;
    private final String extInfo;

    QuerySkuThenPurchase(GooglePayManager manager, WACallback callback, String channelProductId, Activity activity,
                         String waProductId, String extInfo) {
        super(callback);
        this.manager = manager;
        this.channelProductId = channelProductId;
        this.activity = activity;
        this.waProductId = waProductId;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        // The query must deliver a ProductInfo; any other result type throws ClassCastException
        // here.
        manager.startPurchase(activity, waProductId, (ProductInfo) result, extInfo, callback);
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        GoogleTrace.log("Purchase", "Query product " + channelProductId + " failed: " + message);
        super.onError(code, message, result, throwable);
    }
}
