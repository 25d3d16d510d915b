/*
 * Collects a title, message, button text and dismiss listener, and turns them into a
 * non-cancelable AlertDialog at show time; subclasses extend build to add content.
 */
package com.dranoto.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageDialog {
    private CharSequence title;
    /**
     * A non-zero titleId wins over title, whichever setter was called last.
     */
    private int titleId;
    private CharSequence message;
    private int buttonTextId = android.R.string.ok;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setButtonText(int buttonTextId) {
        this.buttonTextId = buttonTextId;
    }

    /**
     * Returns this so the call can be chained into show.
     */
    public MessageDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Back cannot close the dialog, so the single button is the only way out; its null click
     * listener lets AlertDialog simply dismiss.
     */
    protected AlertDialog.Builder build(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(titleId != 0 ? activity.getText(titleId) : title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonTextId, null)
                .setOnDismissListener(onDismissListener);
    }

    public AlertDialog show(Activity activity) {
        return build(activity).show();
    }
}
