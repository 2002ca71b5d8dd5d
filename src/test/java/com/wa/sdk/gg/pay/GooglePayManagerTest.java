/*
 * Robolectric tests that drive GooglePayManager against StubBillingClient and the WingaPayStub pay
 * component through connection, product caching, purchase, pending completion, reporting and
 * consumption. setUp lists two store products, resets the manager singleton by reflection,
 * initialises it and clears the stub's reports and in-memory reporter cache, so each test starts
 * connected with nothing reported. Work is advanced by idling the main looper for a set number of
 * milliseconds, so backoff and delay timings can be observed exactly. Order ids taken from
 * purchase results are matched against reports to count how often an order was reported with a
 * given status.
 */
package com.wa.sdk.gg.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WAChannelProduct;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.stub.billing.StubBillingClient;
import com.wa.sdk.stub.pay.WingaPayStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {
    /**
     * Three channels map WINGA skus to store skus; setUp never lists play.gone, so wa.gone is
     * known to WINGA but missing from the store.
     */
    private final List<WASdkPayChannel> channels = Arrays.asList(new WASdkPayChannel("wa.gems", "play.gems"),
            new WASdkPayChannel("wa.gold", "play.gold"), new WASdkPayChannel("wa.gone", "play.gone"));
    private Activity activity;
    private GooglePayManager manager;
    private WingaPayStub pay;
    private final Rec init = new Rec();

    /**
     * Rec keeps only the last callback, and code stays null until one arrives; onCancel records
     * -100 so a cancel can be asserted like any other code.
     */
    static class Rec implements WACallback<Object> {
        volatile Integer code;
        volatile Object result;
        String message;

        @Override
        public void onSuccess(int c, String m, Object r) {
            // code is set last and is volatile, so a thread that polls code and sees it set also
            // sees message and result.
            message = m;
            result = r;
            code = c;
        }

        @Override
        public void onCancel() {
            code = -100;
        }

        @Override
        public void onError(int c, String m, Object r, Throwable t) {
            message = m;
            code = c;
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WASdkProperties.getInstance().initComponents(activity);
        StubBillingClient.reset();
        StubBillingClient.listProduct("play.gems", "100 Gems", 990000, "USD");
        StubBillingClient.listProduct("play.gold", "Gold", 4990000, "USD");
        // Setting the static instance field to null makes getInstance build a new manager, so no
        // state carries over from an earlier test.
        ReflectionHelpers.setStaticField(GooglePayManager.class, "instance", null);
        manager = GooglePayManager.getInstance();
        manager.init(activity, init);
        // One idle lets the connection callback run, after which init.code is 200.
        idle(0);
        pay = (WingaPayStub) manager.payComponent;
        // Reports and the memory cache are cleared after init, so every count in the tests starts
        // at zero.
        pay.reports.clear();
        pay.getPayReporterMemoryCache().clear();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private SharedPreferences prefs() {
        return activity.getApplicationContext().getSharedPreferences("wa_sdk_config", 0);
    }

    /**
     * Counts reports whose order id and status both match; a purchase reported twice counts 2.
     */
    private int reportsOf(String orderId, int status) {
        int n = 0;
        for (WAPayReportBean bean : pay.reports) {
            n += bean.getOrderId().equals(orderId) && bean.getOrderStatus() == status ? 1 : 0;
        }
        return n;
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, for a callback that may come from
     * another thread. The looper is idled on each pass so posted work runs, and the last idle runs
     * whatever the callback itself posted.
     */
    private static void await(Rec rec) throws InterruptedException {
        for (int i = 0; i < 200 && rec.code == null; i++) {
            idle(0);
            Thread.sleep(50);
        }
        idle(0);
    }

    @Test
    public void initConnects() {
        assertEquals(200, (int) init.code);
        assertTrue(manager.isBillingConnected());
    }

    @Test
    public void droppedServiceReconnectsWithBackOff() {
        StubBillingClient client = (StubBillingClient) manager.getBillingClient();
        // The reconnect delay doubles with each drop, first 1000 ms and then 2000 ms. After
        // delay-1 ms the client is still disconnected, and one more millisecond reconnects it.
        for (long delay : new long[]{1000, 2000}) {
            client.disconnectService();
            idle(delay - 1);
            assertFalse(manager.isBillingConnected());
            idle(1);
            assertTrue(manager.isBillingConnected());
        }
    }

    @Test
    public void initErrorsAreMapped() {
        // Each pair is a stub connect response code and the code init should report for it: 3
        // gives -502, 5 gives -504 and 6 gives 400.
        int[][] codes = {{3, -502}, {5, -504}, {6, 400}};
        for (int[] c : codes) {
            StubBillingClient.connectCode = c[0];
            Rec rec = new Rec();
            manager.init(activity, rec);
            idle(0);
            assertEquals(c[1], (int) rec.code);
            assertFalse(manager.isBillingConnected());
        }
        // After the last failed init the manager stays disconnected, so a purchase fails with 400.
        Rec buy = new Rec();
        manager.purchase(activity, "wa.gems", null, buy);
        idle(0);
        assertEquals(400, (int) buy.code);
    }

    @Test
    public void fetchProductsWaitsForTheCache() throws Exception {
        manager.updateChannelProducts(channels);
        Rec early = new Rec();
        manager.fetchProducts(early);
        // Called before the product query has finished, fetchProducts holds back its callback
        // until the cache is filled.
        assertNull(early.code);
        await(early);
        Map products = (Map) early.result;
        // Only two of the three store skus are listed, so the map has two entries; a listing of
        // 4990000 micros gives a price of 4.99.
        assertEquals(2, products.size());
        assertEquals(4.99, ((WAChannelProduct) products.get("wa.gold")).getPriceAmount(), 1e-9);
        Rec stale = new Rec();
        manager.fetchProducts(stale);
        await(stale);
        // Without a new updateChannelProducts call, a second fetch gets 400. After refreshing and
        // idling, the next fetch answers with 200 before it returns, with no idle needed.
        assertEquals(400, (int) stale.code);
        manager.updateChannelProducts(channels);
        idle(0);
        Rec ready = new Rec();
        manager.fetchProducts(ready);
        assertEquals(200, (int) ready.code);
    }

    @Test
    public void unknownSkus() {
        manager.updateChannelProducts(channels);
        idle(0);
        Rec notWinga = new Rec();
        manager.purchase(activity, "wa.none", null, notWinga);
        // A sku missing from the channel list fails at once, before any idle, with this exact
        // message.
        assertEquals("sku dose not exists", notWinga.message);
        Rec notInStore = new Rec();
        manager.purchase(activity, "wa.gone", null, notInStore);
        idle(0);
        // wa.gone passes the channel lookup, but the store query finds no details for it, so the
        // error only arrives after idling.
        assertTrue(notInStore.message.startsWith("Query Sku failed"));
    }

    @Test
    public void cancelAndPendingWindow() {
        manager.updateChannelProducts(channels);
        idle(0);
        Rec first = new Rec();
        Rec second = new Rec();
        manager.purchase(activity, "wa.gems", null, first);
        manager.purchase(activity, "wa.gold", null, second);
        // A second purchase started while one is still running is refused at once with -509.
        assertEquals(-509, (int) second.code);
        // Without payNextPurchase the stub's purchase flow ends in a cancel within 3000 ms of
        // looper time, and after that a new purchase is accepted and ends the same way.
        idle(3000);
        assertEquals(-100, (int) first.code);
        Rec later = new Rec();
        manager.purchase(activity, "wa.gold", null, later);
        idle(3000);
        assertEquals(-100, (int) later.code);
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() throws Exception {
        // Listing play.gems again replaces the title set in setUp; the price stays 990000 micros.
        StubBillingClient.listProduct("play.gems", "Hero's 100 Gems", 990000, "USD");
        manager.updateChannelProducts(channels);
        StubBillingClient.payNextPurchase();
        Rec rec = new Rec();
        manager.purchase(activity, "wa.gems", "ext", rec);
        idle(3000);
        assertEquals(200, (int) rec.code);
        WAPurchaseResult result = (WAPurchaseResult) rec.result;
        // The result carries the store sku, not the WINGA sku that was bought.
        assertEquals("play.gems", result.getSku());
        assertEquals(99, result.getVirtualCoinAmount());
        // One status-1 report for the order, an empty reporter cache and no owned purchases
        // together show that the purchase was reported once and consumed.
        assertEquals(1, reportsOf(result.getOrderId(), 1));
        assertTrue(pay.getPayReporterMemoryCache().isEmpty());
        assertTrue(StubBillingClient.owned().isEmpty());
    }

    @Test
    public void pendingPurchaseIsReportedWhenItCompletes() throws Exception {
        manager.updateChannelProducts(channels);
        StubBillingClient.payNextPurchasePending();
        Rec rec = new Rec();
        manager.purchase(activity, "wa.gems", null, rec);
        idle(3000);
        // A pending purchase produces no callback while it stays pending; completing it yields
        // success and one report.
        assertNull(rec.code);
        ((StubBillingClient) manager.getBillingClient()).completePendingPurchases();
        idle(3000);
        assertEquals(200, (int) rec.code);
        assertEquals(1, reportsOf(((WAPurchaseResult) rec.result).getOrderId(), 1));
        assertTrue(StubBillingClient.owned().isEmpty());
    }

    @Test
    public void ownedWithReportInFlightIsReportedAgain() {
        // The test sets wa_sdk_pay_order_delay to 0 in the wa_sdk_config preferences before
        // buying; with that setting, 600 ms of looper time leaves one entry in the reporter memory
        // cache, so a report is still unfinished.
        prefs().edit().putInt("wa_sdk_pay_order_delay", 0).commit();
        manager.updateChannelProducts(channels);
        idle(0);
        StubBillingClient.payNextPurchase();
        Rec paid = new Rec();
        manager.purchase(activity, "wa.gems", null, paid);
        idle(600);
        assertEquals(1, pay.getPayReporterMemoryCache().size());
        Rec again = new Rec();
        // Buying the same sku while it is owned and its report is unfinished fails with -505. In
        // the end the order is counted in two status-1 reports and is consumed.
        manager.purchase(activity, "wa.gems", null, again);
        idle(0);
        assertEquals(-505, (int) again.code);
        idle(2000);
        assertEquals(200, (int) paid.code);
        assertEquals(2, reportsOf(((WAPurchaseResult) paid.result).getOrderId(), 1));
        assertTrue(StubBillingClient.owned().isEmpty());
    }

    @Test
    public void mismatchedOrderIsNotReportedThenRecovered() {
        prefs().edit().putInt("wa_sdk_pay_order_delay", 0).commit();
        manager.updateChannelProducts(channels);
        idle(0);
        StubBillingClient.payNextPurchase();
        Rec first = new Rec();
        manager.purchase(activity, "wa.gems", null, first);
        idle(0);
        // a second purchase takes the listener over before the first is paid
        manager.purchase(activity, "wa.gold", null, new Rec());
        idle(3000);
        // The first callback never arrives, and the paid order stays owned with no report.
        assertNull(first.code);
        assertEquals(1, StubBillingClient.owned().size());
        String orderId = StubBillingClient.owned().get(0).getAccountIdentifiers().getObfuscatedProfileId();
        assertEquals(0, reportsOf(orderId, 1));
        Rec lost = new Rec();
        manager.purchase(activity, "wa.gems", null, lost);
        idle(3000);
        // With the default preferences, buying that sku again gets -505 and leaves the order owned
        // and unreported.
        assertEquals(-505, (int) lost.code);
        assertEquals(1, StubBillingClient.owned().size());
        // Setting sp_key_unusual_order_report to 1 makes the next attempt report the order once
        // and consume it, though the caller still gets -505.
        prefs().edit().putInt("sp_key_unusual_order_report", 1).commit();
        Rec recovered = new Rec();
        manager.purchase(activity, "wa.gems", null, recovered);
        idle(3000);
        assertEquals(-505, (int) recovered.code);
        assertEquals(1, reportsOf(orderId, 1));
        assertTrue(StubBillingClient.owned().isEmpty());
    }

    @Test
    public void playServicesMissingHere() {
        // The test expects Play services to be missing under Robolectric, and expects
        // onActivityResult to return true for request code 1.
        assertFalse(manager.checkPlayServices(activity));
        assertTrue(manager.onActivityResult(1, 0, null));
    }

    @Test
    public void disconnectThenPurchaseReconnects() {
        manager.updateChannelProducts(channels);
        idle(0);
        // disconnect clears the billing client. A later purchase connects again, and the stub's
        // flow then ends in a cancel.
        manager.disconnect();
        assertFalse(manager.isBillingConnected());
        assertNull(manager.getBillingClient());
        Rec rec = new Rec();
        manager.purchase(activity, "wa.gems", null, rec);
        idle(3000);
        assertTrue(manager.isBillingConnected());
        assertEquals(-100, (int) rec.code);
    }
}
