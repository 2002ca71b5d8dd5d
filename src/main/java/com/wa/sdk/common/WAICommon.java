/*
 * Abstract COMMON component that a platform's implementation fills in, obtained from the factory
 * for a platform and module "COMMON". Results come back through the callback passed to each call
 * rather than as return values. The exceptions are the permission-result hook and the invite key
 * lookup, which return directly.
 */
package com.wa.sdk.common;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * The "COMMON" component: logging, app update link, permissions and invites.
 */
public abstract class WAICommon {
    public abstract void enableLogcat(Activity activity);

    public abstract void disableLogcat(Activity activity);

    public abstract void getAppUpdateLink(WACallback<String> callback);

    public abstract void logEvent(String category, String eventName, long value, String extra);

    public abstract void log(String category, String message);

    public abstract void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback);

    /**
     * The longer overload adds showGuide, title and message to the check; the shorter one takes
     * none of them.
     */
    public abstract void checkSelfPermission(Activity activity, String permission, boolean showGuide, String title, String message, WAPermissionCallback callback);

    public abstract boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void inviteInstallReward(String channel, String inviteCode, String extra, String installedPackage, WACallback<WAResult> callback);

    public abstract String getInviteRewardStatusSPKey(String channel, String inviteCode);

    public abstract void inviteEventReward(String channel, String inviteCode, WACallback<WAResult> callback);

    /**
     * Takes the same channel, invite code and extra as inviteInstallReward, minus the installed
     * package.
     */
    public abstract void createInviteRecord(String channel, String inviteCode, String extra, WACallback<WAResult> callback);
}
