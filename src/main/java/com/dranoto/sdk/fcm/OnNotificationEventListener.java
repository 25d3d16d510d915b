/*
 * Implemented by the init activity to receive push message data as JSON text.
 */
package com.dranoto.sdk.fcm;

public interface OnNotificationEventListener {
    void onReceiveNotificationData(String data);
}
