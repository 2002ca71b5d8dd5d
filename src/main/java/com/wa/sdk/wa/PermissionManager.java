/*
 * Routes runtime permission requests. A permission that is already granted is answered
 * synchronously; otherwise the callback is parked in pending under the permission name and the
 * system dialog is requested with this manager's code. The host activity must forward its
 * onRequestPermissionsResult here, which removes and answers the parked requests and, for a denial
 * with a guide, first shows a dialog leading to the app's settings. The pending map is shared by
 * all callers of the singleton.
 */
package com.wa.sdk.wa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wa.sdk.common.model.WAPermissionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions: answers at once when granted, else requests the permission with its own
 * request code and answers from onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x5741;
    private static final PermissionManager instance = new PermissionManager();

    /**
     * The map is keyed by permission name, so a second request for the same permission before its
     * result replaces the earlier Request, and only the later callback is answered.
     */
    private final Map<String, Request> pending = new HashMap<>();

    public static PermissionManager getInstance() {
        return instance;
    }

    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        checkSelfPermission(activity, permission, false, null, null, callback);
    }

    /**
     * With showGuide, a denial shows a dialog with the title and message whose positive button
     * opens the app's settings.
     */
    public void checkSelfPermission(Activity activity, String permission, boolean showGuide, String title, String message, WAPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onRequestPermissionResult(permission, true);
            return;
        }
        pending.put(permission, new Request(callback, showGuide, title, message));
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    /**
     * @return true when the request code is this manager's; the kept callbacks are then answered
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // Permissions without a parked request are skipped, and each handled one is removed so
        // that it is answered only once.
        for (int i = 0; i < permissions.length; i++) {
            Request request = pending.remove(permissions[i]);
            if (request == null) {
                continue;
            }
            // A missing entry counts as denied, which covers the empty grantResults that the
            // system gives when the request is interrupted.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted && request.showGuide) {
                new AlertDialog.Builder(activity).setTitle(request.title).setMessage(request.message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null))))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
            // The callback runs whether or not the guide dialog was shown, without waiting for the
            // user to close it.
            request.callback.onRequestPermissionResult(permissions[i], granted);
        }
        return true;
    }

    /** A request in flight. */
    private static final class Request {
        final WAPermissionCallback callback;
        final boolean showGuide;
        final String title;
        final String message;

        Request(WAPermissionCallback callback, boolean showGuide, String title, String message) {
            this.callback = callback;
            this.showGuide = showGuide;
            this.title = title;
            this.message = message;
        }
    }
}
