/*
 * Abstract contract that a pay component implements: order creation answers a WAPurchaseResult
 * that serves as the order, and reports go out as a WAPayReportBean.
 */
package com.wa.sdk.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPurchaseResult;

import java.util.Map;

/**
 * The "PAY" component: orders and pay reports on the WINGA payment server.
 */
public abstract class WAIPay {
    /**
     * @return the pay reports in flight, by order id
     */
    public abstract Map<String, WAPayReportBean> getPayReporterMemoryCache();

    /**
     * The order: order id, virtual and default amounts and currencies.
     */
    public abstract void createOrder(String waProductId, String channelProductId, long priceAmountMicros,
                                     String priceCurrencyCode, String extInfo, WACallback<WAPurchaseResult> callback);

    /**
     * Takes the bean as the caller built it, extras included, and answers with a plain WAResult.
     */
    public abstract void reportPayResult(WAPayReportBean bean, WACallback<WAResult> callback);
}
