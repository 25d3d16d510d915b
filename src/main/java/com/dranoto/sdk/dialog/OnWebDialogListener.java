/*
 * Callbacks of PangSdkDialog.showWebDialog, all default no-ops, so a caller overrides only what it
 * needs, or nothing, as the customer service dialog does.
 */
package com.dranoto.sdk.dialog;

import android.content.DialogInterface;
import android.webkit.WebView;

public interface OnWebDialogListener {
    /** Called before the page loads. */
    default void onCreateWebView(WebView webView) {
    }

    default void onPageFinished(String url) {
    }

    default void onReceivedError(String webUrl, int errorCode, String errorMessage) {
    }

    default void onShow(DialogInterface dialog) {
    }

    default void onDismiss(DialogInterface dialog) {
    }
}
