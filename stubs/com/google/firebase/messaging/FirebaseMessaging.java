package com.google.firebase.messaging;

import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, which no registry serves as a jar: makes one random token
 * and keeps it.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
            Log.i("FirebaseMessaging", "new token made");
        }
        return token;
    }
}
