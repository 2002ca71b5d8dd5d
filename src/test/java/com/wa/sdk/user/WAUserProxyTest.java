/*
 * Robolectric tests of the static WAUserProxy API across user channels whose components are
 * declared in manifest meta-data as com.wa.sdk.component.<CHANNEL>.USR. setUp copies the meta-data
 * bundle, and tearDown restores it and runs initComponents again, so declare can change
 * channel-to-stub mappings inside a test without affecting the next one. Each test reads a
 * callback's fields right after the call returns, so the stubs must answer synchronously. Rec
 * records the last code and data; Acc, Bind and Review only add the callback interfaces some
 * methods require.
 */
package com.wa.sdk.user;

import static com.wa.sdk.user.WAUserProxy.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.common.model.*;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WAUserProxyTest {
    /**
     * WASdkProperties is one shared instance, so every test changes the same component table and
     * user state.
     */
    static final WASdkProperties SDK = WASdkProperties.getInstance();
    Activity act;
    Bundle saved;

    static class Rec<T> implements WACallback<T> {
        int code;
        T data;
        boolean cancelled;

        public void onSuccess(int c, String m, T r) {
            code = c;
            data = r;
        }

        public void onCancel() {
            cancelled = true;
        }

        public void onError(int c, String m, T r, Throwable t) {
            code = c;
            data = r;
        }
    }

    static class Acc extends Rec<WALoginResult> implements WAAccountCallback {}

    static class Bind extends Rec<WAUser> implements WABindCallback {}

    static class Review extends Rec<Boolean> implements WAGameReviewCallback {}

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).create().get();
        // Copying the bundle before any test changes it gives tearDown the exact entries to put
        // back.
        saved = new Bundle(meta());
        SDK.initComponents(act);
    }

    @After
    public void tearDown() {
        meta().clear();
        meta().putAll(saved);
        SDK.initComponents(act);
    }

    Bundle meta() {
        return shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData;
    }

    /**
     * A null stub removes each channel's declaration; otherwise the channel maps to a class under
     * com.wa.sdk.stub.user. initComponents runs again so the change takes effect.
     */
    void declare(String stub, String... channels) {
        for (String c : channels) {
            String key = "com.wa.sdk.component." + c + ".USR";
            meta().remove(key);
            if (stub != null) {
                meta().putString(key, "com.wa.sdk.stub.user." + stub);
            }
        }
        SDK.initComponents(act);
    }

    <T> Rec<T> rec() {
        return new Rec<>();
    }

    /**
     * Returns r.data, which stays null if the login reported an error or a cancel, or had not
     * answered when login returned.
     */
    WALoginResult signIn(String channel, String extra) {
        Rec<WALoginResult> r = rec();
        login(act, channel, r, extra);
        return r.data;
    }

    String fresh() {
        Rec<WALoginResult> r = rec();
        createNewAccount(r);
        return r.data.getUserId();
    }

    @Test
    public void availabilityAndCurrentChannel() {
        assertTrue(isAvailable("WINGA"));
        assertFalse(isAvailable("NOPE"));
        declare(null, "GOOGLE", "QIHU360", "VK");
        declare("WingaUserStub", "QQ", "WECHAT");
        // After GOOGLE, QIHU360 and VK are removed and QQ and WECHAT added, the current channel is
        // YSDK_QQ; once YSDK_QQ is removed it becomes GOOGLE.
        assertEquals("YSDK_QQ", getCurrChannel());
        declare(null, "YSDK_QQ");
        assertEquals("GOOGLE", getCurrChannel());
    }

    @Test
    public void loginWrappingLoginUiFlowTypeAndCache() {
        WALoginResult g = signIn("GOOGLE", "g1");
        // Joining both sides checks two things in one assert: the extra passed in comes back, and
        // the SDK's current user id is the one from this login.
        assertEquals("g1" + g.getUserId(), g.getExtra() + SDK.getUserId());
        declare("YsdkUserStub", "YSDK_WX");
        // MULTI_PLATFORM_MODULES lists VK and OK, with OK and PLAIN both mapped to VkUserStub; the
        // expected platforms are YSDK_WX, OK and VK.
        meta().putString("com.wa.sdk.MULTI_PLATFORM_MODULES", "VK,OK");
        declare("VkUserStub", "OK", "PLAIN");
        assertEquals("YSDK_WX OK VK", signIn("YSDK_WX", "wx").getPlatform() + " "
                + signIn("OK", "ok").getPlatform() + " " + signIn("PLAIN", "p").getPlatform());
        // With flow type 0, loginUI returns the cached result of the last WINGA login; with 1 it
        // returns a new result. After clearLoginCache, flow type 0 returns that newer result, not
        // the ui-a login made just before.
        setLoginFlowType(0);
        WALoginResult a = signIn("WINGA", "ui-a");
        Rec<WALoginResult> ui = rec();
        loginUI(act, false, ui);
        assertSame(a, ui.data);
        setLoginFlowType(1);
        loginUI(act, false, ui);
        WALoginResult guest = ui.data;
        assertNotSame(a, guest);
        setLoginFlowType(0);
        signIn("WINGA", "ui-a");
        clearLoginCache();
        loginUI(act, false, ui);
        assertSame(guest, ui.data);
    }

    @Test
    public void logoutBothFanOutsReachEveryChannel() {
        Set<String> channels = SDK.getComponentsByModule("USR").keySet();
        Rec<WAResult> invalid = rec();
        // Only VK gets a session-invalid listener, and each logout variant must still notify it
        // with 200.
        setSessionInvalidListener("VK", invalid);
        for (Runnable out : new Runnable[]{WAUserProxy::logout, () -> logout(act)}) {
            for (String c : channels) {
                signIn(c, "out");
            }
            // The code is reset before each run, so the second logout variant must call the
            // listener again to pass.
            invalid.code = 0;
            out.run();
            assertEquals(200, invalid.code);
            for (String c : channels) {
                Rec<WAUser> info = rec();
                getAccountInfo(act, c, info);
                // Every channel answers 401 after logout, so both variants reach all declared
                // channels, not just the current one.
                assertEquals(401, info.code);
            }
        }
    }

    @Test
    public void createBindQueryUnbind() {
        assertNotEquals(signIn("WINGA", "binder").getUserId(), fresh());
        assertFalse(isBoundPlatformAccount());
        Bind bind = new Bind();
        bindingAccount(act, "FB", "fb1", bind);
        Rec<WAAccountResult> query = rec();
        queryBoundAccount(query);
        // The first account returned by the query is the same object the bind callback received.
        assertSame(bind.data, query.data.getAccounts().get(0));
        assertTrue(isBoundPlatformAccount());
        unBindAccount("FB", "fb1", rec());
        assertFalse(isBoundPlatformAccount());
    }

    @Test
    public void switchAccountAndChangeListener() {
        Rec<WALoginResult> s = rec(), changed = rec();
        switchAccount(act, "GOOGLE", s);
        // The test expects the switch result and a later GOOGLE login to be the same object.
        assertSame(signIn("GOOGLE", null), s.data);
        WALoginResult q = signIn("QIHU360", "q");
        // With a suspend-window change listener on QIHU360, switching gives a new result, and the
        // listener receives that same object.
        setSuspendWindowChangeAccountListener(act, "QIHU360", changed);
        switchAccount(act, "QIHU360", s);
        assertNotSame(q, s.data);
        assertSame(s.data, changed.data);
        switchAccount(act, "YSDK_QQ", s);
        // Switching to YSDK_QQ ends with -203 through onError, not with a cancel.
        assertEquals(-203, s.code);
        assertFalse(s.cancelled);
    }

    @Test
    public void accountScreensAndInfo() {
        WALoginResult w = signIn("WINGA", "screens");
        Acc manager = new Acc(), center = new Acc();
        Rec<WALoginResult> s = rec();
        Rec<WAUser> info = rec();
        openAccountManager(act, manager);
        openAccountCenter(act, center);
        openAccountSwitchManager(act, s);
        getAccountInfo(act, "WINGA", info);
        // The manager and center callbacks both get the current WINGA login, while the switch
        // manager returns a different result whose user id matches getAccountInfo.
        assertTrue(canOpenAccountManager() && canOpenAccountSwitch() && w == manager.data && w == center.data);
        assertEquals(s.data.getUserId(), info.data.getId());
        assertNotSame(w, s.data);
    }

    @Test
    public void realNameAndIdentity() {
        fresh();
        Rec<WACertificationInfo> cert = rec();
        Rec<Integer> state = rec();
        openRealNameAuthManager(act, cert);
        // The real-name manager reports a cancel, yet identity checks and the real-name screen are
        // both reported as available.
        assertTrue(cert.cancelled && canCheckIdentity() && canOpenRealNameAuth(act));
        identityCheck("Li", "11010119900307123X", rec());
        queryLoginUserAuthenticateState(act, "WINGA", state);
        queryUserCertificationInfo(act, "WINGA", cert);
        // The joined string checks two things: the authenticate state is 1, and the certification
        // name is the one given to identityCheck.
        assertEquals("1Li", state.data + cert.data.getName());
    }

    @Test
    public void roleDataAndEntryLogin() {
        Map<String, Object> role = new HashMap<>();
        role.put("serverId", "s1");
        role.put("gameUserId", "u7");
        submitRoleData("GOOGLE", act, role);
        // submitRoleData copies serverId and gameUserId from the role map into the SDK instance.
        assertEquals("s1/u7", SDK.getServerId() + "/" + SDK.getGameUserId());
        // The intent's channel and extra drive an entry login whose user id equals that of a VK
        // login with the same extra.
        entryLoginInit(act, new Intent().putExtra("channel", "VK").putExtra("extra", "launch"));
        assertEquals(signIn("VK", "launch").getUserId(), SDK.getUserId());
    }

    @Test
    public void noticesReviewsPrivacyAndDeletion() {
        // The stub's notice URL ends with the new account's id, and both notice calls must return
        // it.
        String url = "http://localhost:18766/notice/" + fresh();
        Rec<WAShortUrlResult> notice = rec(), shown = rec();
        Rec<Boolean> review = rec(), privacy = rec();
        Review game = new Review();
        getUserCenterNotice(act, notice);
        showUserCenterNoticeUI(act, shown);
        assertEquals(url + url, notice.data.getShortUrl() + shown.data.getShortUrl());
        openReview(act, review);
        openGameReview(act, game);
        openPrivacyAgreementWindow(act, privacy);
        assertTrue(review.data && game.data && privacy.data);
        Rec<WADeleteResult> req = rec();
        Rec<WAResult> ui = rec(), cancel = rec();
        requestDeleteAccount(req);
        requestDeleteAccountUI(act, ui);
        // The message from the UI deletion request is passed to the cancel call, and the cancel's
        // message must equal the id from the plain deletion request.
        cancelRequestDeleteAccount(ui.data.getMessage(), cancel);
        assertEquals(req.data.getRequestId(), cancel.data.getMessage());
    }

    @Test
    public void missingComponents() {
        declare(null, "WINGA", "GOOGLE", "QIHU360");
        Rec<WALoginResult> l1 = rec(), l2 = rec(), l3 = rec();
        Rec<WAUser> info = rec();
        Rec<Boolean> review = rec();
        Bind bind = new Bind();
        login(act, "NOPE", l1, null);
        loginUI(act, false, l2);
        switchAccount(act, "QIHU360", l3);
        getAccountInfo(act, "NOPE", info);
        openReview(act, review);
        bindingAccount(act, "FB", "fb", bind);
        // Expected parts: -102 for each of the three login paths, 400 for account info on an
        // unknown channel, 400 and true for review, and 0 for bind, the field's default.
        assertEquals("-102-102-102 400 400true 0",
                l1.code + "" + l2.code + l3.code + " " + info.code + " " + review.code + review.data + " " + bind.code);
        assertFalse(isBoundPlatformAccount() || canOpenAccountManager());
    }
}
