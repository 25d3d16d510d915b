/*
 * A MessageDialog that also shows a web page: build loads url into a new WebView and adds it under
 * the inherited title, message and button.
 */
package com.dranoto.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

public class WebNoticeDialog extends MessageDialog {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected AlertDialog.Builder build(Activity activity) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        return super.build(activity).setView(webView);
    }
}
