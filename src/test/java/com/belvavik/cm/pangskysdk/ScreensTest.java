/*
 * Tests the screens MainActivity opens. Dialogs and web views are read through UnityHost helpers,
 * the started intent through Robolectric's activity shadow, and cafe calls through the lines Glink
 * logs under its tag, which glink joins in order.
 */
package com.belvavik.cm.pangskysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** The web dialog, the customer center, the rating dialog and the Naver cafe. */
public class ScreensTest extends GameHarness {
    /**
     * Cafe 31 with client c, and a global community 7, lounge 2 with client m, whose channelCodes
     * map kr to ko and fall back to default en.
     */
    private static final String CAFE = ", \"naverAuth\": {\"cafeId\": 31, \"clientId\": \"c\", \"clientSecret\": \"s\", \"moot\": {\"clientId\": \"m\","
            + " \"clientSecret\": \"s\", \"communityId\": 7, \"loungeId\": 2, \"channelCodes\": {\"kr\": \"ko\", \"default\": \"en\"}}}";

    @Test
    public void webDialogLoadsTheUrlInASizedWebView() throws Exception {
        // UnityHost.call turns the words after the URL into boolean and int arguments, following
        // the parameter types of showWebDialog.
        call("showWebDialog https://example.org/a true true 600 400 10 20 30 40");
        WebView webView = UnityHost.findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(400, params.height);
        assertEquals(20, params.topMargin);
    }

    @Test
    public void customerCenterOpensTheGameInformationsPage() throws Exception {
        initSdk(", \"customerServiceUrl\": \"https://example.org/cs\"");
        call("showCustomerCenter");
        assertEquals("https://example.org/cs", UnityHost.dialogText());
    }

    @Test
    public void ratingButtonOpensTheStorePage() throws Exception {
        call("showGameRatingDialog", "click");
        // The store page is opened by an intent, read back from the activity's queue of started
        // activities.
        assertEquals("market://details?id=com.belvavik.cm.pangskysdk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private String glink() {
        // One message per line, so a test can compare the whole order of calls in one string.
        return ShadowLog.getLogsForTag("Glink").stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    @Test
    public void cafeStartsWithTheKeptChannelsCode() throws Exception {
        initSdk(CAFE);
        call("enterChannel kr", "showNaverCafe", "leaveChannel", "hideNaverCafe");
        // enterChannel kr before the cafe opens keeps ko, which showNaverCafe sets before
        // startHome; leaveChannel switches to the default en, and hideNaverCafe stops both the
        // cafe and its widget.
        assertEquals("init cafe 31 client c\nsetChannelChangeable false\ninitGlobal community 7 lounge 2 client m\n"
                + "setChannelCode ko\nsetOnSdkStoppedListener\nstartHome channel ko\nsetChannelCode en\nstop\nstopWidget\n", glink());
    }

    @Test
    public void unknownMemberKeyFallsBackToDefault() throws Exception {
        initSdk(CAFE);
        call("showNaverCafe", "enterChannel fr");
        assertTrue(glink().endsWith("setChannelCode en\n"));
    }

    @Test
    public void zeroCafeIdLeavesTheCafeOff() throws Exception {
        // A cafeId of 0 must skip Glink.init entirely.
        initSdk(", \"naverAuth\": {\"cafeId\": 0, \"clientId\": \"c\", \"clientSecret\": \"s\"}");
        call("showNaverCafe");
        assertFalse(glink().contains("init cafe"));
    }
}
