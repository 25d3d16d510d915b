/*
 * Being a LinkedHashMap, consume walks the pairs in insertion order; putting a product again
 * replaces its order id.
 */
package com.dranoto.sdk.billing;

import java.util.LinkedHashMap;

/** Product id to order id. */
public class ConsumableReceipt extends LinkedHashMap<String, String> {
    public ConsumableReceipt() {
    }

    public ConsumableReceipt(String productId, String orderId) {
        put(productId, orderId);
    }
}
