/*
 * Robolectric tests of the WINGA common component: the logcat overlay, update-link lookup, runtime
 * permission checks with an optional settings guide, and invite records and rewards. setUp builds
 * a new activity and starts a local WASdkServerStub for network calls to reach, and tearDown stops
 * it. Network-backed calls answer asynchronously, so call hands them an Answer whose latch either
 * callback counts down, and waits on it while idling the main looper. Permission answers go into
 * answers as strings, so their order can be checked.
 */
package com.wa.sdk.wa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.stub.server.WASdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class WASdkCommonTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String[] CAMERAS = {CAMERA};
    private final List<String> answers = new ArrayList<>();
    private Activity activity;
    private WAICommon common;
    private WASdkServerStub server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WASdkProperties.getInstance().initComponents(activity);
        common = (WAICommon) WAComponentFactory.createComponent("WINGA", "COMMON");
        server = new WASdkServerStub(activity);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logcatShowsRecentLines() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay becomes the last child of the decor view, so its index equals the child
        // count before enabling.
        int children = decor.getChildCount();
        common.enableLogcat(activity);
        common.log("pay", "order placed");
        common.logEvent("game", "level_up", 3, "boss");
        ShadowLooper.idleMainLooper();
        TextView view = (TextView) decor.getChildAt(children);
        // The event line reads category, then event name, value and extra, and lines are joined
        // with newlines in arrival order.
        assertTrue(view.getText().toString().contains("pay: order placed\ngame: event level_up, value 3, extra boss"));
        // 100 more lines push the buffer past its 100-line cap, so the first two lines are dropped
        // and order placed no longer appears.
        for (int i = 0; i < 100; i++) {
            common.log("spam", "line " + i);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(view.getText().toString().contains("order placed"));
        common.disableLogcat(activity);
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void appUpdateLink() throws Exception {
        server.putUpdateLink(activity.getPackageName(), "https://example.com/game.apk");
        assertEquals("https://example.com/game.apk", call(common::getAppUpdateLink).result);
    }

    @Test
    public void appUpdateLinkFailsWhenNoneOrServerUnreachable() throws Exception {
        // With no link registered the stub answers 404; once the server is stopped, the call fails
        // with WAHttp.CODE_NETWORK_ERROR.
        assertEquals(404, call(common::getAppUpdateLink).code);
        server.stop();
        assertEquals(WAHttp.CODE_NETWORK_ERROR, call(common::getAppUpdateLink).code);
    }

    @Test
    public void permissionCheckAndResult() {
        // With CAMERA denied, checkSelfPermission asks for it, and the listener is only called
        // when onRequestPermissionsResult gets the request code the activity saw.
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        common.checkSelfPermission(activity, CAMERA, (p, granted) -> answers.add(p + granted));
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(answers.isEmpty());
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, so the listener gets true.
        assertTrue(common.onRequestPermissionsResult(activity, requestCode(), CAMERAS, new int[]{0}));
        assertEquals("[" + CAMERA + "true]", answers.toString());
    }

    @Test
    public void permissionGrantedDeniedGuideAndForeignCode() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // A permission already granted answers at once, with no request made.
        common.checkSelfPermission(activity, CAMERA, true, "Cam", "Allow", (p, granted) -> answers.add("at once " + granted));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        int[] denied = {-1};
        common.checkSelfPermission(activity, CAMERA, (p, granted) -> answers.add("plain " + granted));
        // A different request code is not claimed and the listener keeps waiting. The matching
        // code delivers the denial, and without the guide flag no dialog is shown.
        assertFalse(common.onRequestPermissionsResult(activity, requestCode() + 1, CAMERAS, denied));
        assertTrue(common.onRequestPermissionsResult(activity, requestCode(), CAMERAS, denied));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the guide flag, a denial also shows a dialog whose message is the given text; its
        // positive button opens the app's details settings.
        common.checkSelfPermission(activity, CAMERA, true, "Cam", "Allow", (p, granted) -> answers.add("guide " + granted));
        assertTrue(common.onRequestPermissionsResult(activity, requestCode(), CAMERAS, denied));
        assertEquals("[at once true, plain false, guide false]", answers.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void inviteRecordRewardsAndStatusKey() throws Exception {
        // createInviteRecord for FB and ABC must return a result, and the status key must contain
        // both the channel and the code.
        assertNotNull(call(a -> common.createInviteRecord("FB", "ABC", "Ann", a)).result);
        String key = common.getInviteRewardStatusSPKey("FB", "ABC");
        assertTrue(key.contains("FB") && key.contains("ABC"));
        assertEquals(200, ((WAResult) call(a -> common.inviteInstallReward("FB", "ABC", null, "g", a)).result).getCode());
        // A successful install reward marks the status key true in the wa_sdk_config preferences.
        assertTrue(WASharedPrefHelper.newInstance(activity, "wa_sdk_config").getBoolean(key, false));
        assertNotNull(call(a -> common.inviteEventReward("FB", "ABC", a)).result);
    }

    @Test
    public void rewardsClaimedTwiceOrForUnknownCodeFail() throws Exception {
        // VK and XYZ have no record yet, so the first reward attempt gets 404; after the record is
        // created it succeeds.
        assertEquals(404, call(a -> common.inviteInstallReward("VK", "XYZ", null, "g", a)).code);
        call(a -> common.createInviteRecord("VK", "XYZ", null, a));
        assertNotNull(call(a -> common.inviteInstallReward("VK", "XYZ", null, "g", a)).result);
        // With the server stopped, a second claim still gets CODE_REWARD_CLAIMED, so the repeat is
        // refused without reaching the server.
        server.stop();
        assertEquals(InviteManager.CODE_REWARD_CLAIMED, call(a -> common.inviteInstallReward("VK", "XYZ", null, "g", a)).code);
    }

    private int requestCode() {
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    /** Idles the main looper until the call's answer comes. */
    private static Answer call(Consumer<Answer> call) throws InterruptedException {
        Answer answer = new Answer();
        call.accept(answer);
        // Waits at most 1000 rounds of 10 ms, about 10 s, idling the looper between waits so
        // callbacks posted to the main thread can run; the assert after the loop fails the test on
        // timeout.
        for (int i = 0; i < 1000 && answer.latch.getCount() > 0; i++) {
            answer.latch.await(10, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, answer.latch.getCount());
        return answer;
    }

    /**
     * onSuccess forwards to onError, so either callback records code and result and releases the
     * latch; onCancel does nothing, so a cancel makes call time out.
     */
    private static class Answer implements WACallback {
        final CountDownLatch latch = new CountDownLatch(1);
        int code;
        Object result;

        public void onSuccess(int code, String message, Object result) {
            onError(code, message, result, null);
        }

        public void onCancel() {
        }

        public void onError(int code, String message, Object result, Throwable error) {
            this.code = code;
            this.result = result;
            latch.countDown();
        }
    }
}
