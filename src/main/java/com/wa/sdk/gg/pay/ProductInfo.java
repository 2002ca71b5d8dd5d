/*
 * Mutable holder joining a store product's details with the WINGA order made for it. keepOrder
 * reads the order id, amounts, currencies and title from it, and PayReporter keeps them for
 * PurchaseParser.
 */
package com.wa.sdk.gg.pay;

/**
 * A Google product as the billing library describes it, and the WINGA order taken for it.
 */
public class ProductInfo {
    private String productId;
    private String productType;
    /**
     * Kept by keepOrder as productName.
     */
    private String title;
    private String description;
    private String formattedPrice;
    /**
     * In micros, the price times 1,000,000, so 990000 is 0.99 in priceCurrencyCode.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    /**
     * The WINGA order id; keepOrder keys the kept order by it.
     */
    private String orderId;
    /**
     * Kept as virtualAmount, which PurchaseParser requires.
     */
    private long virtualAmount;
    private String virtualCurrency;
    /**
     * keepOrder saves this value, not priceAmountMicros, under the kept key "priceAmountMicros".
     */
    private long defaultAmountMicro;
    private String defaultCurrency;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getVirtualAmount() {
        return virtualAmount;
    }

    public void setVirtualAmount(long virtualAmount) {
        this.virtualAmount = virtualAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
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
}
