package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK, which no registry serves as a jar: keeps and logs the application
 * id it is set up with.
 */
public class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static String applicationId;
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.i(TAG, "setApplicationId " + id);
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i(TAG, "sdkInitialize " + applicationId);
    }
}
