/*
 * Result of PurchaseParser: the WAResult code and message plus the kept order's fields.
 */
package com.wa.sdk.gg;

import com.wa.sdk.common.model.WAResult;

/**
 * The order behind a Google purchase, as the SDK kept it when the order was placed.
 */
public class PurchaseParseResult extends WAResult {
    /**
     * The fields are package-private, so PurchaseParser in the same package fills them directly;
     * outside code only reads them.
     */
    String serverId;
    String orderId;
    /**
     * Filled from the kept priceAmountMicros, which keepOrder writes from the product's
     * defaultAmountMicro.
     */
    long priceAmountMicros;
    long virtualAmount;
    String virtualCurrency;
    String productName;
    String defaultCurrency;

    public String getServerId() {
        return serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public long getVirtualAmount() {
        return virtualAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public String getProductName() {
        return productName;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }
}
