/*
 * Its single void method gives an implementer no way to report the press as unhandled.
 */
package com.wa.sdk.wa;

/**
 * A fragment that handles the back key itself when it is on top of a BaseActivity's stack.
 */
public interface BackHandler {
    void onBackPressed();
}
