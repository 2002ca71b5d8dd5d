/*
 * Carries one payment to be reported. The user, server and order identity and the amounts are
 * fixed in the constructor, while the order status, the channel's order id and token, and the
 * product details are set afterwards through setters. Only the platform, order id, order status,
 * channel order id and extras can be read back here.
 */
package com.wa.sdk.pay.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay report for the WINGA payment server: the order, what was paid and the channel's proof.
 */
public class WAPayReportBean {
    private final String platform;
    private final String userId;
    private final String serverId;
    private final String orderId;
    /**
     * The two micro amounts are stored exactly as given, and nothing here derives one from the
     * other.
     */
    private final long priceAmountMicros;
    private final long productPriceAmountMicros;
    private final long virtualAmount;
    private final String virtualCurrency;
    /**
     * This field is not final, unlike the amounts, so setOrderStatus can change it after
     * construction.
     */
    private int orderStatus;
    /**
     * This field stays null until setPlatformOrderId is called.
     */
    private String platformOrderId;
    private String platformPayToken;
    private String gameUserId;
    private String productName;
    private String defaultCurrency;
    private String channelProductId;
    /**
     * Free-form extras: putExtra with an existing key replaces its value, and getExtra of an
     * unknown key returns null, as HashMap does.
     */
    private final Map<String, Object> extras = new HashMap<>();

    /**
     * @param orderStatus 1 when paid
     */
    public WAPayReportBean(String platform, String userId, String serverId, String orderId, long priceAmountMicros,
                           long productPriceAmountMicros, long virtualAmount, String virtualCurrency, int orderStatus) {
        this.platform = platform;
        this.userId = userId;
        this.serverId = serverId;
        this.orderId = orderId;
        this.priceAmountMicros = priceAmountMicros;
        this.productPriceAmountMicros = productPriceAmountMicros;
        this.virtualAmount = virtualAmount;
        this.virtualCurrency = virtualCurrency;
        this.orderStatus = orderStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPlatformPayToken(String platformPayToken) {
        this.platformPayToken = platformPayToken;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
