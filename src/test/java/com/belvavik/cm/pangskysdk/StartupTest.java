/*
 * Tests launch and init: the Unity view and application registration, the terms and notice dialogs
 * that come before onInitResult, an exit notice, server and network errors, and denied
 * permissions. NOTICES adds a url-type startup notice and a text final notice, each with a Confirm
 * button.
 */
package com.belvavik.cm.pangskysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.dranoto.sdk.PangApplication;
import com.dranoto.sdk.network.Request;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends GameHarness {
    private static final String NOTICES = ", \"startupNotice\": {\"type\": \"url\", \"title\": \"Event\", \"content\": \"https://example.org/n\", \"buttonType\": \"Confirm\"}"
            + ", \"finalNotice\": {\"type\": \"text\", \"content\": \"Bye\", \"buttonType\": \"Confirm\"}";

    @Test
    public void launchShowsUnityPlayerAndRegistersApplication() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.getApplication(), PangApplication.getApplication());
    }

    @Test
    public void initCompletesThroughTermsAndNotices() throws Exception {
        initSdk(NOTICES);
        // A url notice gives its title, an empty message part and the loaded page, joined by
        // dialogText with " | ".
        assertEquals("Event |  | https://example.org/n", UnityHost.dialogText());
        assertFalse(printed().contains("onInitResult"));
        call("click");
        // The text notice appears under the title Notices with its content as the message.
        assertEquals("Notices | Bye", UnityHost.dialogText());
        call("click");
        assertTrue(printed().contains("UnitySendMessage (singleton) PangSDKManaer onInitResult true"));
        // Three dialogs in all: terms, startup notice and final notice.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void currentTermsSkipTheDialog() throws Exception {
        initSdk("");
        call("init");
        // With the terms already accepted, the second init opens no dialog, so only the first
        // terms dialog is counted and onInitResult true is printed twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, printed().split("onInitResult true").length - 1);
    }

    @Test
    public void exitNoticeEndsTheGame() throws Exception {
        initSdk(", \"finalNotice\": {\"type\": \"text\", \"content\": \"Closed\", \"buttonType\": \"exit\"}");
        call("click");
        assertTrue(activity.isFinishing());
        assertFalse(printed().contains("onInitResult"));
    }

    @Test
    public void serverErrorShowsItsDialogAndFinishes() throws Exception {
        answer("getGameInformation", 500, "");
        call("init");
        assertTrue(UnityHost.dialogText().startsWith("Server error"));
        call("click");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        // Stopping the server first makes the request fail to connect.
        server.stop(0);
        call("init");
        assertTrue(UnityHost.dialogText().startsWith("Network error"));
    }

    @Test
    public void deniedPermissionsStopStartup() throws Exception {
        answer("getGameInformation", 0, "");
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        shadowOf(activity.getApplication()).denyPermissions(permissions);
        call("init");
        // The permission request goes through a fragment; the first one on the fragment manager is
        // taken as the requester and given the denial directly, with request code 1.
        Fragment requester = activity.getFragmentManager().getFragments().get(0);
        requester.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial no request is in flight, and getGameInformation was never sent.
        assertTrue(Request.isIdle());
        assertFalse(printed().contains("/getGameInformation"));
    }
}
