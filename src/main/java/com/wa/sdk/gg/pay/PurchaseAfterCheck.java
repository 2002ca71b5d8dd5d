/*
 * Runs once the owned-purchase check succeeds: it asks the pay component to create an order for
 * the product, copies the order's id, virtual amount and currency, and default amount and currency
 * onto the shared ProductInfo, records the product with PayReporter, then hands the same product
 * to GooglePayManager.launchBillingFlow with the caller's callback. The check's own code, message
 * and result are ignored, since only reaching onSuccess matters. Cancel and error from order
 * creation are routed to this object's inherited handlers.
 */
package com.wa.sdk.gg.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

/**
 * After the owned-purchase check: takes an order from the WINGA pay component onto the product,
 * keeps the order's data, then launches the billing flow. Errors go to the caller.
 */
final class PurchaseAfterCheck extends CallerCallback {
    private final GooglePayManager manager;
    private final Activity activity;
    private final ProductInfo product;
    private final String waProductId;
    private final String extInfo;

    PurchaseAfterCheck(GooglePayManager manager, Activity activity, ProductInfo product, String waProductId,
                       String extInfo, WACallback callback) {
        super(callback);
        this.manager = manager;
        this.activity = activity;
        this.product = product;
        this.waProductId = waProductId;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        manager.payComponent.createOrder(waProductId, product.getProductId(), product.getPriceAmountMicros(),
                product.getPriceCurrencyCode(), extInfo, new WACallback<WAPurchaseResult>() {
                    @Override
                    public void onSuccess(int code, String message, WAPurchaseResult order) {
                        // The product is filled in before keepOrder and launchBillingFlow, so both
                        // see the order id and amounts the server just assigned rather than the
                        // values the product had before.
                        product.setOrderId(order.getOrderId());
                        product.setVirtualAmount(order.getVirtualCoinAmount());
                        product.setVirtualCurrency(order.getVirtualCurrency());
                        product.setDefaultAmountMicro(order.getDefaultAmountMicro());
                        product.setDefaultCurrency(order.getDefaultCurrency());
                        PayReporter.getInstance().keepOrder(product);
                        manager.launchBillingFlow(activity, waProductId, product, extInfo, callback);
                    }

                    @Override
                    public void onCancel() {
                        // This call is qualified with PurchaseAfterCheck.this because a bare
                        // onCancel() here would call the anonymous callback's own method and
                        // recurse.
                        PurchaseAfterCheck.this.onCancel();
                    }

                    @Override
                    public void onError(int code, String message, WAPurchaseResult result, Throwable throwable) {
                        PurchaseAfterCheck.this.onError(code, message, result, throwable);
                    }
                });
    }
}
