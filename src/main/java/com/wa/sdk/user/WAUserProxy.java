/*
 * Routes user-account operations to pluggable components registered under the "USR" module,
 * looking each one up with WAComponentFactory.createComponent by channel name on every call. Most
 * methods target the fixed "WINGA" component, some use the channel the caller passes, openReview
 * uses "GOOGLE", and logout and entryLoginInit fan out to every "USR" component listed in
 * WASdkProperties. Nothing is held between calls: each method resolves its component, then
 * delegates with the same arguments and callback. When the lookup yields null, the method either
 * reports through the callback's onError (with -102 or 400), only logs, or returns false,
 * depending on the method, and the delegate is never reached.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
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
 * Final, all-static and without fields, so whatever createComponent returns at call time is the
 * component used.
 */
public final class WAUserProxy {
    /**
     * is component available
     */
    public static boolean isAvailable(String channel) {
        // The cast assumes anything the factory builds for "USR" implements WAIUser; a null result
        // is the only signal of absence checked here.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        return (user != null);
    }

    /**
     * Get the current user login channel
     * @return channel
     */
    public static String getCurrChannel() {
        // The map's keys are channel names, and the result is picked from these keys before any
        // manifest fallback is tried.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("USR");
        // With no components at all the method returns an empty string at once, and the manifest
        // mark below is not read.
        if (components.isEmpty()) {
            return "";
        }
        // Returns the first key that is not "WINGA", "WECHAT" or "QQ", so the result follows the
        // map's iteration order. Example: keys {WINGA, GOOGLE} give "GOOGLE", while keys {WINGA,
        // QQ} skip both and fall through to the manifest.
        for (String channel : components.keySet()) {
            if (!channel.equals("WINGA") && !channel.equals("WECHAT") && !channel.equals("QQ")) {
                return channel;
            }
        }
        // Reached only when every registered channel is one of the three excluded names; the
        // manifest meta-data entry "com.wa.sdk.CHANNEL_CONFIG_MARK" is then read through the
        // application context held by WASdkProperties.
        String mark = WAUtil.getMataDataFromManifest(WASdkProperties.getInstance().getApplicationContext(), "com.wa.sdk.CHANNEL_CONFIG_MARK");
        if (!StringUtil.isEmpty(mark)) {
            return mark;
        }
        // Neither a usable key nor a non-empty mark was found, so callers get an empty string
        // rather than null.
        return "";
    }

    /**
     * Set login process type: single or compound type
     * @param type login flow type
     */
    public static void setLoginFlowType(int type) {
        // Stored as given with no range check; this method neither starts nor changes a login by
        // itself.
        WASdkProperties.getInstance().setLoginFlowType(type);
    }


