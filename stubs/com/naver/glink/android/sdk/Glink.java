/*
 * Each call here only writes a line to the log under tag Glink; startHome opens no cafe screen,
 * unlike the real SDK.
 */
package com.naver.glink.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Naver cafe SDK, which no registry serves: keeps and logs what it is told.
 */
public class Glink {
    private static final String TAG = "Glink";
    private static String channelCode;

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Log.i(TAG, "init cafe " + cafeId + " client " + clientId);
    }

    public static void initGlobal(Context context, String clientId, String clientSecret, int communityId, int loungeId) {
        Log.i(TAG, "initGlobal community " + communityId + " lounge " + loungeId + " client " + clientId);
    }

    public static void setChannelChangeable(Context context, boolean changeable) {
        Log.i(TAG, "setChannelChangeable " + changeable);
    }

    public static void setChannelCode(String code) {
        channelCode = code;
        Log.i(TAG, "setChannelCode " + code);
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        Log.i(TAG, "setOnSdkStoppedListener");
    }

    public static void startHome(Context context) {
        Log.i(TAG, "startHome channel " + channelCode);
    }

    public static void startWidget(Context context) {
        Log.i(TAG, "startWidget");
    }

    public static void stop(Context context) {
        Log.i(TAG, "stop");
    }

    public static void stopWidget(Context context) {
        Log.i(TAG, "stopWidget");
    }
}
