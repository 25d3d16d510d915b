package com.android.billingclient.api;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store's billing service, which is not rebuilt: it keeps purchases in memory and
 * answers unpaid. Only test code may set it to paid.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int NOT_PAID = 1;
    public static final int ITEM_NOT_OWNED = 2;
    private static final String[] MESSAGES = {"OK", "The payment was not made", "The item is not owned"};

    private static boolean paid;
    private static final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    /** For tests only. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    /** Returns the purchase's receipt, or null when it is not paid. */
    public static synchronized JSONObject purchase(String productId, String orderId, String payload) {
        Log.i("BillingClient", "purchase " + productId + " " + orderId + (paid ? " paid" : " not paid"));
        if (!paid) return null;
        Map<String, Object> receipt = new LinkedHashMap<>();
        receipt.put("productID", productId);
        receipt.put("orderID", orderId);
        receipt.put("payload", payload);
        receipt.put("purchaseTime", System.currentTimeMillis());
        JSONObject purchase = new JSONObject(receipt);
        purchases.put(productId + " " + orderId, purchase);
        return purchase;
    }

    public static synchronized List<JSONObject> queryPurchases() {
        return new ArrayList<>(purchases.values());
    }

    public static synchronized int consume(String productId, String orderId) {
        Log.i("BillingClient", "consume " + productId + " " + orderId);
        return purchases.remove(productId + " " + orderId) != null ? OK : ITEM_NOT_OWNED;
    }

    public static String message(int response) {
        return MESSAGES[response];
    }
}
