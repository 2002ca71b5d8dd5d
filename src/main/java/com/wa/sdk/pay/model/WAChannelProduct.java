/*
 * Mutable holder filled only through setters; of its values, only the numeric price can be read
 * back here.
 */
package com.wa.sdk.pay.model;

/**
 * A product as a channel sells it: WINGA product id (sku), channel and price.
 */
public class WAChannelProduct {
    private String sku;
    private String channel;
    /**
     * The price as text is kept apart from the numeric priceAmount, and nothing here keeps the two
     * in step.
     */
    private String price;
    private String priceCurrencyCode;
    private double priceAmount;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public double getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(double priceAmount) {
        this.priceAmount = priceAmount;
    }
}
