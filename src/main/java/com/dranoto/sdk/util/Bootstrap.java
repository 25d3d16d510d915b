/*
 * Reads the server address from the manifest meta-data dranoto_server_url into Request; it needs
 * the registered Application, or it throws.
 */
package com.dranoto.sdk.util;

import android.app.Application;

import com.dranoto.sdk.PangApplication;
import com.dranoto.sdk.network.Request;

public class Bootstrap {
    public static void init() {
        Application application = PangApplication.getApplication();
        Request.setServerUrl(ManifestReader.MetaData.getString(application, "dranoto_server_url"));
    }
}
