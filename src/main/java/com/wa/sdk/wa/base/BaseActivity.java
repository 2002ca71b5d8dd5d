/*
 * A FragmentActivity base that gets the support fragment manager in onCreate, replaces fragments
 * into one container view and records each on the back stack. Back navigation either pops the top
 * entry or hands the press to the top fragment as a BackHandler, and falls back to exit() when the
 * stack is too shallow. A single loading dialog is tracked so repeated show calls reuse a visible
 * one. Static helpers hide the system bars or lay the window into the display cutout and report
 * the cutout's safe insets after layout.
 */
package com.wa.sdk.wa.base;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.BackHandler;
import com.wa.sdk.wa.LogTags;
import com.wa.sdk.wa.widget.LoadingDialog;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Receives the cutout's safe insets, in pixels, from setDisplayCountFullScreen.
     */
    public interface SafeInsetsListener {
        void onSafeInsetsChanged(int left, int top, int right, int bottom);
    }

    /**
     * Null until onCreate runs, so the fragment and back-stack methods must not be called before
     * then.
     */
    protected FragmentManager fragmentManager;
    /**
     * Id of the view that fragments are replaced into; it stays 0 until a subclass assigns the
     * real container id, which must happen before any fragment is added.
     */
    protected int containerId = 0;
    /**
     * Holds at most one dialog, and is null after cancelLoadingDialog or dismissLoadingDialog.
     */
    protected LoadingDialog loadingDialog = null;

    /**
     * Without an immersive flag, the system clears these flags once the user touches the screen,
     * so callers may need to apply them again.
     */
    public static void hideNavaBar(Window window) {
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * On API 28 and later this lets content use the short-edge cutout and reports its insets.
     * Below API 28 the posted runnable returns without calling the listener.
     */
    public static void setDisplayCountFullScreen(Window window, @Nullable SafeInsetsListener listener) {
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // full screen, including the display cutout area
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            // NO_LIMITS lets the window extend past the screen decorations instead of being
            // clamped to them.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        final View decorView = window.getDecorView();
        // read the cutout insets once the decor view is laid out
        decorView.post(() -> {
            if (listener == null) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }

            // Root insets are read inside the posted runnable because they are only available once
            // the decor view is attached.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            // On API 29 and later, the display's own cutout is used when the insets carry none.
            if (displayCutout == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                displayCutout = window.getWindowManager().getDefaultDisplay().getCutout();
            }

            // With no cutout the listener is never called, so callers keep whatever layout they
            // had.
            if (displayCutout != null) {
                int safeInsetLeft = displayCutout.getSafeInsetLeft();
                int safeInsetTop = displayCutout.getSafeInsetTop();
                int safeInsetRight = displayCutout.getSafeInsetRight();
                int safeInsetBottom = displayCutout.getSafeInsetBottom();

                LogUtil.v(LogTags.TAG, "displayCutout size, left:" + safeInsetLeft + ", top:" + safeInsetTop + ", right:" + safeInsetRight + ", bottom:" + safeInsetBottom);
                listener.onSafeInsetsChanged(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom);
            }
        });
    }

    /**
     * A null task is allowed, and a task that is already cancelled is skipped. Passing true may
     * interrupt a running worker thread.
     */
    protected void cancelTask(@Nullable AsyncTask task) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Empty, so clicks do nothing unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * All four toast helpers show a short-duration toast, so the plain and "Short" variants behave
     * the same.
     */
    protected void showToast(@Nullable CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToastResId(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(@Nullable CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToastResId(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The tag joins the class name and hash code, for example "LoginFragment@12345". It names both
     * the fragment and its back-stack entry, and handleBackPressedByTopFragment relies on that to
     * find the top fragment. commitAllowingStateLoss does not throw after state is saved, but the
     * change can then be lost on restore.
     */
    public void addFragmentToStack(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = fragment.getClass().getName() + "@" + fragment.hashCode();
        transaction.replace(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public void addFragmentToStackWithAnimation(Fragment fragment, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // popEnterAnim and popExitAnim play when this entry is later popped.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        String tag = fragment.getClass().getName() + "@" + fragment.hashCode();
        transaction.replace(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public LoadingDialog showLoadingDialog(@Nullable String message, DialogInterface.OnCancelListener listener) {
        // Uses the defaults of cancelable, with the home key not shown.
        return showLoadingDialog(message, true, false, listener);
    }

    public LoadingDialog showLoadingDialog(@Nullable String message, boolean isNeedCancel, boolean isShowHomeKey, final DialogInterface.OnCancelListener listener) {
        // A dialog that is still showing is returned as is, so the message and listener passed in
        // a later call are ignored.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoadingDialog(this, message, isNeedCancel, isShowHomeKey, listener);
        }
        return loadingDialog;
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The reference is cleared even when the dialog was not showing, so the next show call
        // builds a new one.
        loadingDialog = null;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void popBack() {
        // Only the top entry is popped. With a count of 3, entry index 2 is removed and 2 entries
        // remain. With one entry or none, exit() runs, so the first fragment is never popped.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            exit();
        }
    }

    public void handleBackPressedByTopFragment() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry lastEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            String tag = lastEntry.getName();
            // The entry name is the tag set when the fragment was added, and the fragment found by
            // it must implement BackHandler.
            BackHandler fragment = (BackHandler) fragmentManager.findFragmentByTag(tag);
            fragment.onBackPressed();
        } else {
            exit();
        }
    }

    /**
     * An empty hook that subclasses override to close the screen.
     */
    public void exit() {
    }
}
