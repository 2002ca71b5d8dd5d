package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * The answer of the account screens: the account signed in when the screen closes.
 */
public interface WAAccountCallback extends WACallback<WALoginResult> {
}
