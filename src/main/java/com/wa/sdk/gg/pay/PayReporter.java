/*
 * Singleton that turns Google purchases into WINGA pay reports and follows them up. The pay flow
 * keeps each order with keepOrder. report builds a WAPayReportBean and sends it through
 * GooglePayManager's pay component. A successful report of a paid order clears the kept order and
 * consumes the purchase through the manager's billing client. init must run before keepOrder or
 * any success answer, since both use the preferences helper it sets.
 */
package com.wa.sdk.gg.pay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.GoogleLogTags;
import com.wa.sdk.gg.PurchaseParser;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPurchaseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports Google purchases to the WINGA pay component and consumes those it verifies.
 */
final class PayReporter {
    private static final PayReporter instance = new PayReporter();
    /**
     * Null until init; it opens "wa_sdk_config", the same file PurchaseParser reads.
     */
    private WASharedPrefHelper sharedPrefHelper;

    private PayReporter() {
    }

    static PayReporter getInstance() {
        return instance;
    }

    void init(Context context) {
        sharedPrefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");
    }

    /**
     * Keeps the order's data for {@link PurchaseParser}.
     */
    void keepOrder(ProductInfo product) {
        try {
            // putOpt drops null values, so a null server id or currency is absent and
            // PurchaseParser reads it as "". The price saved is defaultAmountMicro.
            JSONObject json = new JSONObject().putOpt("serverId", WASdkProperties.getInstance().getServerId())
                    .put("orderId", product.getOrderId()).put("priceAmountMicros", product.getDefaultAmountMicro())
                    .put("virtualAmount", product.getVirtualAmount()).putOpt("virtualCurrency", product.getVirtualCurrency())
                    .putOpt("productName", product.getTitle()).putOpt("defaultCurrency", product.getDefaultCurrency());
            // Keyed by the WINGA order id after KEPT_ORDER; a second order with the same id
            // overwrites the first.
            sharedPrefHelper.saveString(PurchaseParser.KEPT_ORDER + product.getOrderId(), json.toString());
        } catch (JSONException e) {
            LogUtil.e(GoogleLogTags.TAG, "Keep order error: " + LogUtil.getStackTrace(e));
        }
    }

    void report(String userId, String serverId, String orderId, Purchase purchase, WAPurchaseResult payResult,
                boolean cache, WACallback callback) {
        // Order status is 1 only when payResult's code is 200, otherwise 0; only status 1 can lead
        // to consumption.
        WAPayReportBean bean = new WAPayReportBean("GOOGLE", userId, serverId, orderId, payResult.getDefaultAmountMicro(),
                payResult.getPriceAmountMicros(), payResult.getVirtualCoinAmount(), payResult.getVirtualCurrency(),
                payResult.getCode() == 200 ? 1 : 0);
        bean.setGameUserId(WASdkProperties.getInstance().getGameUserId());
        bean.setDefaultCurrency(payResult.getDefaultCurrency());
        // Without a purchase, the bean carries no platform order, token, product or verify info.
        if (purchase != null) {
            bean.setPlatformOrderId(purchase.getOrderId());
            bean.setPlatformPayToken(purchase.getPurchaseToken());
            // Only the first product id is reported, so the purchase must list at least one.
            bean.setChannelProductId(purchase.getProducts().get(0));
            bean.putExtra("extra_google_purchase", purchase);
            try {
                // Pairs the purchase's original JSON with its signature; if building this fails,
                // the report still goes out without it.
                bean.putExtra("extVerifyInfo", new JSONObject().putOpt("purchaseData", purchase.getOriginalJson())
                        .putOpt("dataSignature", purchase.getSignature()).toString());
            } catch (JSONException e) {
                LogUtil.e(GoogleLogTags.TAG, "Create extVerifyInfo error: " + LogUtil.getStackTrace(e));
            }
        }
        report(bean, cache, callback);
    }

    /**
     * With cache, the bean stays in the pay component's memory cache until the report is answered.
     */
    void report(final WAPayReportBean bean, final boolean cache, final WACallback callback) {
        WAIPay pay = GooglePayManager.getInstance().payComponent;
        final Map<String, WAPayReportBean> memoryCache = pay.getPayReporterMemoryCache();
        if (cache) {
            // Keyed by order id: a later cached bean for the same order replaces this one, and the
            // first answer for that id removes the entry.
            memoryCache.put(bean.getOrderId(), bean);
        }
        pay.reportPayResult(bean, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                answered();
                Purchase purchase = (Purchase) bean.getExtra("extra_google_purchase");
                // Only a paid order with an attached purchase is cleared and consumed; errors and
                // cancels leave the purchase unconsumed and its kept order in place.
                if (bean.getOrderStatus() == 1 && purchase != null) {
                    // Saving a null string removes the key, so the kept entry for this order is
                    // gone.
                    sharedPrefHelper.saveString(PurchaseParser.KEPT_ORDER + bean.getOrderId(), null);
                    consumePurchase(purchase, GooglePayManager.getInstance().getBillingClient());
                }
                if (callback != null) {
                    callback.onSuccess(code, message, result);
                }
            }

            @Override
            public void onCancel() {
                answered();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                answered();
                if (callback != null) {
                    callback.onError(code, message, result, throwable);
                }
            }

            // Every outcome calls this first, so a cached bean never outlives its answer.
            private void answered() {
                if (cache) {
                    memoryCache.remove(bean.getOrderId());
                }
            }
        });
    }

    void consumePurchase(final Purchase purchase, BillingClient billingClient) {
        // With no billing client, the purchase stays unconsumed and nothing is logged.
        if (billingClient == null) {
            return;
        }
        // The consume result only goes to the trace log; no caller hears of it.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (result, token) -> GoogleTrace.log("Consume", "Consume " + purchase.getOrderId() + ": "
                        + result.getResponseCode() + " " + result.getDebugMessage()));
    }
}
