/*
 * Manages the player's login session against the SDK server through one shared instance. login and
 * withdraw send Requests whose results arrive on the main thread; login stores the server's data
 * in the session and reports it to the LoginStateCallback, while logout only clears it locally.
 */
package com.dranoto.sdk.login;

import android.app.Activity;

import com.dranoto.sdk.network.Request;
import com.dranoto.sdk.util.SdkComponent;

public class LoginManager extends SdkComponent {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginStateCallback loginStateCallback;

    public interface LoginStateCallback {
        void onLogin(String loginData);

        void onLogout();

        void onError(int errorCode, String errorMessage);
    }

    public interface OnWithdrawCallback {
        void onError(int errorCode, String errorMessage);

        /** Returns true to log out after the withdrawal. */
        boolean onWithdraw();
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setLoginStateCallback(LoginStateCallback callback) {
        this.loginStateCallback = callback;
    }

    /**
     * Needs setLoginStateCallback first, since both outcomes call it without a null check; a null
     * FCM token is left out of the parameters.
     */
    public void login(Activity activity, int loginType) {
        new Request("login").put("loginType", loginType).put("fcmToken", session().getFcmToken()).send(new Request.ResultListener() {
            @Override
            protected void onSuccess(Request request) {
                String loginData = request.getResponseData().toString();
                // The data is stored before onLogin, so code called from onLogin already finds it
                // in the session.
                session().setLoginData(loginData);
                loginStateCallback.onLogin(loginData);
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                loginStateCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * No request is sent; the callback is optional here.
     */
    public void logout(Activity activity) {
        session().setLoginData(null);
        if (loginStateCallback != null) {
            loginStateCallback.onLogout();
        }
    }

    public void withdraw(Activity activity, OnWithdrawCallback callback) {
        new Request("withdraw").send(new Request.ResultListener() {
            @Override
            protected void onSuccess(Request request) {
                // The server has accepted the withdrawal; only a true answer from onWithdraw
                // clears the local login and fires onLogout.
                if (callback.onWithdraw()) {
                    logout(activity);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
}
