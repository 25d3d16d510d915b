/*
 * Runs SDK startup as an asynchronous chain: an optional permission request, a game-information
 * fetch, terms agreement, notices, and finally marking the SDK initialized and calling the
 * listener's onCompleted. Each step goes on through a callback that runs the next private step,
 * and only a RESULT_OK result moves the chain forward. permissionEnabled chooses between an
 * interactive path, with permissions, terms and error dialogs, and a quiet path that skips them
 * and reports errors to the listener. The activity is held weakly, and most steps stop silently
 * once it is gone.
 */
package com.dranoto.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.naver.glink.android.sdk.Glink;
import com.dranoto.sdk.dialog.DialogFactory;
import com.dranoto.sdk.fragment.callback.ResultCallback;
import com.dranoto.sdk.network.Request;
import com.dranoto.sdk.network.vo.GetGameInformation;
import com.dranoto.sdk.notice.NoticeManager;
import com.dranoto.sdk.permission.PermissionRequester;
import com.dranoto.sdk.terms.TermsAgreement;
import com.dranoto.sdk.util.Bootstrap;
import com.dranoto.sdk.util.Logger;
import com.dranoto.sdk.util.ManifestReader;
import com.dranoto.sdk.util.SdkComponent;
import com.dranoto.sdk.view.LoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SdkInitializer extends SdkComponent {
    /**
     * Held weakly so this component does not keep the activity from being garbage collected; get()
     * can return null once the activity is gone.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set by initNaver when the cafe has a non-zero id plus a client id and secret.
     */
    private boolean naverEnabled;
    /**
     * Set by initNaver after initGlobal; gates applyChannelCode so channel codes reach Glink only
     * once the global community is set up.
     */
    private boolean channelEnabled;
    /**
     * Channel-code table from the game data, keyed by channel key, with a "default" fallback
     * entry; null until initNaver sets up the global community.
     */
    private JSONObject channelInfo;

    private PangSdk.PangSdkInitializeListener initializeListener;

    /**
     * Makes start() run Bootstrap.init() at most once per instance.
     */
    private boolean started;
    /**
     * true selects the interactive path; false skips permissions, terms and error dialogs and
     * sends failures to the listener's onError instead.
     */
    private boolean permissionEnabled = true;

    void start() {
        if (started) {
            return;
        }
        started = true;
        Bootstrap.init();
    }

    void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    void setListener(PangSdk.PangSdkInitializeListener listener) {
        this.initializeListener = listener;
    }

    void setPermissionEnabled(boolean enabled) {
        this.permissionEnabled = enabled;
    }

    /**
     * Shows the loading view only when both the activity and a LoadingView for it exist;
     * onInitialized is the place that hides it again.
     */
    private void showLoadingView() {
        if (activityRef == null) return;
        if (activityRef.get() == null) return;
        LoadingView loadingView = LoadingView.find(activityRef.get());
        if (loadingView == null) return;
        loadingView.show(0);
    }

    private void dismissLoadingView() {
        LoadingView loadingView = LoadingView.find(activityRef.get());
        if (loadingView == null) return;
        loadingView.dismiss();
    }

    Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    private void onPermissionsGranted() {
        Logger.info("PangSdkInitial", "# All permissions are granted");
        fetchGameInformation();
    }

    /**
     * Runs after terms are accepted, or at once when no terms dialog was needed; it finishes
     * immediately when showNotices reports nothing on screen.
     */
    private void onTermsAccepted() {
        if (getActivity() == null) return;
        Logger.info("PangSdkInitial", "# Accepted terms.");
        if (!showNotices()) {
            onInitialized();
        }
    }

    /**
     * Last step of the chain: it sets STATE_INITIALIZED on the PangSdk singleton before hiding the
     * loading view and notifying the listener, so the listener already sees the final state.
     */
    private void onInitialized() {
        if (getActivity() == null) return;
        Logger.info("PangSdkInitial", "# DranoTo SDK initialized");

        PangSdk.getInstance().state = PangSdk.STATE_INITIALIZED;
        dismissLoadingView();

        PangSdk.PangSdkInitializeListener listener = this.initializeListener;
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * Looks up member's code and falls back to the "default" entry when that value is missing or
     * empty. For the table {"default":"ko","en":"en"} and member "fr", optString gives an empty
     * string, so the result is "ko". Returns null only when no table is set.
     */
    private String getChannelCode(String member) {
        JSONObject info = this.channelInfo;
        if (info == null) return null;
        String code = info.optString(member);
        if (TextUtils.isEmpty(code)) {
            code = this.channelInfo.optString("default");
        }
        return code;
    }

    /**
     * Has no effect until initNaver has enabled the global community.
     */
    void applyChannelCode(String member) {
        if (channelEnabled) {
            Glink.setChannelCode(getChannelCode(member));
        }
    }

    /**
     * Reads the Glink settings from the game data that a successful fetch stores in the session.
     * It sets up two independent parts: the cafe, which needs a non-zero cafe id plus a client id
     * and secret, and the global community, which needs a client id, a secret and a non-zero
     * community id.
     */
    void initNaver(Context context) {
        GetGameInformation.Data.NaverAuthValueObject naver = session().getGameData().getNaverAuth();
        if (naver == null) return;

        try {
            if (naver.getCafeId() != 0 && !TextUtils.isEmpty(naver.getClientId()) && !TextUtils.isEmpty(naver.getClientSecret())) {
                naverEnabled = true;
                Glink.init(context, naver.getClientId(), naver.getClientSecret(), naver.getCafeId());
            }

            GetGameInformation.Data.NaverAuthValueObject.MootValueObject moot = naver.getMoot();
            if (moot != null && !TextUtils.isEmpty(moot.getClientId()) && !TextUtils.isEmpty(moot.getClientSecret()) && moot.getCommunityId() != 0) {
                channelEnabled = true;
                Glink.setChannelChangeable(context, moot.isChannelChangeable());
                Glink.initGlobal(context, moot.getClientId(), moot.getClientSecret(), moot.getCommunityId(), moot.getLoungeId());
                channelInfo = moot.getChannelCodes();

                // Restores the channel chosen earlier by looking up the saved channel key in the
                // table.
                String channelCode = getChannelCode(preferences().getChannelKey());
                if (channelCode != null) {
                    Glink.setChannelCode(channelCode);
                }
            }

            // With either part active, the widget is restarted whenever the Glink SDK stops, and
            // the home screen is opened now.
            if (naverEnabled || channelEnabled) {
                Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
                    @Override
                    public void onSdkStopped() {
                        Glink.startWidget(context);
                    }
                });
                Glink.startHome(context);
            }

        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so this catch is what lets
            // startup go on when Glink classes are missing at runtime.
            e.printStackTrace();
        }
    }

    /**
     * Stops both Glink parts; any Exception thrown by these calls is ignored.
     */
    void stopNaver(Context context) {
        try {
            Glink.stop(context);
            Glink.stopWidget(context);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns the manifest's platform permissions, or null when the package lookup fails, nothing
     * is declared, or no entry starts with android.permission. For example, INTERNET, a custom app
     * permission and FOREGROUND_SERVICE on API 27 give just INTERNET.
     */
    private String[] getRequestedPermissions(Context context) {
        String[] permissions;
        try {
            permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The manifest may declare no permissions at all
        if (permissions == null) return null;

        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            if (p.startsWith("android.permission")) {
                permissionList.add(p);
            }
        }
        if (permissionList.size() == 0) return null;

        // FOREGROUND_SERVICE exists only from API 28 (P), so it is not requested on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissionList.remove("android.permission.FOREGROUND_SERVICE");
        }

        return permissionList.toArray(new String[0]);
    }

    /**
     * Entry point of the chain; the loading view shown here stays up until onInitialized.
     */
    void checkPermissionsAndInit(String... permissions) {
        if (permissionEnabled) {
            requestPermissions(permissions);
        } else {
            fetchGameInformation();
        }
        showLoadingView();
    }

    /**
     * A null argument skips the request entirely and counts as granted.
     */
    void requestPermissions(String... permissions) {
        if (getActivity() == null) return;
        // An empty array means: request every permission declared in the manifest
        if (permissions != null && permissions.length == 0) {
            permissions = getRequestedPermissions(getActivity());
        }
        // Having no permissions to ask for is treated the same as all of them granted.
        if (permissions == null || permissions.length == 0) {
            onPermissionsGranted();
        } else {
            PermissionRequester.getInstance().request(getActivity(), new ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    // Only RESULT_OK goes on to the fetch; any other result ends the chain here.
                    if (resultCode == Activity.RESULT_OK) {
                        onPermissionsGranted();
                    }
                }
            }, permissions);
        }
    }

    /**
     * Fetches game information and, on success, stores it in the session before any later step
     * reads it.
     */
    void fetchGameInformation() {
        if (getActivity() == null) return;
        new GetGameInformation().send(new Request.OnRequestListener() {
            @Override
            public void onFailure(Request request) {
                handleFailure((GetGameInformation) request);
            }

            @Override
            public void onResponse(Request request) {
                handleResponse((GetGameInformation) request);
            }

            public void handleResponse(GetGameInformation request) {
                if (request.isSuccess()) {
                    GetGameInformation.Data data = request.getData();
                    session().setGameData(data);

                    // The FCM token is saved when it arrives, without holding up the chain;
                    // Facebook setup runs before terms or notices.
                    requestFcmToken();
                    initFacebook();

                    // Notices are handed to NoticeManager here so that showNotices can display
                    // them later in the chain.
                    NoticeManager.getInstance().setStartupNotice(data.getStartupNotice());
                    NoticeManager.getInstance().setFinalNotice(data.getFinalNotice());

                    if (permissionEnabled) {
                        String latestTermsVersion = data.getTermsVersion();
                        String latestPrivacyVersion = data.getPrivacyVersion();
                        // false means the stored agreement is current, so the chain goes straight
                        // on; true means the terms dialog's callback will continue it.
                        if (!showTermsIfNeeded(getActivity(), latestTermsVersion, latestPrivacyVersion)) {
                            onTermsAccepted();
                        }
                    } else {
                        // The quiet path skips the terms check and goes straight to notices.
                        if (!showNotices()) {
                            onInitialized();
                        }
                    }
                } else {
                    Logger.error("PangSdkInitial", "Server Error Code: " + request.getErrorCode() + " / Message: " + request.getErrorMessage());
                    // The interactive path shows a dialog; the quiet path reports to the listener,
                    // and with no listener the error is only logged.
                    if (permissionEnabled) {
                        DialogFactory.showServerError(getActivity());
                    } else if (initializeListener != null) {
                        initializeListener.onError(request.getErrorCode(), request.getErrorMessage());
                    }
                }
            }

            public void handleFailure(GetGameInformation request) {
                Logger.error("PangSdkInitial", "Network Error Code: " + request.getErrorCode() + " / Message: " + request.getErrorMessage());
                if (permissionEnabled) {
                    DialogFactory.showNetworkError(getActivity());
                } else if (initializeListener != null) {
                    initializeListener.onError(request.getErrorCode(), request.getErrorMessage());
                }
            }
        });
    }

    /**
     * Initializes the Facebook SDK once, using the facebook_app_id meta-data from the manifest.
     * When that value is empty it logs a warning and returns, and the chain carries on.
     */
    private void initFacebook() {
        if (!FacebookSdk.isInitialized()) {
            if (getActivity() == null) return;
            String facebookAppId = ManifestReader.MetaData.getString(getActivity(), "facebook_app_id");
            if (TextUtils.isEmpty(facebookAppId)) {
                Logger.warn("PangSdkInitial", "initFacebook: fail. facebook_app_id is empty!");
                return;
            }
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        } else {
            Logger.info("Facebook", "# init success");
        }
    }

    /**
     * Returns true when the terms dialog was shown. It is shown when terms were never accepted or
     * when either stored version differs from the server's, e.g. stored terms "2" and server "3".
     * Both latest versions must be non-null, because equals is called on them.
     */
    private boolean showTermsIfNeeded(Activity context, String latestTermsVersion, String latestPrivacyVersion) {
        String termsVersion = preferences().getTermsVersion();
        String privacyVersion = preferences().getPrivacyVersion();

        if (!preferences().isTermsAccepted() || !latestTermsVersion.equals(termsVersion) || !latestPrivacyVersion.equals(privacyVersion)) {
            TermsAgreement.show(context, latestTermsVersion, latestPrivacyVersion, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    if (resultCode == Activity.RESULT_OK) {
                        onTermsAccepted();
                    }
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Returns true when the caller must not finish now: either a notice dialog is up and will call
     * onInitialized, or the activity is gone. false means nothing is shown and the caller finishes
     * itself.
     */
    private boolean showNotices() {
        if (getActivity() == null) return true;
        if (NoticeManager.getInstance().hasNotice()) {
            Logger.info("PangSdkInitial", "# show notices");
            return NoticeManager.getInstance().showNotices(getActivity(), new ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    if (resultCode == Activity.RESULT_OK) {
                        onInitialized();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Asks PangSdk for the FCM token and saves it in the session once it is received; the return
     * value is always true.
     */
    private boolean requestFcmToken() {
        PangSdk.getInstance().requestFcmToken(new PangSdk.OnFcmTokenReceiver() {
            @Override
            public void onReceived(String token) {
                Logger.info("PangSdkInitial", "Received fcm token");
                Logger.debug("PangSdkInitial", "Received fcm token:\n" + token);
                session().setFcmToken(token);
            }
        });
        return true;
    }
}