    /**
     * Login interface
     *
     * @param activity Activity instance
     * @param channel  The third party platform you want to use
     * @param callback Callback after login
     * @param bundle   Extra login parameter, wrapped with the channel for YSDK and multi-platform modules
     */
    public static void login(Activity activity, String channel, final WACallback<WALoginResult> callback, String bundle) {
        // Resolves the channel the caller names; if it cannot be built, the callback gets onError
        // with -102 and a message naming the channel, and no login starts.
        WAIUser loginChannel = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (loginChannel == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported for " + channel + " platform : load api failed", null, null);
            }
            return;
        }
        // Channels whose names start with "YSDK", and channels WASdkProperties marks as
        // multi-platform, get the bundle combined with the channel name by WAUtil.extraWrapper;
        // every other channel receives the bundle unchanged, null included.
        if (channel.startsWith("YSDK") || WASdkProperties.getInstance().isMultiPlatformModule(channel)) {
            bundle = WAUtil.extraWrapper(channel, bundle);
        }
        // The second argument is fixed to false here; the component runs the login itself and
        // answers through the caller's callback.
        loginChannel.login(activity, false, callback, bundle);
    }

    /**
     * Call account manager ui login
     */
    public static void loginUI(Activity activity, boolean shouldFloat, WACallback<WALoginResult> callback) {
        // UI login always goes through "WINGA" whatever channel is current, and shouldFloat is
        // passed through untouched.
        WAIUser loginChannel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (loginChannel == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported ui login : load api failed", null, null);
            }
            return;
        }
        loginChannel.loginUI(activity, shouldFloat, callback);
    }

    /**
     * clear login cache
     */
    public static void clearLoginCache() {
        // With no callback to report to, a missing "WINGA" component simply makes this a no-op.
        WAIUser loginChannel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (loginChannel == null) {
            return;
        }
        loginChannel.clearLoginCache();
    }

    /**
     * Logout interface: Call WA and sub module Logout interface
     */
    public static void logout() {
        LogUtil.i("WA_INTERFACE_4.3.0", "退出登录");
        // Each registered "USR" component is rebuilt through the factory from its plaf and module
        // values and logged out; any the factory cannot build are skipped, and an empty map means
        // nothing is called.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : components.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.logout();
            }
        }
    }

    /**
     * Logout interface: Call WA and sub module Logout interface with an Activity
     *
     * @param activity Activity instance
     */
    public static void logout(Activity activity) {
        // Same fan-out as logout() without arguments, but each component receives the Activity and
        // no log line is written first.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : components.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.logout(activity);
            }
        }
    }

    /**
     * Bind the account method, under initiative: binding the logged in account with the input platform account
     *
     * @param accountType Binding account type
     * @param account     account to bind
     * @param callback    Bind callback
     */
    public static void bindingAccount(Activity activity, String accountType, String account, final WABindCallback callback) {
        // If "WINGA" is absent, an error is logged only when a callback was passed, and the
        // callback itself is not called, so no result reaches it.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA account manager" + " not supported");
            }
            return;
        }
        channel.bindingAccount(activity, accountType, account, callback);
    }

    /**
     * Query bound account: query the account of the third party platform which is bound to WA account
     *
     * @param callback Querying account callback
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA account manager" + " not supported");
            }
            return;
        }

        // The first argument is fixed to true here and is not exposed to callers of this method.
        channel.queryBoundAccount(true, callback);
    }

    /**
     * Unbundling account method, under initiative: relieve binding of the logged in account with the input third party platform account
     *
     * @param accountType unbundling account type
     * @param account     account to unbind
     * @param callback    unbundling callback
     */
    public static void unBindAccount(String accountType, String account, final WACallback<WAResult> callback) {
        // Absence is handled as in bindingAccount: a log line when a callback exists, and no call
        // on the callback.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA account manager" + " not supported");
            }
            return;
        }
        user.unBindAccount(accountType, account, callback);
    }

    /**
     * Switch account method.
     * <i>If channel is QIHU360, the 360 switching function is used; otherwise the login process is called to switch accounts</i>
     *
     * @param activity Activity instance
     * @param channel  Log-in channel, can not be empty
     */
    public static void switchAccount(final Activity activity, String channel, final WACallback<WALoginResult> callback) {
        // Putting the constant first in equals lets a null channel fall into the login branch
        // rather than throw here.
        if ("QIHU360".equals(channel)) {
            // The QIHU360 component performs the switch itself; if it cannot be built, the error
            // is both logged and sent to the callback with -102.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
            if (user == null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "Login platform " + "QIHU360" + " not supported!");
                if (callback != null) {
                    callback.onError(-102, "Login platform " + "QIHU360" + " not supported!", null, null);
                }
                return;
            }
            user.switchAccount(activity, callback);
        } else {
            // Any other channel switches by running a fresh login with a null bundle, and the
            // wrapper callback adapts the outcome so the caller sees only success or error.
            login(activity, channel, new WACallback<WALoginResult>() {
                @Override
                public void onSuccess(int code, String desc, WALoginResult data) {
                    if (callback != null) {
                        callback.onSuccess(code, desc, data);
                    }
                }

                // A cancelled login is turned into onError with -203, so callers of switchAccount
                // never get onCancel through this branch.
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onError(-203, "Login failed!", null, null);
                    }
                }

                @Override
                public void onError(int code, String desc, WALoginResult data, Throwable cause) {
                    // Errors, including the -102 that login reports when the channel cannot be
                    // built, are forwarded with their own code, data and cause.
                    if (callback != null) {
                        callback.onError(code, desc, data, cause);
                    }
                }
            }, null);
        }
    }

    /**
     * create a new account
     *
     * @param callback Callback after login
     */
    public static void createNewAccount(final WACallback<WALoginResult> callback) {
        // New accounts are created only through "WINGA"; on absence a log line is written when a
        // callback exists and the method returns without calling it.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA account manager" + " not supported");
            }
            return;
        }
        user.createNewAccount(callback);
    }


    /**
     * Use account manager
     *
     * @param activity Activity instance
     * @param callback Callback after login
     */
    public static void openAccountManager(Activity activity, final WAAccountCallback callback) {
        // The account manager is always the "WINGA" one, and its outcome reaches the caller
        // through the WAAccountCallback passed in.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA account manager" + " not supported");
            }
            return;
        }
        user.openAccountManager(activity,callback);
    }

    /**
     * Judging whether a platform is bound to an account
     *
     * @return Whether the account has a binding relationship
     */
    public static boolean isBoundPlatformAccount() {
        // Returns false both when "WINGA" is absent and when the component reports no binding, so
        // a caller cannot tell those two cases apart from the result.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            return false;
        }
        return user.isBoundPlatformAccount();
    }

    /**
     * Get the account's information for the specified third-party account
     *
     * @param activity Activity instance
     * @param channel  platform to query
     */
    public static void getAccountInfo(Activity activity, String channel, WACallback<WAUser> callback) {
        // Unlike the "WINGA" methods, this resolves the caller's channel; absence sends 400 to the
        // callback when one exists and is logged in every case, even with a null callback.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "Get account info failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.getAccountInfo(activity, callback);
    }

    /**
     * Query loginUser authenticate state
     *
     * @param activity Activity instance
     * @param channel  platform to query
     */
    public static void queryLoginUserAuthenticateState(Activity activity, String channel, WACallback<Integer> callback) {
        // Uses the same 400-and-log handling as getAccountInfo for the named channel before asking
        // the component for the state.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "Query loginUser authenticate state failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.queryLoginUserAuthenticateState(activity, callback);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, String channel, WACallback<WALoginResult> callback) {
        // Same lookup and 400-and-log handling as getAccountInfo; when the channel loads, the
        // Activity and callback are handed to its component.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "Set suspend window change account listener failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.setSuspendWindowChangeAccountListener(activity, callback);
    }

    /**
     * Set session invalidation callback of the given platform
     *
     * @param channel platform to listen on
     */
    public static void setSessionInvalidListener(String channel, WACallback<WAResult> callback) {
        // Same 400-and-log handling for the named channel; when it loads, only the callback is
        // passed on, with no Activity.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "Set session invalid listener failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.setSessionInvalidListener(callback);
    }

    /**
     * submit role data
     *
     * @param channel
     * @param roleData
     */
    public static void submitRoleData(String channel, Activity activity, Map<String, Object> roleData) {
        // With no callback parameter, a missing channel is only logged and the role data is not
        // delivered anywhere.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "Submit role data failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.submitRoleData(activity,roleData);
    }

    /**
     * Sub-channel login entry function
     * @param intent
     */
    public static void entryLoginInit(Context context,Intent intent) {
        // Fans out like logout: each buildable "USR" component receives the same Context and
        // Intent in the map's iteration order, and unbuildable ones are skipped.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : components.values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.entryLoginInit(context,intent);
            }
        }
    }

    /**
     * get user center Notice
     *
     * @param activity Activity instance
     */
    public static void getUserCenterNotice(Activity activity, WACallback<WAShortUrlResult> callback) {
        // Notice data is fetched only through "WINGA"; on absence the callback gets 400 and an
        // error is logged.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA get user center Notice" + " not supported");
            return;
        }
        channel.getUserCenterNoticeData(activity, callback);
    }

    /**
     * show user center Notice ui
     *
     * @param activity Activity instance
     */
    public static void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback) {
        // Showing the notice UI follows the same "WINGA" lookup and 400-and-log handling as
        // getUserCenterNotice.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA show user center ui" + " not supported");
            return;
        }
        channel.showUserCenterNoticeUI(activity, callback);
    }

    /**
     * queryloginuser real name authentication information
     *
     * @param activity Activity instance
     */
    public static void queryUserCertificationInfo(Activity activity, String channel, WACallback<WACertificationInfo> callback) {
        // Resolves the caller's channel; absence sends 400 to the callback when one exists and is
        // always logged.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.3.0", "Query loginUser authenticate state failed: Platform \"" + channel + "\" not found");
            return;
        }
        user.queryUserCertificationInfo(activity, callback);
    }

    /**
     * user center
     *
     * @param activity Activity instance
     */
    public static void openAccountCenter(Activity activity, WAAccountCallback callback) {
        // On absence only a log line is written; the callback is not called.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA AccountCenter" + " not supported");
            return;
        }
        channel.openAccountCenter(activity, callback);
    }

    /**
     * real name auth ui
     *
     * @param activity Activity instance
     */
    public static void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback) {
        // Uses "WINGA" and, like openAccountCenter, only logs on absence without calling the
        // callback.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA RealNameAuth" + " not supported");
            return;
        }
        channel.openRealNameAuthManager(activity, callback);
    }

    /**
     * canOpenRealNameAuth
     *
     * @param activity Activity instance
     */
    public static boolean canOpenRealNameAuth(Activity activity) {
        // Returns false and logs when "WINGA" is absent, otherwise whatever the component decides
        // for this Activity.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA RealNameAuth" + " not supported");
            return false;
        }
        return channel.canOpenRealNameAuth(activity);
    }


    /**
     * account switch ui
     *
     * @param activity Activity instance
     */
    public static void openAccountSwitchManager(Activity activity, WACallback<WALoginResult> callback) {
        // Account switching UI goes through "WINGA"; absence is only logged and the callback is
        // not called.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA AccountSwitch" + " not supported");
            return;
        }
        channel.openAccountSwitchManager(activity, callback);
    }

    /**
     * canOpenAccountSwitch
     */
    public static boolean canOpenAccountSwitch() {
        // Returns false and logs when "WINGA" is absent, otherwise the component's own answer.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA canOpenAccountSwitch" + " not supported");
            return false;
        }
        return channel.canOpenAccountSwitch();
    }

    /**
     * canOpenAccountManager
     */
    public static boolean canOpenAccountManager() {
        // Same pattern as canOpenAccountSwitch: false plus a log line when "WINGA" cannot be
        // built.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA canOpenAccountManager" + " not supported");
            return false;
        }
        return channel.canOpenAccountManager();
    }

    /**
     * open channel review dialog
     *
     * @param callback
     */
    public static void openReview(Activity activity, WACallback<Boolean> callback) {
        // Review goes to the "GOOGLE" component rather than "WINGA"; on absence the callback
        // receives 400 with data true, next to the logged error.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("GOOGLE", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA openReview" + " not supported");
            if (callback != null) {
                callback.onError(400,"WA openReview" + " not supported",true,null);
            }
            return;
        }
        channel.openReview(activity,callback);
    }

    /**
     * init components, then open the privacy agreement window
     * @param activity Activity instance
     */
    public static void openPrivacyAgreementWindow(Activity activity, WACallback<Boolean> callback) {
        // initComponents runs before the lookup, so "WINGA" is resolved only after WASdkProperties
        // has been set up with this Activity; of all methods in this class, only this one calls
        // initComponents.
        WASdkProperties.getInstance().initComponents(activity);
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy" + "--WA openPrivacyAgreementWindow" + " not supported");
            return;
        }
        channel.openPrivacyAgreementWindow(activity, callback);
    }

    /**
     * open game review dialog
     *
     * @param callback
     */
    public static void openGameReview(Activity activity, WAGameReviewCallback callback) {
        // Game review goes to "WINGA", not to the "GOOGLE" component used by openReview, and
        // absence is only logged.
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " openReview" + " not supported");
            return;
        }
        channel.openGameReview(activity,callback);
    }


    /**
     * Like the other delete-account methods, this uses "WINGA" and only logs on absence without
     * calling back.
     */
    public static void requestDeleteAccountUI(Activity activity, WACallback<WAResult> callback) {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " requestDeleteAccountUI" + " not supported");
            return;
        }
        channel.requestDeleteAccountUI(activity,callback);
    }

    /**
     * No Activity is involved; the component makes the request and answers through the
     * WADeleteResult callback.
     */
    public static void requestDeleteAccount(WACallback<WADeleteResult> callback) {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " requestDeleteAccount" + " not supported");
            return;
        }
        channel.requestDeleteAccount(callback);
    }

    /**
     * requestId is passed through without any null or empty check here.
     */
    public static void cancelRequestDeleteAccount(String requestId, WACallback<WAResult> callback) {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " cancelRequestDeleteAccount" + " not supported");
            return;
        }
        channel.cancelRequestDeleteAccount(requestId, callback);
    }

    /**
     * Returns false and logs when "WINGA" is absent, otherwise the component's own answer.
     */
    public static boolean canCheckIdentity() {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " canCheckIdentity" + " not supported");
            return false;
        }
        return channel.canCheckIdentity();
    }

    /**
     * idName and idNo are forwarded unchecked, and on absence the callback is not called.
     */
    public static void identityCheck(String idName, String idNo, WACallback<WAResult> callback) {
        WAIUser channel = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (channel == null) {
            LogUtil.e("WA_INTERFACE_4.3.0", "WAUserProxy-- " + "WA" + " identityCheck" + " not supported");
            return;
        }
        channel.identityCheck(idName, idNo, callback);
    }
}
