/*
 * Immutable id and platform pair; a list of them makes up a WAAccountResult, and a binding answers
 * one.
 */
package com.wa.sdk.user.model;

/**
 * An account on a platform.
 */
public class WAUser {
    private final String id;
    private final String platform;

    public WAUser(String id, String platform) {
        this.id = id;
        this.platform = platform;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }
}
