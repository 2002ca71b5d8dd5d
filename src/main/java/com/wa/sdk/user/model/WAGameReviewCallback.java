package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * The answer of the game review dialog: whether it was shown.
 */
public interface WAGameReviewCallback extends WACallback<Boolean> {
}
