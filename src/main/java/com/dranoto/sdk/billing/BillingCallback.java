/*
 * Delivers billing results of one type to a caller. Result pairs a BillingClient response code
 * with an optional JSON answer; each subclass exposes that answer under its own name, and
 * ConsumeResult carries none.
 */
package com.dranoto.sdk.billing;

import com.android.billingclient.api.BillingClient;

public interface BillingCallback<T> {
    void onResult(T result);

    class Result {
        private final int response;
        /**
         * Package-private so the subclasses can return it; null for ConsumeResult, an unpaid
         * purchase or an empty query.
         */
        final String answer;

        Result(int response, String answer) {
            this.response = response;
            this.answer = answer;
        }

        /**
         * Success means exactly BillingClient.OK; every other code, including NOT_PAID, counts as
         * failed.
         */
        public boolean isSuccess() {
            return response == BillingClient.OK;
        }

        public boolean isFailed() {
            return !isSuccess();
        }

        public int getResponse() {
            return response;
        }

        /**
         * The text comes from BillingClient for the stored code, not from the answer.
         */
        public String getMessage() {
            return BillingClient.message(response);
        }
    }

    class QueryResult extends Result {
        QueryResult(int response, String purchases) {
            super(response, purchases);
        }

        /** The purchases not yet consumed as a JSON array, or null when there are none. */
        public String getQueryResult() {
            return answer;
        }
    }

    class PurchaseResult extends Result {
        PurchaseResult(int response, String receipt) {
            super(response, receipt);
        }

        /** The purchase's receipt as JSON. */
        public String getPurchaseResult() {
            return answer;
        }
    }

    class ConsumeResult extends Result {
        ConsumeResult(int response) {
            super(response, null);
        }
    }
}
