// Stands in for the Play Store's billing service behind the real billing library 5.1.0: the products listed here, purchases (cancelled by the user unless payNextPurchase was called; pending until completePendingPurchases after payNextPurchasePending) owned until consumed.
package com.wa.sdk.stub.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StubBillingClient extends BillingClient {
    private static final Map<String, String> products = new TreeMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;
    private static boolean pendNext;
    private static int count;
    /** The response code that startConnection answers; OK unless a test sets another. */
    public static int connectCode = BillingResponseCode.OK;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;
    private BillingClientStateListener stateListener;

    StubBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Lists a one-time product in the store. */
    public static void listProduct(String id, String title, long priceMicros, String currency) throws JSONException {
        JSONObject offer = new JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", currency)
                .put("formattedPrice", String.format(Locale.US, "%s %.2f", currency, priceMicros / 1e6)).put("offerIdToken", "offer-" + id);
        products.put(id, new JSONObject().put("productId", id).put("type", ProductType.INAPP).put("title", title)
                .put("name", title).put("description", title).put("oneTimePurchaseOfferDetails", offer).toString());
    }

    /** The user pays the next purchase instead of cancelling it. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** The user pays the next purchase in a way that stays pending until completePendingPurchases is called. */
    public static void payNextPurchasePending() {
        payNext = true;
        pendNext = true;
    }

    /** The pending payments go through: each pending purchase becomes purchased and is sent to the listener. */
    public void completePendingPurchases() throws JSONException {
        List<Purchase> done = new ArrayList<>();
        for (ListIterator<Purchase> it = owned.listIterator(); it.hasNext(); ) {
            Purchase p = it.next();
            if (p.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Purchase paid = new Purchase(new JSONObject(p.getOriginalJson()).put("purchaseState", 0).toString(), p.getSignature());
                it.set(paid);
                done.add(paid);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), done));
    }

    /** The purchases owned and not consumed. */
    public static List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    /** Empties the store: no products, no purchases, connections answer OK. */
    public static void reset() {
        products.clear();
        owned.clear();
        payNext = false;
        pendNext = false;
        connectCode = BillingResponseCode.OK;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("stub store: " + code).build();
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * Answers OK only for product details and ignores the connection state, where the library
     * answers SERVICE_DISCONNECTED before setup finishes.
     */
    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.PRODUCT_DETAILS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void startConnection(BillingClientStateListener l) {
        stateListener = l;
        state = ConnectionState.CONNECTING;
        main.post(() -> {
            state = connectCode == BillingResponseCode.OK ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
            l.onBillingSetupFinished(result(connectCode));
        });
    }

    /** The service drops the connection, as when the Play Store is updated. */
    public void disconnectService() {
        state = ConnectionState.DISCONNECTED;
        stateListener.onBillingServiceDisconnected();
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    /**
     * Like the other calls here, this never checks isReady; the library answers
     * SERVICE_DISCONNECTED when the client is not connected.
     */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (Object p : params.zza()) { // zza: the products asked for, and each one's id
            String json = products.get(((QueryProductDetailsParams.Product) p).zza());
            if (json != null) {
                list.add(ReflectionHelpers.callConstructor(ProductDetails.class, ClassParameter.from(String.class, json)));
            }
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    /** The user answers after half a second: cancels, or pays when payNextPurchase was called. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no screen opens, where the library opens the Play purchase
        // screen from it.
        List<Purchase> paid = null;
        if (payNext) {
            payNext = false;
            count++;
            try {
                // zzf: the product details params; zzb, zzc: the obfuscated account and profile ids
                String json = new JSONObject().put("orderId", "GPA.3300-" + count).put("purchaseToken", "token-" + count)
                        .put("productIds", new JSONArray().put(((BillingFlowParams.ProductDetailsParams) params.zzf().get(0)).zza().getProductId()))
                        .put("purchaseState", pendNext ? 4 : 0).put("purchaseTime", System.currentTimeMillis()).put("quantity", 1)
                        .putOpt("obfuscatedAccountId", params.zzb()).putOpt("obfuscatedProfileId", params.zzc()).toString();
                paid = new ArrayList<>();
                paid.add(new Purchase(json, "signature-" + count));
                owned.addAll(paid);
                pendNext = false;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Purchase> purchases = paid;
        main.postDelayed(() -> listener.onPurchasesUpdated(result(purchases == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), purchases), 500);
        return result(BillingResponseCode.OK);
    }

    /**
     * Returns every owned purchase whatever product type params name, unlike the library, which
     * returns only that type.
     */
    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = owned();
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                it.remove();
                code = BillingResponseCode.OK;
            }
        }
        BillingResult r = result(code);
        main.post(() -> l.onConsumeResponse(r, params.getPurchaseToken()));
    }

    /**
     * This and the calls below throw, where the library answers through the given listener.
     */
    @Override
    public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        throw new UnsupportedOperationException();
    }
}
