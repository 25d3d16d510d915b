/*
 * Provides the notice service as a singleton: the holder class creates one NoticeManagerImpl on
 * the first getInstance() call, through lazy class initialization. The base methods do nothing,
 * report no notice and claim a notice is shown; the subclass overrides each one.
 */
package com.dranoto.sdk.notice;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dranoto.sdk.fragment.callback.ResultCallback;
import com.dranoto.sdk.network.vo.GetGameInformation;
import com.dranoto.sdk.util.SdkComponent;

public class NoticeManager extends SdkComponent {
    public static NoticeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-private, so only classes in this package can create or subclass it.
     */
    NoticeManager() {
    }

    public void setStartupNotice(GetGameInformation.Data.NoticeObject data) {
    }

    public boolean showNotices(Activity activity, @NonNull ResultCallback callback) {
        return true;
    }

    public void setFinalNotice(GetGameInformation.Data.NoticeObject data) {
    }

    public boolean hasNotice() {
        return false;
    }

    private static class InstanceHolder {
        private static final NoticeManager INSTANCE = new NoticeManagerImpl();
    }
}
