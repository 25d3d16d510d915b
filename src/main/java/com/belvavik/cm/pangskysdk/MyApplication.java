/*
 * Application class extending the SDK's App base without adding behaviour.
 */
package com.belvavik.cm.pangskysdk;

import com.dranoto.sdk.App;

public class MyApplication extends App {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
