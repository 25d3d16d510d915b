/*
 * Asks the player to accept the terms and privacy policy in a dialog that only its two buttons can
 * close, and reports the choice as an Activity result code.
 */
package com.dranoto.sdk.terms;

import android.app.Activity;
import android.app.AlertDialog;

import com.dranoto.sdk.R;
import com.dranoto.sdk.fragment.callback.ResultCallback;
import com.dranoto.sdk.util.SdkComponent;

public class TermsAgreement extends SdkComponent {
    /** Accepting keeps the acceptance and both versions and answers RESULT_OK. */
    public static void show(Activity activity, String termsVersion, String privacyVersion, ResultCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.terms_title)
                .setMessage(activity.getString(R.string.terms_message, termsVersion, privacyVersion))
                .setCancelable(false)
                .setPositiveButton(R.string.terms_accept, (dialog, which) -> {
                    // A throwaway instance reaches the protected preferences(); declining stores
                    // nothing, so any earlier acceptance stays as it was.
                    new TermsAgreement().preferences().setTermsAccepted(termsVersion, privacyVersion);
                    callback.onResult(Activity.RESULT_OK, null);
                })
                .setNegativeButton(R.string.terms_decline, (dialog, which) -> callback.onResult(Activity.RESULT_CANCELED, null))
                .show();
    }
}
