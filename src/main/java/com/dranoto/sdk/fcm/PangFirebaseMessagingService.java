package com.dranoto.sdk.fcm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dranoto.sdk.PangSdk;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/** Hands a push message's data as JSON to the activity given to init, if it is a listener. */
public class PangFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String data = new JSONObject(message.getData()).toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = PangSdk.getInstance().getActivity();
            if (activity instanceof OnNotificationEventListener) {
                ((OnNotificationEventListener) activity).onReceiveNotificationData(data);
            }
        });
    }
}
