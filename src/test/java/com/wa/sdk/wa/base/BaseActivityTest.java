/*
 * Robolectric tests drive a small BaseActivity subclass through its fragment back stack, loading
 * dialog, toast, system-bar and cutout helpers and task cancelling, judging each only by visible
 * effects. A fresh Screen is built and resumed before every test. idle runs the main looper, so
 * fragment commits and posted callbacks have run before an assertion reads them. Screen counts
 * exit calls instead of closing, so a test can see when a back press falls through to exiting.
 */
package com.wa.sdk.wa.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.*;
import static android.view.WindowManager.LayoutParams.*;

import android.graphics.Insets;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.wa.sdk.wa.BackHandler;
import com.wa.sdk.wa.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * The visibility expected once bars are hidden; assertions compare with equality, so no other
     * bit may be set.
     */
    private static final int HIDDEN = SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public static class Screen extends BaseActivity {
        int exits;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout container = new FrameLayout(this);
            // The container's view id and containerId get the same value, which
            // fragmentStackBackAndExit later uses to find the shown fragment.
            container.setId(containerId = 0x1234);
            setContentView(container);
        }

        @Override
        public void exit() {
            exits++;
        }
    }

    /**
     * A fragment that takes back presses itself through BackHandler and counts them.
     */
    public static class BackPage extends Fragment implements BackHandler {
        int backs;

        public void onBackPressed() {
            backs++;
        }
    }

    private Screen s;

    @Before
    public void setUp() {
        // setup() runs the activity through create and resume, so onCreate has installed the
        // container before any test.
        s = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /**
     * Without this, commits and callbacks queued on the main looper would not yet have run when
     * the next assertion reads their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fragmentStackBackAndExit() {
        // With no fragment on the stack, the back press reaches exit, so exits goes from 0 to 1.
        s.handleBackPressedByTopFragment();
        assertEquals(1, s.exits);
        Fragment page = new Fragment();
        BackPage top = new BackPage();
        s.addFragmentToStack(page);
        s.addFragmentToStackWithAnimation(top, 0, 0, 0, 0);
        idle();
        // The top fragment is a BackHandler, so it takes the press: backs becomes 1 and exits
        // stays 1.
        s.handleBackPressedByTopFragment();
        assertEquals(1, top.backs);
        // Popping the top fragment leaves page as the one shown in the 0x1234 container.
        s.popBack();
        idle();
        assertSame(page, s.fragmentManager.findFragmentById(0x1234));
        // With one entry left, popBack calls exit (exits 2) and keeps that entry, so the count
        // stays 1.
        s.popBack();
        idle();
        assertEquals(2, s.exits);
        assertEquals(1, s.fragmentManager.getBackStackEntryCount());
    }

    @Test
    public void loadingDialogCancelAndDismiss() {
        int[] cancels = new int[1];
        LoadingDialog d = s.showLoadingDialog("Loading", dialog -> cancels[0]++);
        // A second show while the first dialog is up returns that same dialog.
        assertSame(d, s.showLoadingDialog("Other", true, true, null));
        assertTrue(shadowOf(d).isCancelable() && shadowOf(d).isCancelableOnTouchOutside());
        assertEquals(HIDDEN, d.getWindow().getDecorView().getSystemUiVisibility());
        // Cancelling runs the cancel listener once and hides the dialog.
        s.cancelLoadingDialog();
        idle();
        assertEquals(1, cancels[0]);
        assertFalse(d.isShowing());

        // A new dialog, shown with neither cancel flag and with no bar-hiding bits on its decor
        // view.
        LoadingDialog d2 = s.showLoadingDialog("Wait", false, true, dialog -> cancels[0]++);
        assertFalse(shadowOf(d2).isCancelable() || shadowOf(d2).isCancelableOnTouchOutside());
        assertEquals(0, d2.getWindow().getDecorView().getSystemUiVisibility());
        // Dismissing hides the dialog without running the cancel listener, so the count stays 1.
        s.dismissLoadingDialog();
        idle();
        assertFalse(d2.isShowing());
        assertEquals(1, cancels[0]);
    }

    @Test
    public void toastBarsCutoutAndTask() {
        s.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        Window w = s.getWindow();
        // Starting from LAYOUT_STABLE, the equality check below shows hideNavaBar replaces the
        // flags rather than adding to them.
        w.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE);
        BaseActivity.hideNavaBar(w);
        assertEquals(HIDDEN, w.getDecorView().getSystemUiVisibility());

        StringBuilder got = new StringBuilder();
        BaseActivity.SafeInsetsListener listener = (l, t, r, b) -> got.append(l + "," + t + "," + r + "," + b + ";");
        // With no cutout on the display, the listener is never called and got stays empty.
        BaseActivity.setDisplayCountFullScreen(w, listener);
        idle();
        assertEquals("", got.toString());
        int flags = FLAG_FULLSCREEN | FLAG_LAYOUT_NO_LIMITS;
        assertEquals(flags, w.getAttributes().flags & flags);
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, w.getAttributes().layoutInDisplayCutoutMode);
        // Gives the display a cutout with an 80-pixel top inset, so the next call reports
        // 0,80,0,0.
        shadowOf(w.getWindowManager().getDefaultDisplay())
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        BaseActivity.setDisplayCountFullScreen(w, listener);
        idle();
        assertEquals("0,80,0,0;", got.toString());

        AsyncTask<?, ?, ?> task = new AsyncTask<Object, Object, Object>() {
            protected Object doInBackground(Object... p) {
                return null;
            }
        };
        // A null task is accepted without an exception; a real task ends up cancelled even though
        // it never ran.
        s.cancelTask(null);
        s.cancelTask(task);
        assertTrue(task.isCancelled());
    }
}
