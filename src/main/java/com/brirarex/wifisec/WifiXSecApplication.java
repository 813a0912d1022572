package com.brirarex.wifisec;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Opens the local record database (SafeRecord) when the app starts.
 */
public class WifiXSecApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
    }
}
