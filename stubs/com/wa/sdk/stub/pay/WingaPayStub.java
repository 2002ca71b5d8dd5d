// Stands in for the WINGA "PAY" component, the payment server's side in memory: it gives orders, takes pay reports (a report for an unknown order or for another product fails) and holds reports in flight.
package com.wa.sdk.stub.pay;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPurchaseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WingaPayStub extends WAIPay {
    private final Map<String, WAPayReportBean> memoryCache = new HashMap<>();
    /** Order id to the channel product it sells. */
    private final Map<String, String> orders = new HashMap<>();
    /** The reports the server accepted. */
    public final List<WAPayReportBean> reports = new ArrayList<>();

    @Override
    public Map<String, WAPayReportBean> getPayReporterMemoryCache() {
        return memoryCache;
    }

    /** The order's virtual amount is a coin per cent of the price; its default price is the channel's. */
    @Override
    public void createOrder(String waProductId, String channelProductId, long priceAmountMicros, String priceCurrencyCode,
                            String extInfo, WACallback<WAPurchaseResult> callback) {
        WAPurchaseResult order = new WAPurchaseResult();
        order.setOrderId(UUID.randomUUID().toString());
        order.setVirtualCoinAmount(priceAmountMicros / 10000);
        order.setVirtualCurrency("coin");
        order.setDefaultAmountMicro(priceAmountMicros);
        order.setDefaultCurrency(priceCurrencyCode);
        orders.put(order.getOrderId(), channelProductId);
        callback.onSuccess(200, "Order created", order);
    }

    /** Answers after a second's round trip; a paid report must prove a purchase of the order's product. */
    @Override
    public void reportPayResult(WAPayReportBean bean, WACallback<WAResult> callback) {
        String product = orders.get(bean.getOrderId());
        String paid = null;
        try {
            paid = new JSONObject(new JSONObject(String.valueOf(bean.getExtra("extVerifyInfo"))).getString("purchaseData"))
                    .getJSONArray("productIds").getString(0);
        } catch (JSONException e) {
            // no proof of purchase
        }
        String error = product == null ? "Unknown order" : bean.getOrderStatus() == 1 && !product.equals(paid) ? "Not a purchase of the order's product" : null;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) {
                callback.onError(400, error, null, null);
            } else {
                reports.add(bean);
                callback.onSuccess(200, "Reported", new WAResult(200, "Reported"));
            }
        }, 1000);
    }
}
