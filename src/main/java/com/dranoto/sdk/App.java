package com.dranoto.sdk;

import android.app.Application;

/** Registers the game's application with the SDK. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PangApplication.setApplication(this);
    }
}
