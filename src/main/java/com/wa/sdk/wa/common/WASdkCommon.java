/*
 * Implements WAICommon by forwarding each call, with its arguments unchanged, to a single helper:
 * WALogcat for logging, AppUpdateManager for the update link, PermissionManager for runtime
 * permissions and InviteManager for invite records and rewards. It holds no state of its own. Most
 * results come back through the supplied callbacks. The exceptions are onRequestPermissionsResult
 * and getInviteRewardStatusSPKey, which return the helper's value directly.
 */
package com.wa.sdk.wa.common;

import android.app.Activity;

import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.AppUpdateManager;
import com.wa.sdk.wa.common.logcat.WALogcat;
import com.wa.sdk.wa.InviteManager;
import com.wa.sdk.wa.PermissionManager;

public class WASdkCommon extends WAICommon {

    @Override
    public void enableLogcat(Activity activity) {
        WALogcat.getInstance().enableLogcat(activity);
    }

    @Override
    public void disableLogcat(Activity activity) {
        WALogcat.getInstance().disableLogcat(activity);
    }

    @Override
    public void getAppUpdateLink(WACallback<String> callback) {
        AppUpdateManager.getInstance().getAppUpdateLink(callback);
    }

    @Override
    public void logEvent(String category, String eventName, long value, String extra) {
        // logEvent and log call static WALogcat methods, whereas enabling and disabling the logcat
        // go through its singleton instance.
        WALogcat.logEvent(category, eventName, value, extra);
    }

    @Override
    public void log(String category, String message) {
        WALogcat.log(category, message);
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        PermissionManager.getInstance().checkSelfPermission(activity, permission, callback);
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, boolean showGuide, String title, String message, WAPermissionCallback callback) {
        PermissionManager.getInstance().checkSelfPermission(activity, permission, showGuide, title, message, callback);
    }

    @Override
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The boolean from PermissionManager is passed back to the caller without change.
        return PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void inviteInstallReward(String channel, String inviteCode, String extra, String installedPackage, WACallback<WAResult> callback) {
        InviteManager.getInstance().inviteInstallReward(channel, inviteCode, extra, installedPackage, callback);
    }

    @Override
    public String getInviteRewardStatusSPKey(String channel, String inviteCode) {
        // The key is built entirely by InviteManager from the channel and invite code, and is
        // returned as is.
        return InviteManager.getInstance().getInviteRewardStatusSPKey(channel, inviteCode);
    }

    @Override
    public void inviteEventReward(String channel, String inviteCode, WACallback<WAResult> callback) {
        InviteManager.getInstance().inviteEventReward(channel, inviteCode, callback);
    }

    @Override
    public void createInviteRecord(String channel, String inviteCode, String extra, WACallback<WAResult> callback) {
        InviteManager.getInstance().createInviteRecord(channel, inviteCode, extra, callback);
    }
}
