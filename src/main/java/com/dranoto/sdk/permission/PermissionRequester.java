/*
 * Requests runtime permissions for an activity and reports one result code through ResultCallback.
 * When everything is already granted it answers at once; otherwise it adds a RequestFragment,
 * which asks the system in onCreate and, once the answer arrives, removes itself and reports.
 */
package com.dranoto.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dranoto.sdk.fragment.callback.ResultCallback;

/** Asks through a headless fragment; RESULT_OK only when every permission is granted. */
public class PermissionRequester {
    private static final PermissionRequester INSTANCE = new PermissionRequester();
    private static final String TAG = "dranoto_permission_requester";

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, ResultCallback callback, String... permissions) {
        // An empty list counts as all granted and answers RESULT_OK synchronously.
        if (allGranted(activity, permissions)) {
            callback.onResult(Activity.RESULT_OK, null);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        private ResultCallback callback;
        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before reporting, so each fragment serves a single
            // request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An interrupted request returns empty results, which fail the length check; for
            // example, two permissions asked with results granted and denied give RESULT_CANCELED.
            boolean granted = grantResults.length == this.permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }
}
