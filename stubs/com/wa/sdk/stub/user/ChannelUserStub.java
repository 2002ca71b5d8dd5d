// Stands in for a sign-in channel's "USR" component (its SDK, server and screens), in memory.
package com.wa.sdk.stub.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.*;

import org.json.JSONObject;

import java.util.*;

public class ChannelUserStub extends WAIUser {
    // The account server's side, shared by every channel. Errors: 401 nobody signed in, 404
    // unknown, 400 rejected.
    static final Map<String, WALoginResult> ACCOUNTS = new LinkedHashMap<>();
    static final Map<String, List<WAUser>> BOUND = new HashMap<>();
    static final Map<String, WACertificationInfo> CERTS = new HashMap<>();
    static final Set<String> DELETES = new HashSet<>();
    static final Set<String> SEEN = new HashSet<>();
    static final WASdkProperties SDK = WASdkProperties.getInstance();

    private final String channel;
    private WALoginResult session;
    private WALoginResult cached;
    private WACallback<WALoginResult> onChange;
    private WACallback<WAResult> onInvalid;

    ChannelUserStub(String channel) {
        this.channel = channel;
    }

    private static String uid() {
        return SDK.getUserId();
    }

    private static <T> void answer(WACallback<T> cb, int error, T result) {
        if (result == null) {
            cb.onError(error, "failed", null, null);
        } else {
            cb.onSuccess(200, "ok", result);
        }
    }

    private void signIn(String plaf, String extra, WACallback<WALoginResult> cb) {
        WALoginResult login = ACCOUNTS.get(plaf + "/" + extra);
        if (login == null) {
            login = new WALoginResult("" + (10000 + ACCOUNTS.size()), plaf, extra);
            ACCOUNTS.put(plaf + "/" + extra, login);
        }
        boolean changed = !login.getUserId().equals(uid());
        session = cached = login;
        SDK.setUserId(login.getUserId());
        if (changed && onChange != null) {
            onChange.onSuccess(200, "account changed", login);
        }
        if (cb != null) {
            cb.onSuccess(200, "ok", login);
        }
    }

    public void login(Activity a, boolean shouldFloat, WACallback<WALoginResult> cb, String extra) {
        String plaf = channel;
        try { // WAUtil.extraWrapper's form names which channel a shared component serves
            JSONObject w = new JSONObject(extra);
            plaf = w.getString("channel");
            extra = w.optString("extra", null);
        } catch (Exception plain) {
            // not wrapped
        }
        if (extra == null && plaf.startsWith("YSDK")) {
            cb.onCancel(); // QQ or WeChat not named: the user closes YSDK's picker
        } else {
            signIn(plaf, extra, cb);
        }
    }

    public void loginUI(Activity a, boolean shouldFloat, WACallback<WALoginResult> cb) {
        // Flow type 0 (single) signs the cached account in without a screen; otherwise the
        // screen's plainest choice is to play as the device's guest.
        boolean auto = SDK.getLoginFlowType() == 0 && cached != null;
        signIn(auto ? cached.getPlatform() : channel, auto ? cached.getExtra() : "guest", cb);
    }

    public void clearLoginCache() {
        cached = null;
    }

    public void logout() {
        SDK.setUserId(null);
        if (session != null && onInvalid != null) {
            onInvalid.onSuccess(200, "session invalid", new WAResult(401, session.getUserId()));
        }
        session = null;
    }

    public void logout(Activity a) {
        logout();
    }

    private List<WAUser> bound() {
        return BOUND.computeIfAbsent(uid(), k -> new ArrayList<>());
    }

    public void bindingAccount(Activity a, String type, String account, WABindCallback cb) {
        WAUser user = uid() == null ? null : new WAUser(account, type);
        if (user != null) {
            bound().add(user);
        }
        answer(cb, 401, user);
    }

    public void queryBoundAccount(boolean fromServer, WACallback<WAAccountResult> cb) {
        answer(cb, 401, uid() == null ? null : new WAAccountResult(new ArrayList<>(bound())));
    }

    public void unBindAccount(String type, String account, WACallback<WAResult> cb) {
        boolean removed = bound().removeIf(u -> u.getPlatform().equals(type) && u.getId().equals(account));
        answer(cb, 404, removed ? new WAResult(200, account) : null);
    }

    public boolean isBoundPlatformAccount() {
        return !bound().isEmpty();
    }

    public void switchAccount(Activity a, WACallback<WALoginResult> cb) {
        openAccountSwitchManager(a, cb);
    }

    public void openAccountSwitchManager(Activity a, WACallback<WALoginResult> cb) {
        // The plainest choice: the first other account of this channel, else a new one.
        for (WALoginResult login : ACCOUNTS.values()) {
            if (login.getPlatform().equals(channel) && login != session) {
                signIn(channel, login.getExtra(), cb);
                return;
            }
        }
        createNewAccount(cb);
    }

