/*
 * Checks settings that Unity passes to MainActivity: which push flags stick after a refused
 * update, that a chosen language travels with the next request, that push data reaches the
 * activity, and that Gamefinish ends it. Each test drives the activity with UnityHost call lines
 * and reads the captured output.
 */
package com.belvavik.cm.pangskysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranoto.sdk.fcm.PangFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class GameSettingsTest extends GameHarness {
    @Test
    public void nightFlagIsTheOneTheServerAccepted() throws Exception {
        initSdk("");
        answer("updatePushFlags", 0, "");
        call("updatePushFlag true true");
        // The second update is answered with code 9, so its request still carries night false, but
        // the flag read back must stay at the true stored by the first, accepted update.
        answer("updatePushFlags", 9, "");
        call("updatePushFlag true false", "GetNughtFlag");
        assertTrue(printed().contains("GameServer /updatePushFlags {\"push\":true,\"night\":false}"));
        assertTrue(printed().contains("OnResultGetNightFlag true"));
    }

    @Test
    public void languageGoesWithTheNextRequest() throws Exception {
        initSdk("");
        // The lower-case zh_cn must come out as zh_CN in the notifyLevelUp body.
        call("setSDKLanguage zh_cn", "notifyLevelUp 7");
        assertTrue(printed().contains("GameServer /notifyLevelUp {\"level\":7,\"language\":\"zh_CN\"}"));
    }

    @Test
    public void pushDataReachesTheActivity() throws Exception {
        // Swaps the harness's activity for a subclass that records what onReceiveNotificationData
        // gets; initSdk then runs on this one.
        activity = Robolectric.buildActivity(NotifiedActivity.class).setup().get();
        initSdk("");
        Robolectric.buildService(PangFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("event", "gift")));
        // Runs queued main-looper work so a delivery posted there is finished before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"event\":\"gift\"}", ((NotifiedActivity) activity).data);
    }

    @Test
    public void gameFinishFinishesTheActivity() throws Exception {
        call("Gamefinish");
        assertTrue(activity.isFinishing());
    }

    public static class NotifiedActivity extends MainActivity {
        String data;

        @Override
        public void onReceiveNotificationData(String data) {
            this.data = data;
        }
    }
}
