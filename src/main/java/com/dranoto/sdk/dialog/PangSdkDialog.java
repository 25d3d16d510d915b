/*
 * Shows two kinds of dialog on an activity: a full-screen WebView page that reports its events to
 * an OnWebDialogListener, and a plain message dialog with one button. Each is built and shown in
 * one call that returns nothing.
 */
package com.dranoto.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PangSdkDialog {
    public static void showWebDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside,
                                     String url, OnWebDialogListener listener) {
        Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        // This client forwards page-finished and error events; the request-based onReceivedError
        // fires for any failed resource, not only the main page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                listener.onReceivedError(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
            }
        });
        FrameLayout content = new FrameLayout(activity);
        content.addView(webView);
        // Called after the forwarding client is set and before loadUrl, so the listener can adjust
        // the WebView first; setting its own WebViewClient here would stop the forwarding above.
        listener.onCreateWebView(webView);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnShowListener(listener::onShow);
        dialog.setOnDismissListener(listener::onDismiss);
        webView.loadUrl(url);
        dialog.show();
        // Sizing the window to match its parent both ways makes the dialog fill the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** buttonText, onClick and onDismiss may each be null. */
    public static void showMessageDialog(Activity activity, String title, String message, String buttonText,
                                         DialogInterface.OnClickListener onClick, DialogInterface.OnDismissListener onDismiss) {
        // Unlike MessageDialog, this dialog stays cancelable, which is the builder's default.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText != null ? buttonText : activity.getString(android.R.string.ok), onClick)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