    public void createNewAccount(WACallback<WALoginResult> cb) {
        signIn(channel, "new" + ACCOUNTS.size(), cb);
    }

    public void openAccountManager(Activity a, WAAccountCallback cb) {
        answer(cb, 401, session); // the user looks and closes it
    }

    public void openAccountCenter(Activity a, WAAccountCallback cb) {
        answer(cb, 401, session);
    }

    public boolean canOpenAccountManager() {
        return session != null;
    }

    public boolean canOpenAccountSwitch() {
        return session != null;
    }

    public void getAccountInfo(Activity a, WACallback<WAUser> cb) {
        answer(cb, 401, session == null ? null : new WAUser(session.getUserId(), session.getPlatform()));
    }

    public void queryLoginUserAuthenticateState(Activity a, WACallback<Integer> cb) {
        answer(cb, 401, uid() == null ? null : CERTS.containsKey(uid()) ? 1 : 0);
    }

    public void setSuspendWindowChangeAccountListener(Activity a, WACallback<WALoginResult> cb) {
        onChange = cb;
    }

    public void setSessionInvalidListener(WACallback<WAResult> cb) {
        onInvalid = cb;
    }

    public void submitRoleData(Activity a, Map<String, Object> roleData) {
        SDK.setServerId(String.valueOf(roleData.get("serverId")));
        SDK.setGameUserId(String.valueOf(roleData.get("gameUserId")));
    }

    public void entryLoginInit(Context c, Intent intent) {
        // The platform launched the game signed in, naming the channel and the extra.
        if (channel.equals(intent.getStringExtra("channel"))) {
            signIn(channel, intent.getStringExtra("extra"), null);
        }
    }

    // The signed-in user's notice page on the server that the setting names.
    public void getUserCenterNoticeData(Activity a, WACallback<WAShortUrlResult> cb) {
        answer(cb, 401, uid() == null ? null : new WAShortUrlResult(WAUtil.getMataDataFromManifest(
                SDK.getApplicationContext(), "com.wa.sdk.SERVER_URL") + "notice/" + uid()));
    }

    public void showUserCenterNoticeUI(Activity a, WACallback<WAShortUrlResult> cb) {
        getUserCenterNoticeData(a, cb); // the user reads it and closes it
    }

    public void queryUserCertificationInfo(Activity a, WACallback<WACertificationInfo> cb) {
        answer(cb, 404, CERTS.get(uid()));
    }

    public void openRealNameAuthManager(Activity a, WACallback<WACertificationInfo> cb) {
        if (CERTS.containsKey(uid())) {
            answer(cb, 404, CERTS.get(uid()));
        } else {
            cb.onCancel(); // nothing certified yet: the user closes the form
        }
    }

    public boolean canOpenRealNameAuth(Activity a) {
        return uid() != null;
    }

    public boolean canCheckIdentity() {
        return uid() != null && !CERTS.containsKey(uid());
    }

    public void identityCheck(String idName, String idNo, WACallback<WAResult> cb) {
        boolean valid = uid() != null && idName != null && String.valueOf(idNo).matches("\\d{17}[\\dX]");
        if (valid) {
            CERTS.put(uid(), new WACertificationInfo(idName));
        }
        answer(cb, 400, valid ? new WAResult(200, idName) : null);
    }

    // A dialog shown once per account (privacy: the user agrees); says if it showed now.
    private void once(String what, WACallback<Boolean> cb) {
        cb.onSuccess(200, what, SEEN.add(what + uid()));
    }

    public void openReview(Activity a, WACallback<Boolean> cb) {
        once("review", cb);
    }

    public void openGameReview(Activity a, WAGameReviewCallback cb) {
        once("gameReview", cb);
    }

    public void openPrivacyAgreementWindow(Activity a, WACallback<Boolean> cb) {
        once("privacy", cb);
    }

    // One open request per account; its id, or null when nobody is signed in.
    private static String fileDeletion() {
        String id = uid() == null ? null : "del-" + uid();
        if (id != null) {
            DELETES.add(id);
        }
        return id;
    }

    public void requestDeleteAccountUI(Activity a, WACallback<WAResult> cb) {
        String id = fileDeletion(); // the user opened the screen to delete, and confirms
        answer(cb, 401, id == null ? null : new WAResult(200, id));
    }

    public void requestDeleteAccount(WACallback<WADeleteResult> cb) {
        String id = fileDeletion();
        answer(cb, 401, id == null ? null : new WADeleteResult(id));
    }

    public void cancelRequestDeleteAccount(String requestId, WACallback<WAResult> cb) {
        answer(cb, 404, DELETES.remove(requestId) ? new WAResult(200, requestId) : null);
    }
}
