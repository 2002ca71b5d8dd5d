/*
 * Abstract consent component made by the factory for module "CMP": initialize takes any activity,
 * while showPreferences needs a FragmentActivity.
 */
package com.wa.sdk.cmp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The "CMP" component: the user's consent.
 */
public abstract class WAICmp {
    public abstract void initialize(Activity activity);

    public abstract void showPreferences(FragmentActivity activity);
}
