/*
 * Tests account calls against answered server files, and purchases against BillingClient, which a
 * test may switch to paid. The @After switches it back, because the paid flag is static and would
 * otherwise carry into the next test.
 */
package com.belvavik.cm.pangskysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;

/** Login, logout, withdraw and the store. */
public class PlayerTest extends GameHarness {
    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    @Test
    public void loginThenWithdrawLogsOut() throws Exception {
        initSdk("");
        answer("login", 0, "\"userId\": \"u1\"");
        answer("withdraw", 0, "");
        call("login", "withdraw");
        assertTrue(printed().contains("onLoginResult {\"userId\":\"u1\"}"));
        // The logout message to Unity must be printed right after onWithdraw's output, with
        // nothing in between.
        assertTrue(printed().contains("onWithdraw \nUnitySendMessage (singleton) PangSDKManaer OnLogOutResult"));
    }

    @Test
    public void loginErrorReachesOnError() throws Exception {
        initSdk("");
        answer("login", 7, "");
        call("login");
        // A nonzero login code ends in OnLogOutResult instead of onLoginResult.
        assertTrue(printed().contains("OnLogOutResult"));
        assertFalse(printed().contains("onLoginResult"));
    }

    @Test
    public void paidPurchaseIsListedAndConsumed() throws Exception {
        BillingClient.setPaid(true);
        call("purchase gem100 order-1 p1", "queryAndConsume", "ConsumeProduct gem100 order-1", "queryAndConsume");
        assertTrue(printed().contains("OnReResultPurchase {\"productID\":\"gem100\",\"orderID\":\"order-1\",\"payload\":\"p1\""));
        // Splitting on the listing and subtracting one counts how often gem100 was listed: the
        // second queryAndConsume comes after ConsumeProduct removed it, so exactly one listing is
        // expected.
        assertEquals(1, printed().split("OnQyeryAndConsum \\[\\{\"productID\":\"gem100\"").length - 1);
        assertTrue(printed().contains("OnConsumeResult"));
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        call("purchase gem100 order-2 p1");
        assertTrue(UnityHost.dialogText().startsWith("Purchase fail"));
    }

    @Test
    public void consumingWhatWasNotBoughtFails() throws Exception {
        call("ConsumeProduct gem100 order-3");
        assertTrue(UnityHost.dialogText().startsWith("Consume fail"));
    }
}
