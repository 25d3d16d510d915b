/*
 * Holds the Application that App registers at startup, so SDK code without a Context can reach
 * one; reading it before registration throws IllegalStateException.
 */
package com.dranoto.sdk;

import android.app.Application;

public class PangApplication {
    private static Application application;

    public static void setApplication(Application application) {
        PangApplication.application = application;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new IllegalStateException(RequirementMessages.message);
        }
        return application;
    }
}
