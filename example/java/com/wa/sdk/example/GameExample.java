/*
 * Runs a whole game session against the SDK inside Robolectric. One test builds an activity, loads
 * the components declared in the manifest and starts the server stub. It then drives login, the
 * COMMON invite calls, the CMP consent dialog and a Google billing purchase, in that order. Each
 * asynchronous call goes through call(), which hands a printing callback to the facade and pumps
 * the main looper until that callback fires, so the steps run one after another. The stub is
 * stopped in a finally block, whatever a step throws.
 */
package com.wa.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.pay.GooglePayManager;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.stub.billing.StubBillingClient;
import com.wa.sdk.stub.server.WASdkServerStub;
import com.wa.sdk.user.WAUserProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The example: a game that embeds the SDK, under Robolectric, with the app manifest in example/.
 * It starts the SDK and the SDK server's stand-in, calls each facade once and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class GameExample {
    @Test
    public void play() throws Exception {
        // setup() takes the activity through create, start and resume, so the facades get a live,
        // resumed activity.
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Must come before any createComponent call: the factory only finds components this call
        // has loaded from the manifest meta-data. It also keeps the application context that the
        // SDK reads later.
        WASdkProperties.getInstance().initComponents(game);
        WASdkServerStub server = new WASdkServerStub(game);
        server.start();
        try {
            call("login", answer -> WAUserProxy.login(game, "GOOGLE", answer, "player-1"));
            // Read only after call() returns, that is once login has answered or the wait has
            // given up; it is null if nothing set it.
            System.out.println("signed in as user " + WASdkProperties.getInstance().getUserId());

            // createComponent gives null when no WINGA.COMMON component is declared or it cannot
            // be made, so the manifest must declare one for the next two calls to work.
            WAICommon common = (WAICommon) WAComponentFactory.createComponent("WINGA", "COMMON");
            call("invite record", answer -> common.createInviteRecord("GOOGLE", "INVITE-7", "friend", answer));
            call("install reward", answer -> common.inviteInstallReward("GOOGLE", "INVITE-7", "friend", "com.example.game", answer));

            WAICmp cmp = (WAICmp) WAComponentFactory.createComponent("WINGA", "CMP");
            cmp.initialize(game);
            // initialize must have shown a dialog, because getLatestAlertDialog is null if none
            // was shown; clicking its positive button accepts consent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the click posted to the main looper before going on.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("consent: asked, accepted");

            StubBillingClient.listProduct("play.gems", "100 Gems", 990000L, "USD");
            GooglePayManager pay = GooglePayManager.getInstance();
            call("billing init", answer -> pay.init(game, answer));
            // Pairs the id the game buys with, "wa.gems", used by purchase below, with the listed
            // store id "play.gems".
            pay.updateChannelProducts(Collections.singletonList(new WASdkPayChannel("wa.gems", "play.gems")));
            call("products", answer -> pay.fetchProducts(answer));
            StubBillingClient.payNextPurchase();
            call("purchase", answer -> pay.purchase(game, "wa.gems", "level-3", answer));
        } finally {
            // Stopped even when a step throws, so the stub never outlives the run.
            server.stop();
        }
    }

    // A raw WACallback lets one helper serve every facade, whatever its result type; the
    // class-level rawtypes and unchecked suppression covers this.
    private interface Call {
        void run(WACallback answer);
    }

    /** Makes the call, then runs the main looper, where answers come, until the answer is printed. */
    private static void call(String name, Call call) throws InterruptedException {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals, yet it must flip the flag.
        boolean[] answered = {false};
        call.run(new WACallback() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                print(code + " " + message + " " + result);
            }

            @Override
            public void onCancel() {
                print("cancelled");
            }

            @Override
            public void onError(int code, String message, Object result, Throwable throwable) {
                print("error " + code + " " + message);
            }

            private void print(String text) {
                System.out.println(name + ": " + text);
                // Set after printing, so the loop below stops only once the answer line is out.
                answered[0] = true;
            }
        });
        // At most 100 rounds, each advancing the main looper by 100 ms and sleeping 20 ms: about
        // 10 s of looper time and 2 s of real time. If no answer comes, call returns quietly and
        // play moves on.
        for (int i = 0; i < 100 && !answered[0]; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Real time for answers produced on other threads, which idling the looper cannot
            // advance.
            Thread.sleep(20);
        }
    }
}
