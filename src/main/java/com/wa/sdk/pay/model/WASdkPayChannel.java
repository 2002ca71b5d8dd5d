/*
 * Immutable pair linking a product id to the channel product id that sells it; both are set in the
 * constructor and only read afterwards.
 */
package com.wa.sdk.pay.model;

/**
 * A WINGA product and the channel's product that sells it.
 */
public class WASdkPayChannel {
    private final String waProductId;
    private final String channelProductId;

    public WASdkPayChannel(String waProductId, String channelProductId) {
        this.waProductId = waProductId;
        this.channelProductId = channelProductId;
    }

    public String getWaProductId() {
        return waProductId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }
}
