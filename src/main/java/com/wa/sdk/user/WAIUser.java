/*
 * Abstract contract for a user component, in which every operation answers asynchronously through
 * a typed WACallback or a callback interface that fixes its result type. Several result types tie
 * operations together: WAUser appears in bindings and bound-account queries, WALoginResult in
 * every sign-in, switch and account-screen answer, and WADeleteResult carries the request id that
 * cancelling a deletion takes. The boolean can* queries return synchronously and sit beside the
 * screen-opening calls they are named for.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;

/**
 * The "USR" component of a sign-in channel: login, accounts, bindings and the user screens.
 */
public abstract class WAIUser {
    public abstract void login(Activity activity, boolean shouldFloat, WACallback<WALoginResult> callback, String extra);

    public abstract void loginUI(Activity activity, boolean shouldFloat, WACallback<WALoginResult> callback);

    public abstract void clearLoginCache();

    public abstract void logout();

    public abstract void logout(Activity activity);

    /**
     * The answer is a WAUser through WABindCallback, and accountType with account is the same pair
     * that unBindAccount takes.
     */
    public abstract void bindingAccount(Activity activity, String accountType, String account, WABindCallback callback);

    /**
     * Answers a WAAccountResult that wraps a list of WAUser; fromServer is passed through to the
     * implementation.
     */
    public abstract void queryBoundAccount(boolean fromServer, WACallback<WAAccountResult> callback);

    public abstract void unBindAccount(String accountType, String account, WACallback<WAResult> callback);

    public abstract void switchAccount(Activity activity, WACallback<WALoginResult> callback);

    public abstract void createNewAccount(WACallback<WALoginResult> callback);

    /**
     * WAAccountCallback is a WACallback of WALoginResult, so the account screens answer the same
     * way login does.
     */
    public abstract void openAccountManager(Activity activity, WAAccountCallback callback);

    public abstract boolean isBoundPlatformAccount();

    public abstract void getAccountInfo(Activity activity, WACallback<WAUser> callback);

    /**
     * The state arrives as a bare Integer whose values are defined by the implementation.
     */
    public abstract void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback);

    /**
     * Registers a listener rather than starting an action, and it answers with WALoginResult just
     * as switchAccount does.
     */
    public abstract void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback);

    public abstract void setSessionInvalidListener(WACallback<WAResult> callback);

    public abstract void submitRoleData(Activity activity, Map<String, Object> roleData);

    public abstract void entryLoginInit(Context context, Intent intent);

    public abstract void getUserCenterNoticeData(Activity activity, WACallback<WAShortUrlResult> callback);

    public abstract void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback);

    public abstract void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback);

    public abstract void openAccountCenter(Activity activity, WAAccountCallback callback);

    public abstract void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback);

    public abstract boolean canOpenRealNameAuth(Activity activity);

    public abstract void openAccountSwitchManager(Activity activity, WACallback<WALoginResult> callback);

    public abstract boolean canOpenAccountSwitch();

    public abstract boolean canOpenAccountManager();

    public abstract void openReview(Activity activity, WACallback<Boolean> callback);

    public abstract void openPrivacyAgreementWindow(Activity activity, WACallback<Boolean> callback);

    public abstract void openGameReview(Activity activity, WAGameReviewCallback callback);

    public abstract void requestDeleteAccountUI(Activity activity, WACallback<WAResult> callback);

    /**
     * The request id in the WADeleteResult answered here is the value that
     * cancelRequestDeleteAccount takes.
     */
    public abstract void requestDeleteAccount(WACallback<WADeleteResult> callback);

    public abstract void cancelRequestDeleteAccount(String requestId, WACallback<WAResult> callback);

    /**
     * Paired with identityCheck, which takes a name and an id number and answers a plain WAResult.
     */
    public abstract boolean canCheckIdentity();

    public abstract void identityCheck(String idName, String idNo, WACallback<WAResult> callback);
}
