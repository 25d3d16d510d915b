/*
 * Serves as the game-facing entry point of the SDK through one shared instance. init hands the
 * activity, listener and permissions to an SdkInitializer; the other calls send fire-and-forget
 * Requests, open dialogs, or use the session and preferences inherited from SdkComponent.
 */
package com.dranoto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dranoto.sdk.dialog.OnWebDialogListener;
import com.dranoto.sdk.dialog.PangSdkDialog;
import com.dranoto.sdk.network.Request;
import com.dranoto.sdk.util.Logger;
import com.dranoto.sdk.util.SdkComponent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class PangSdk extends SdkComponent {
    public static final int STATE_INITIALIZED = 1;

    private static final PangSdk INSTANCE = new PangSdk();

    int state;

    private final SdkInitializer initializer = new SdkInitializer();

    public interface PangSdkInitializeListener {
        void onCompleted();

        void onError(int errorCode, String errorMessage);
    }

    public interface OnFcmTokenReceiver {
        void onReceived(String token);
    }

    public interface OnUpdatePushFlagListener {
        void onSuccess();

        void onError(int errorCode, String errorMessage);
    }

    public static PangSdk getInstance() {
        return INSTANCE;
    }

    /** Stops debug logging, so that the FCM token isn't logged. */
    public static void setReleaseMode() {
        Logger.setDebugEnabled(false);
    }

    /**
     * start runs first, and the activity and listener are in place before checkPermissionsAndInit
     * receives the permissions.
     */
    public void init(Activity activity, PangSdkInitializeListener listener, String... permissions) {
        initializer.start();
        initializer.setActivity(activity);
        initializer.setListener(listener);
        initializer.checkPermissionsAndInit(permissions);
    }

    /** The activity given to init, or null when it is gone. */
    public Activity getActivity() {
        return initializer.getActivity();
    }

    public void requestFcmToken(OnFcmTokenReceiver receiver) {
        receiver.onReceived(FirebaseMessaging.getInstance().getToken());
    }

    /**
     * finishAffinity closes this activity and every one below it in the task with the same
     * affinity.
     */
    public void gameFinish(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Needs game information already in the session, since the support address comes from it; the
     * page fills the screen and closes on back or an outside touch.
     */
    public void showCustomerServiceCenter(Activity activity) {
        PangSdkDialog.showWebDialog(activity, true, true, session().getGameData().getCustomerServiceUrl(), new OnWebDialogListener() {
        });
    }

    public void showGameRatingDialog(Activity activity) {
        PangSdkDialog.showMessageDialog(activity, activity.getString(R.string.rating_title), activity.getString(R.string.rating_message),
                activity.getString(R.string.rating_button),
                (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))),
                null);
    }

    public void showNaverCafe(Activity activity) {
        initializer.initNaver(activity);
    }

    public void hideNaverCafe(Activity activity) {
        initializer.stopNaver(activity);
    }

    /**
     * The id is saved so it survives restarts, then applied; leaveChannel removes the saved key
     * and applies the code default.
     */
    public void enterChannel(String channelId) {
        preferences().setChannelKey(channelId);
        initializer.applyChannelCode(channelId);
    }

    public void leaveChannel() {
        preferences().setChannelKey(null);
        initializer.applyChannelCode("default");
    }

    /**
     * With no listener, the answer and any failure are dropped; the request still counts as
     * pending until its main-thread step.
     */
    public void notifyLevelUp(int level) {
        new Request("notifyLevelUp").put("level", level).send(null);
    }

    public void notifyChangedCharacterName(String characterId, String characterName) {
        new Request("notifyChangedCharacterName").put("characterId", characterId).put("characterName", characterName).send(null);
    }

    public void notifyEvent(String name, Bundle bundle) {
        FirebaseAnalytics.getInstance(PangApplication.getApplication()).logEvent(name, bundle);
    }

    /** Both flags are kept only when the server accepts them. */
    public void updatePushFlags(boolean push, boolean night, OnUpdatePushFlagListener listener) {
        // onSuccess runs after the flags are written, so getPushFlagNight called inside it already
        // sees the new value.
        new Request("updatePushFlags").put("push", push).put("night", night).send(new Request.ResultListener() {
            @Override
            protected void onSuccess(Request request) {
                preferences().setPushFlags(push, night);
                listener.onSuccess();
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * False until updatePushFlags has succeeded once.
     */
    public boolean getPushFlagNight() {
        return preferences().getPushFlagNight();
    }

    /**
     * Later Requests send it as their language parameter; null stops it from being sent.
     */
    public void setLanguage(String language) {
        preferences().setLanguage(language);
    }
}
