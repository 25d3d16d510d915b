/*
 * Stores the startup and final notices from the game data and shows them one after another as
 * dialogs. The startup notice comes first; when it is dismissed, the game either finishes, if its
 * button type is "Exit", or moves on to the final notice. Dismissing the final notice likewise
 * finishes the game or reports RESULT_OK, which is how the caller learns that all notices were
 * read.
 */
package com.dranoto.sdk.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dranoto.sdk.PangSdk;
import com.dranoto.sdk.R;
import com.dranoto.sdk.dialog.DialogFactory;
import com.dranoto.sdk.dialog.MessageDialog;
import com.dranoto.sdk.dialog.WebNoticeDialog;
import com.dranoto.sdk.fragment.callback.ResultCallback;
import com.dranoto.sdk.network.vo.GetGameInformation;

class NoticeManagerImpl extends NoticeManager {
    private GetGameInformation.Data.NoticeObject startupNotice;
    private GetGameInformation.Data.NoticeObject finalNotice;

    @Override
    public void setStartupNotice(GetGameInformation.Data.NoticeObject data) {
        this.startupNotice = data;
    }

    @Override
    public void setFinalNotice(GetGameInformation.Data.NoticeObject data) {
        this.finalNotice = data;
    }

    @Override
    public boolean hasNotice() {
        return startupNotice != null || finalNotice != null;
    }

    @Override
    public boolean showNotices(Activity activity, @NonNull ResultCallback callback) {
        // Short-circuit: when a startup notice is shown, the final notice is not shown now but
        // from the startup dialog's dismiss listener. Returns false only when both notices are
        // null, and the callback is then never invoked.
        return showStartupNotice(activity, callback) || showFinalNotice(activity, callback);
    }

    private boolean showFinalNotice(Activity activity, ResultCallback callback) {
        GetGameInformation.Data.NoticeObject notices = finalNotice;
        if (notices == null) return false;

        createNoticeDialog(notices).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On "Exit" the callback is not called; the game is finished instead.
                if ("Exit".equalsIgnoreCase(finalNotice.getButtonType())) {
                    PangSdk.getInstance().gameFinish(activity);
                } else {
                    callback.onResult(Activity.RESULT_OK, null);
                }
            }
        }).show(activity);
        return true;
    }

    private boolean showStartupNotice(Activity activity, ResultCallback callback) {
        GetGameInformation.Data.NoticeObject notices = startupNotice;
        if (notices == null) return false;

        createNoticeDialog(notices).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ("Exit".equalsIgnoreCase(startupNotice.getButtonType())) {
                    PangSdk.getInstance().gameFinish(activity);
                } else {
                    // Chains to the final notice; RESULT_OK is reported here only when there is no
                    // final notice.
                    if (!showFinalNotice(activity, callback)) {
                        callback.onResult(Activity.RESULT_OK, null);
                    }
                }
            }
        }).show(activity);
        return true;
    }

    /**
     * Type "url", in any case, loads the content as a web page; any other type shows it as text,
     * and the title falls back to the notices string. Only button type "Confirm" gets the OK
     * label; "Exit", other values and null get the finish-game label, since equalsIgnoreCase(null)
     * is false.
     */
    private MessageDialog createNoticeDialog(GetGameInformation.Data.NoticeObject notice) {
        MessageDialog dialog;

        if ("url".equalsIgnoreCase(notice.getType())) {
            WebNoticeDialog wndialog = new WebNoticeDialog();
            dialog = wndialog;
            wndialog.setUrl(notice.getContent());
        } else {
            dialog = DialogFactory.create();
            dialog.setMessage(notice.getContent());
        }

        if (!TextUtils.isEmpty(notice.getTitle())) {
            dialog.setTitle(notice.getTitle());
        } else {
            dialog.setTitle(R.string.notices);
        }

        if ("Confirm".equalsIgnoreCase(notice.getButtonType())) {
            dialog.setButtonText(android.R.string.ok);
        } else {
            dialog.setButtonText(R.string.finish_game);
        }

        return dialog;
    }
}
