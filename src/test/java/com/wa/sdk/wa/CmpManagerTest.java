/*
 * Robolectric test of the WINGA CMP component's consent dialog and the answer it stores in
 * CmpManager's preferences. The first initialize shows a dialog, where the negative button stores
 * false under KEY_CONSENT. showPreferences asks again, and the positive button stores true. A
 * second initialize shows no new dialog.
 */
package com.wa.sdk.wa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CmpManagerTest {
    /**
     * Button clicks post work to the main looper; idling runs it, so preference writes are
     * finished before the assertions.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnceAndStoresChanges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WASdkProperties.getInstance().initComponents(activity);
        WAICmp cmp = (WAICmp) WAComponentFactory.createComponent("WINGA", "CMP");
        SharedPreferences prefs = activity.getSharedPreferences(CmpManager.PREF_NAME, 0);

        cmp.initialize(activity);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean(CmpManager.KEY_CONSENT, true));

        cmp.showPreferences(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean(CmpManager.KEY_CONSENT, false));

        cmp.initialize(activity);
        // Two dialogs in total means the second initialize added none, because an answer is
        // already stored.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }
}
