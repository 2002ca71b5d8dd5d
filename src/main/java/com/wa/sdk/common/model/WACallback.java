/*
 * Generic three-way answer to an asynchronous SDK call, typed by its result.
 */
package com.wa.sdk.common.model;

/**
 * The answer of an asynchronous call: exactly one of the three methods is called.
 */
public interface WACallback<T> {
    void onSuccess(int code, String message, T result);

    void onCancel();

    void onError(int code, String message, T result, Throwable throwable);
}
