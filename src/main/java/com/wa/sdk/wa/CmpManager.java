/*
 * Keeps one consent answer per app: initialize shows the consent dialog only until an answer is
 * stored, while showPreferences shows it every time, and the new choice overwrites the old one.
 * The dialog cannot be cancelled, so it stays open until Accept or Decline stores true or false.
 */
package com.wa.sdk.wa;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.common.WASharedPrefHelper;

/**
 * The user's consent: asked once in a dialog, the answer kept in SharedPreferences.
 */
public final class CmpManager {
    static final String PREF_NAME = "wa_sdk_cmp";
    static final String KEY_CONSENT = "consent";
    private static final CmpManager instance = new CmpManager();

    private CmpManager() {
    }

    public static CmpManager getInstance() {
        return instance;
    }

    /**
     * Asks only while no answer is stored.
     */
    public void initialize(Activity activity) {
        // The check is contains and not the stored value, so a stored false from Decline also
        // suppresses the dialog. Nothing is stored before a button is pressed, so a dialog that
        // closes any other way asks again next time.
        if (!WASharedPrefHelper.newInstance(activity, PREF_NAME).contains(KEY_CONSENT)) {
            showChoice(activity);
        }
    }

    public void showPreferences(FragmentActivity activity) {
        showChoice(activity);
    }

    private void showChoice(Activity activity) {
        WASharedPrefHelper pref = WASharedPrefHelper.newInstance(activity, PREF_NAME);
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("Allow the collection and use of data for analytics and ads?")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> pref.saveBoolean(KEY_CONSENT, true))
                .setNegativeButton("Decline", (dialog, which) -> pref.saveBoolean(KEY_CONSENT, false))
                .show();
    }
}
