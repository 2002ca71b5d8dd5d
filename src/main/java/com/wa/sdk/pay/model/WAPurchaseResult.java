/*
 * Serves both as the outcome of a purchase and as the order that the pay component creates.
 * PurchaseAfterCheck reads the order id, virtual coin amount and currency, and default amount and
 * currency from it and copies them onto the product. The code and message come from WAResult, and
 * ReportCallback branches on that code. Several fields here have setters only.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * The result of a purchase, also the order that the pay component gives.
 */
public class WAPurchaseResult extends WAResult {
    private String platform;
    private String extInfo;
    private String sku;
    private String waProductId;
    private String platformOrderId;
    private String orderId;
    /**
     * The long fields read 0 and the String fields read null until their setters run, so a result
     * whose amount setter was never called reports 0.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private long defaultAmountMicro;
    private String defaultCurrency;
    private long virtualCoinAmount;
    private String virtualCurrency;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setWAProductId(String waProductId) {
        this.waProductId = waProductId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getDefaultAmountMicro() {
        return defaultAmountMicro;
    }

    public void setDefaultAmountMicro(long defaultAmountMicro) {
        this.defaultAmountMicro = defaultAmountMicro;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * Named virtualCoinAmount here, but PurchaseAfterCheck copies it into the product through
     * setVirtualAmount.
     */
    public long getVirtualCoinAmount() {
        return virtualCoinAmount;
    }

    public void setVirtualCoinAmount(long virtualCoinAmount) {
        this.virtualCoinAmount = virtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }
}
