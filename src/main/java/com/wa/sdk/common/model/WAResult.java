/*
 * Code and message pair, the base of richer results such as PurchaseParseResult.
 */
package com.wa.sdk.common.model;

/**
 * A plain result: a code and a message.
 */
public class WAResult {
    private int code;
    private String message;

    /**
     * Leaves code at 0 and message null until the setters run.
     */
    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "'}";
    }
}
