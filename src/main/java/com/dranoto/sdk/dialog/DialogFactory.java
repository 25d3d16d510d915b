/*
 * Builds MessageDialog instances and shows the two fatal errors, server and network, whose only
 * way out closes the game.
 */
package com.dranoto.sdk.dialog;

import android.app.Activity;

import com.dranoto.sdk.PangSdk;
import com.dranoto.sdk.R;

public class DialogFactory {
    public static MessageDialog create() {
        return new MessageDialog();
    }

    public static void showServerError(Activity activity) {
        showFatalError(activity, R.string.server_error, R.string.server_error_message);
    }

    public static void showNetworkError(Activity activity) {
        showFatalError(activity, R.string.network_error, R.string.network_error_message);
    }

    /**
     * The dialog's finish-game button ends the game.
     */
    private static void showFatalError(Activity activity, int titleId, int messageId) {
        // MessageDialog is not cancelable and its button has no click listener, so pressing it
        // dismisses the dialog and the dismiss listener then calls gameFinish.
        MessageDialog dialog = create();
        dialog.setTitle(titleId);
        dialog.setMessage(activity.getText(messageId));
        dialog.setButtonText(R.string.finish_game);
        dialog.setOnDismissListener(d -> PangSdk.getInstance().gameFinish(activity)).show(activity);
    }
}
