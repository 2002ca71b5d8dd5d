package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * The answer of a binding: the platform account bound.
 */
public interface WABindCallback extends WACallback<WAUser> {
}
