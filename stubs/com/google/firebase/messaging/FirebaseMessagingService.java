package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's messaging service, which no registry serves as a jar: the app's
 * subclass gets each received message in onMessageReceived.
 */
public abstract class FirebaseMessagingService extends Service {
    public abstract void onMessageReceived(RemoteMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
