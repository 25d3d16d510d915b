/*
 * Wraps BillingClient's static purchase, query and consume calls and reports each through a
 * BillingCallback result. Each method calls BillingClient synchronously and invokes the callback
 * before it returns.
 */
package com.dranoto.sdk.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class PurchaseManager {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public void purchase(Activity activity, String productCode, String orderId, String payload,
                         BillingCallback<BillingCallback.PurchaseResult> callback) {
        // A null receipt means the purchase was not paid and is reported as NOT_PAID with no
        // answer.
        JSONObject receipt = BillingClient.purchase(productCode, orderId, payload);
        callback.onResult(receipt == null
                ? new BillingCallback.PurchaseResult(BillingClient.NOT_PAID, null)
                : new BillingCallback.PurchaseResult(BillingClient.OK, receipt.toString()));
    }

    public void queryConsumable(Activity activity, BillingCallback<BillingCallback.QueryResult> callback) {
        // The query always reports OK; an empty list yields a null answer rather than an empty
        // JSON array.
        List<JSONObject> purchases = BillingClient.queryPurchases();
        callback.onResult(new BillingCallback.QueryResult(BillingClient.OK,
                purchases.isEmpty() ? null : new JSONArray(purchases).toString()));
    }

    /** Consumes each pair; the result is the first failure, if any. */
    public void consume(Activity activity, ConsumableReceipt receipt, BillingCallback<BillingCallback.ConsumeResult> callback) {
        // Example: pairs A ok, B failing with code X, C failing with code Y give OK, then X, then
        // X kept; C is still consumed. An empty receipt reports OK.
        int response = BillingClient.OK;
        for (Map.Entry<String, String> item : receipt.entrySet()) {
            int consumed = BillingClient.consume(item.getKey(), item.getValue());
            if (response == BillingClient.OK) {
                response = consumed;
            }
        }
        callback.onResult(new BillingCallback.ConsumeResult(response));
    }
}
