package com.wa.sdk.gg;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the order behind a purchase (its obfuscated profile id) in what the pay flow kept.
 */
public class PurchaseParser {
    /**
     * Shared with PayReporter, which writes and clears entries under this prefix.
     */
    public static final String KEPT_ORDER = "wa_google_order_";

    /**
     * @return 200 and the order; 4074 when none was kept (a code redeemed outside the game); 400
     */
    public PurchaseParseResult parse(Purchase purchase) {
        PurchaseParseResult result = new PurchaseParseResult();
        AccountIdentifiers ids = purchase == null ? null : purchase.getAccountIdentifiers();
        // A null purchase, missing account identifiers and a missing profile id all fall through
        // as "no kept order".
        String kept = ids == null || ids.getObfuscatedProfileId() == null ? null
                : WASharedPrefHelper.newInstance(WASdkProperties.getInstance().getApplicationContext(), "wa_sdk_config")
                .getString(KEPT_ORDER + ids.getObfuscatedProfileId(), null);
        if (kept == null) {
            result.setCode(4074);
            result.setMessage("No order kept for this purchase: it was not placed in the game");
            return result;
        }
        try {
            // orderId, priceAmountMicros and virtualAmount are required and throw when missing or
            // not numeric, giving 400. The rest use optString and become "" when absent. For
            // example, {"orderId":"A1","priceAmountMicros":990000,"virtualAmount":100} parses with
            // code 200 and an empty serverId.
            JSONObject json = new JSONObject(kept);
            result.serverId = json.optString("serverId");
            result.orderId = json.getString("orderId");
            result.priceAmountMicros = json.getLong("priceAmountMicros");
            result.virtualAmount = json.getLong("virtualAmount");
            result.virtualCurrency = json.optString("virtualCurrency");
            result.productName = json.optString("productName");
            result.defaultCurrency = json.optString("defaultCurrency");
            result.setCode(200);
            result.setMessage("success");
        } catch (JSONException e) {
            result.setCode(400);
            result.setMessage("Kept order is unreadable: " + e.getMessage());
        }
        return result;
    }
}
