package com.belvalor.app;

import android.app.Application;

import com.belvalor.sdk.SDK;

/**
 * The app's Application: sets up the SDK when the process starts.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.initSDK(this);
    }
}
