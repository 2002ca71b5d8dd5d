/*
 * Immutable result of a sign-in, switch or account screen: its three values are set once in the
 * constructor and only read afterwards, so a different account needs a new instance.
 */
package com.wa.sdk.user.model;

/**
 * A signed-in account: the WA user id, the platform signed in with and the login extra.
 */
public class WALoginResult {
    private final String userId;
    private final String platform;
    private final String extra;

    public WALoginResult(String userId, String platform, String extra) {
        this.userId = userId;
        this.platform = platform;
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getExtra() {
        return extra;
    }
}
