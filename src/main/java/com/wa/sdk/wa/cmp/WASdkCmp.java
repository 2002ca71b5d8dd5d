/*
 * Implements WAICmp by forwarding initialization and the preferences screen, with the caller's
 * activity unchanged, to the shared CmpManager instance.
 */
package com.wa.sdk.wa.cmp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;
import com.wa.sdk.wa.CmpManager;

public class WASdkCmp extends WAICmp {
    @Override
    public void initialize(Activity activity) {
        CmpManager.getInstance().initialize(activity);
    }

    @Override
    public void showPreferences(FragmentActivity activity) {
        CmpManager.getInstance().showPreferences(activity);
    }
}
