/*
 * Immutable holder of the request id that is later passed to WAIUser.cancelRequestDeleteAccount.
 */
package com.wa.sdk.user.model;

/**
 * A filed account deletion request.
 */
public class WADeleteResult {
    private final String requestId;

    public WADeleteResult(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
