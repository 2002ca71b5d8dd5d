/*
 * Receives one permission's name and whether it was granted.
 */
package com.wa.sdk.common.model;

/**
 * The answer of a permission check.
 */
public interface WAPermissionCallback {
    void onRequestPermissionResult(String permission, boolean granted);
}
