/*
 * Immutable holder of one short url, answered by both user center notice calls of WAIUser.
 */
package com.wa.sdk.user.model;

/**
 * The user center notice's short url.
 */
public class WAShortUrlResult {
    private final String shortUrl;

    public WAShortUrlResult(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }
}
