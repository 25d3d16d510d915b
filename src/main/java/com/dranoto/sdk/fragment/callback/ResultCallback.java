/*
 * Receives an Activity result code and extras; the shown callers always pass null extras.
 */
package com.dranoto.sdk.fragment.callback;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(int resultCode, Bundle data);
}
